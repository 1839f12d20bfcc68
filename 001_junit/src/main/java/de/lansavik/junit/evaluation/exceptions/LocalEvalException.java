package de.lansavik.junit.evaluation.exceptions;

public class LocalEvalException extends EvaluationException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Same as base class
	 */
	public LocalEvalException() {
		super();
	}
	
	/**
	 * Same as base class
	 * @param msg
	 */
	public LocalEvalException(String msg) {
		super(msg);
	}
		
	/**
	 * Same as base class, but with optional parameters in same pattern as String.format()
	 * @param msg
	 * @param objects
	 */
	public LocalEvalException(String msg, Object ... objects) {
		// A call with only a message picks the String constructor, so a '%' in it is not treated
		// as format syntax.
		super(String.format(msg, objects));
	}

}
