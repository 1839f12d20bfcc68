package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ICaptureRules;
import de.lansavik.junit.base.ITraceRules;

/**
 * Class {@linkplain CaptureCollector} provides for tracing of objects which are
 * capturable {@link ICaptureRules} and can fill an {@link ICollected} instance.
 *
 */

public class CaptureCollector<T> extends Collectors<String, T> {
	/**
	 * The capture rules supply the raw output for each key in collect and, in collectAll(), the
	 * key order.
	 */
	private ICaptureRules capture;

	public CaptureCollector(ITraceRules trace, ICaptureRules capture) {
		super(trace);
		this.capture = capture;
	}

	public CaptureCollector(ITraceRules trace, String format, ICaptureRules capture) {
		super(trace, format);
		this.capture = capture;
	}

	/**
	 * Captures the output for a key and stores it formatted for subsequent
	 * comparison with expected values.
	 *
	 * @param captureKey
	 *            key passed to {@link ICaptureRules#output(String)}; {@code null}
	 *            or empty keys are ignored.
	 *
	 * @return The stored {@link ICollectorItem} or {@code null}.
	 */
	public ICollectorItem<String, T> collect(String captureKey) {
		if (captureKey != null && captureKey.length() > 0) {
			// This formats with the JVM default locale and stores the result both as the only part
			// and as the presentation. A later useFormat formats that text again: format "[%s]"
			// and output "x" give "[x]", then "%s!" gives "[x]!".
			String sF = String.format(storage.getFormat(), capture.output(captureKey));
			return storage.put(captureKey, new String[] { sF }, sF);
		}
		return null;
	}

	/**
	 * Captures the outputs for the selected keys in the given order.
	 * 
	 * @param keyArray
	 *            selected keys which are captured.
	 * 
	 * @return {@link #storage}
	 */
	public ICollected<String, T> collectAll(String... keyArray) {
		// collect skips null and empty keys. A repeated key adds a duplicate to that entry. A null
		// array throws NullPointerException.
		for (String key : keyArray) {
			collect(key);
		}
		return storage;
	}

	/**
	 * Captures the outputs for all keys. The order is given by
	 * {@link ICaptureRules#keyOder()}.
	 * 
	 * @return {@link #storage}
	 */
	public ICollected<String, T> collectAll() {
		for (String key : capture.keyOder()) {
			collect(key);
		}
		return storage;
	}

	@Override
	public String toString() {
		return new StringBuilder("CaptureCollector [format=").append(storage.getFormat()).append(", capture=")
				.append(capture).append("]").toString();
	}

}
