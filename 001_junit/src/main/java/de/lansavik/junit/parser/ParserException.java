package de.lansavik.junit.parser;

/**
 * This exception is thrown if errors occur while the arguments are parsed.
 */
public class ParserException extends RuntimeException {

	private static final long serialVersionUID = 2422326457094056038L;

	/**
	 * Same as base class
	 * @param msg the message to use for the exception
	 */
	public ParserException(String msg) {
		// Unchecked, so parsing methods throw it without declaring it.
		super(msg);
	}
}
