package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.evaluation.Evaluate;

import java.util.Collection;
import java.util.Locale;
import java.util.function.BiFunction;

/**
* Collects all strings which are returned by the toString() method of the generic elements.
* @param K the type of the generic key value
* @param T the type of the generic elements
*/
public class ToStringCollector<K, T> extends Collectors<K, T> {
	
	private BiFunction<ToStringCollector<K, T>, T, K> keyIndexFunc;
	
	/**
	 * Creates a new ToStringCollector object.
	 * @param trace
	 * @param keyIndexFunc
	 */
	public ToStringCollector(ITraceRules trace, BiFunction<ToStringCollector<K, T>, T, K> keyIndexFunc) {
		super(trace);
		this.keyIndexFunc = keyIndexFunc;
	}

	/**
	 * @param object to collect the string result of its toString() method
	 * @return the collected item
	 */
	public ICollectorItem<K, T> collect(T object) {
		// The key is computed before the null check, so keyIndexFunc must also accept a null
		// element.
		K key = keyIndexFunc.apply(this, object);
		if (object != null) {
			// The call is traced before toString() runs, so the trace entry exists even if
			// toString() throws.
			call(key, "toString");
			String str = object.toString();
			if (str != null) { 
				return storage.put(key, new String[] { str }, str);
			}
			// "<null>" marks a toString() that returned null. "<[null]>" marks a null element, so
			// the two cases stay apart.
			return storage.put(key, new String[] {  }, "<null>");
		}
		return storage.put(key, new String[] {  }, "<[null]>");
								
	}
	
	/**
	 * Collects all elements of an array.
	 * @param aktual the array of elements to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(T[] aktual) {
		if (objectNotNull(aktual)) {
			for (T item : aktual) {
				collect(item);
			}
		}
		return storage;
	}
	
	/**
	 * Collects all elements from a collection.
	 * @param aktual the collection of elements to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(Collection<T> aktual) {
		if (objectNotNull(aktual)) {
			for (T item : aktual) {
				collect(item);
			}
		}
		return storage;
	}	

	/**
	 * Collects all elements from an iterable object.
	 * @param iterable the iterable of elements to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(Iterable<T> iterable) {
		if (objectNotNull(iterable)) {
			for (T entry : iterable) {
				collect(entry);
			}
		}
		return storage;
	}

	/**
	 * Defines the format to check and compare the value.<br>
	 * @param format to use during the comparison<br>
	 * @param locale the locale to use
	 * @return a format object
	 */
	public ToStringCollector<K, T> useFormat(String format, Locale locale) {
		// The base method takes the locale first. The cast holds only if that method returns this
		// object.
		return (ToStringCollector<K, T>) super.useFormat(locale, format);
	}

	/**
	 * Sets a function to use it for the key generation of the given elements.
	 * @param keyIndexFunc
	 * @return this object
	 */
	public ToStringCollector<K, T> useKeyIndex(BiFunction<ToStringCollector<K, T>, T, K> keyIndexFunc) {
		this.keyIndexFunc = keyIndexFunc;
		return this;
	}

	private void call(K key, String method) {
		// Calls are traced only while an identifier is set; otherwise toString() runs silently.
		if (identifier != null) {
			trace.add(Evaluate.callMethod(identifier(key), method));
		}
	}
	
	@Override
	public String toString() {
		return "ToStringCollector [keyIndexFunc=" + keyIndexFunc + "]";
	}
}
