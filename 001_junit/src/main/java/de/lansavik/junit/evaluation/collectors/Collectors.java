/*
 * Abstract base for collectors: it owns a Collected storage (format "%s" and English locale unless
 * a format is given), a trace sink and an optional three-part identifier. Subclasses fill the
 * storage. This class builds identifier labels, null-checks objects and calls toString with trace
 * messages, and forwards format and locale changes to the storage. clear() resets both the storage
 * and the identifier.
 */
package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.PassTrace;
import de.lansavik.junit.parser.Parser;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;
import java.util.StringJoiner;

/**
 * {@link #NOT_NAMED} is returned as identifier as long as no identifier has
 * been set via {@link #useIdentifier(String)}.
 *
 */

public abstract class Collectors<K, V> {
	public static final String NULL_ENTRY = "<null>";
	public static final String NOT_NAMED = "<NN>";

	protected ITraceRules trace;
	/**
	 * Null until useIdentifier is called; it then holds name, post and keyFormat, in that order.
	 */
	protected String[] identifier = null;
	protected ICollected<K, V> storage;

	public Collectors(ITraceRules trace, String format) {
		this.storage = new Collected<K, V>(format, Locale.ENGLISH);
		this.trace = trace;
	}

	public Collectors(ITraceRules trace) {
		this.storage = new Collected<>("%s", Locale.ENGLISH);
		this.trace = trace;
	}

	public Parser createParser(String parserParam, String prefix, String suffix) {
		StringJoiner sj = new StringJoiner("", prefix, suffix);
		sj.add(parserParam);
		return new Parser(sj.toString()).parse();
	}

	public ITraceRules getTrace() {
		return trace;
	}

	/**
	 * Counts distinct keys only, because storage.size() is the map size and duplicates hang off
	 * their first entry.
	 */
	public int index() {
		return storage.size();
	}

	public Set<K> keySet() {
		return storage.getMap().keySet();
	}

	public ICollected<K, V> storage() {
		return storage;
	}

	public boolean objectNotNull(Object obj) {
		if (obj == null) {
			// The trailing space lets the name sit before "ist" in the message; without an
			// identifier the name is simply omitted.
			String objName = identifier != null ? identifier() + " " : "";
			trace.add(PassTrace.ifNotNull("Instanz %sist null.", obj, objName));
			return false;
		}
		return true;
	}

	public String protectedToString(Object obj) {
		String str = null;
		if (objectNotNull(obj)) {
			String dot = identifier != null ? identifier() + "." : "";
			trace.add("Aufruf von %stoString().", dot);
			str = obj.toString();
			if (str == null) {
				String msg = "toString()-Methode liefert null.";
				trace.addInfo(PassTrace.ifNotNull(msg, str));
				// Falls back to the simple class name, e.g. "Foo[<null>]", so callers get a
				// non-null string whenever obj is non-null.
				return obj.getClass().getSimpleName() + "[<null>]";
			}
		}
		return str;

	}

	public Collectors<K, V> useIdentifier(String name) {
		return useIdentifier(name, null, null);
	}

	public Collectors<K, V> useIdentifier(String name, String post) {
		return useIdentifier(name, post, null);
	}

	public Collectors<K, V> useIdentifier(String identifier, String post, String keyFormat) {
		// Null parts become "", so identifier(K) can call length() and identifier() can append
		// without null checks.
		this.identifier = new String[] { identifier != null ? identifier : "", post != null ? post : "",
				keyFormat != null ? keyFormat : "" };
		return this;
	}

	public String identifier(K entry) {
		if (identifier != null) {
			// the key is only shown when both prefix and suffix are set
			K key = identifier[1].length() != 0 && identifier[2].length() != 0 ? entry : null;
			// Example: parts "list", "[", "]" and entry 3 give "list[3]"; if the third part is
			// empty, the key is dropped, giving "list[".
			return String.format(storage.getLocale(), "%s%s%s%s", identifier[0], identifier[1],
					key != null ? key : "", identifier[2]);
		}
		return NOT_NAMED;
	}

	public String identifier() {
		if (identifier != null) {
			return new StringBuilder(identifier[0]).append(identifier[1]).append(identifier[2]).toString();
		}
		return NOT_NAMED;
	}

	public Collectors<K, V> useFormat(Locale locale, String format) {
		storage.useFormat(locale, format);
		return this;
	}

	public Collectors<K, V> useLocale(Locale locale) {
		// Re-renders every presentation with the new locale but keeps the current format; a bad
		// format surfaces as EvalFormatException from the storage.
		storage.useFormat(locale, storage.getFormat());
		return this;
	}

	public Collectors<K, V> clear() {
		storage.clear();
		identifier = null;
		return this;
	}

	public static Object[] param(Object... objs) {
		return objs;
	}

	public static Method method(Class<?> classRef, String methodName, Class<?> type, Class<?>... parms) {
		if (classRef == null) {
			throw new RuntimeException("Class could not be null.");
		}
		try {
			Method m = classRef.getMethod(methodName, parms);
			// The return type is compared by identity; a null type skips the check.
			if (type != null && m.getReturnType() != type) {
				throw new RuntimeException(
						String.format("Return type method %s: expected %s, got %s.", methodName, type, m.getReturnType()));
			}
			return m;
		} catch (NoSuchMethodException | SecurityException e) {
			throw new RuntimeException(e);
		}
	}

}
