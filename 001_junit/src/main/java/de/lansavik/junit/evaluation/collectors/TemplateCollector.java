package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;

import java.util.Collection;
import java.util.Locale;
import java.util.function.BiFunction;

/**
 * Collects strings into a collection.<br>
 * @param K the type of the Collected key value
 */
public class TemplateCollector<K, T> extends Collectors<K, T> {
	
	private BiFunction<TemplateCollector<K, T>, String, K> keyIndexFunc;

	/**
	 * Creates a Collector object.
	 * @param trace
	 * @param keyIndexFunc
	 */
	public TemplateCollector(ITraceRules trace, BiFunction<TemplateCollector<K, T>, String, K> keyIndexFunc) {
		super(trace);
		this.keyIndexFunc = keyIndexFunc;
	}

	/**
	 * @param object the string to collect
	 * @return the collected item
	 */
	public ICollectorItem<K, T> collect(String object) {
		// The key is computed before the null check, so keyIndexFunc must also accept a null
		// string.
		K key = keyIndexFunc.apply(this, object);
		if (object != null) {
			return storage.put(key, new String[] { object }, object);
		}
		// A null string still takes a key: it is stored with an empty value array and the marker
		// "<[null]>".
		return storage.put(key, new String[] { }, "<[null]>");							
	}
	
	/**
	 * Collects all strings of an array.
	 * @param aktual the array of strings to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(String [] aktual) {
		if (objectNotNull(aktual)) {
			for (String item : aktual) {
				collect(item);
			}
		}
		// Returns the same storage that collect() writes into, not a separate result.
		return storage;
	}
	
	/**
	 * Collects all strings from a collection.
	 * @param aktual the collection of strings to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(Collection<String> aktual) {
		if (objectNotNull(aktual)) {
			for (String item : aktual) {
				collect(item);
			}
		}
		return storage;
	}	

	/**
	 * Collects all strings from an iterable object.
	 * @param iterable the iterable of strings to collect
	 * @return the object which has all collected strings
	 */
	public ICollected<K, T> collectAll(Iterable<String> iterable) {
		if (objectNotNull(iterable)) {
			for (String entry : iterable) {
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
	public TemplateCollector<K, T> useFormat(String format, Locale locale) {
		// The base method takes the locale first. The cast holds only if that method returns this
		// object.
		return (TemplateCollector<K, T>) super.useFormat(locale, format);
	}

	/**
	 * Sets a function to use it for the key generation of the given elements.
	 * @param keyIndexFunc
	 * @return this object
	 */
	public TemplateCollector<K, T> useKeyIndex(BiFunction<TemplateCollector<K, T>, String, K> keyIndexFunc) {
		this.keyIndexFunc = keyIndexFunc;
		return this;
	}

	@Override
	public String toString() {
		return "TemplateCollector [keyIndexFunc=" + keyIndexFunc + "]";
	}
}
