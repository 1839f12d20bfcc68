package de.lansavik.junit.evaluation.exceptions;

public class EvalFormatException extends EvaluationException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Same as base class
	 */
	public EvalFormatException() {
		super();
	}
	
	/**
	 * Same as base class
	 * @param msg
	 */
	public EvalFormatException(String msg) {
		super(msg);
	}
		
	/**
	 * Same as base class, but with optional parameters in same pattern as String.format()
	 * @param msg
	 * @param objects
	 */
	public EvalFormatException(String msg, Object[] objects) {
		// The array is passed as the format arguments. A pattern that does not match them throws
		// while the exception is being built.
		super(String.format(msg, objects));
	}

}
