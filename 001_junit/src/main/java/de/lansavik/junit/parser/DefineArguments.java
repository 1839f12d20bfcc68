package de.lansavik.junit.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses and assembles the provided arguments.
 * Conforms to following EBNF-grammar:<br>
 * <pre>
 *        args = single [{ separator single }]
 *      single = identifier [ '=' 'boolean' ]
 *   separator = ',' | ';'
 *  identifier = SYMBOL {SYMBOL | DIGIT | '_'}
 *      symbol = 'a'...'z' | 'A'...'Z'
 * </pre>
 *
 */
public class DefineArguments {
	
	/** Signs an equal mark. */
	private static final int EQUAL = 1;
	/** Signs a list separator. */
	private static final int SEPARATOR = 2;
	/** Signs a boolean value. */
	private static final int BOOL = 4;
	/** Signs an identifier. */
	private static final int IDENTIFIER = 8;

	/** Error description */
	private static final String ERRMSG = "%s expected. Got: ";
	
	/** The tokenizer to parse the arguments. */
	private static Tokenizer tokenizer = null;
	/** Count of all arguments with value "true". */
	private int trueValues = 0;

	/**
	 * Creates the shared tokenizer on first use.
	 */
	public DefineArguments() {
		// The tokenizer is static and shared by all instances. true|false is registered before the
		// identifier pattern, which also matches those words.
		if (tokenizer == null) {
			tokenizer = new Tokenizer();
			tokenizer.add("\\=", EQUAL);
			tokenizer.add("\\,|\\;", SEPARATOR);
			tokenizer.add("true\\b|false\\b", BOOL);
			tokenizer.add("[a-zA-Z][a-zA-Z0-9_]*", IDENTIFIER);
		}
	} 
	
	/**
	 * Assembles the arguments to a map with key/value. 
	 * Each key represents an identifier and the values could be true or false
	 * depending on the arguments. 
	 * @param args the provided arguments.
	 * @return the map of the arguments
	 */
	public Map<String, Boolean> asMap(String args) {
		// The shared tokenizer now holds this input; buildMap() reads it from the start.
		tokenizer.tokenize(args);
		return buildMap();
	}
	
	/**
	 * Assembles the arguments to an array which have the value "true" from an argument list
	 * @param args the the provided arguments
	 * @return the array
	 */
	public String[] asArray(String args) {
		tokenizer.tokenize(args);
		Map<String, Boolean> argMap = buildMap();
		// trueValues is set by buildMap(), so the array has exactly one slot per key set to true.
		String[] argArray = new String[trueValues];
		int di = 0;
		for(Map.Entry<String, Boolean> entry : argMap.entrySet()) {
			// HashMap order, so the order of the returned names is unspecified.
			if (entry.getValue()) argArray[di++] = entry.getKey(); // only keys with "true"
		}
		return argArray;
	}
	
	/**
	 * Internally assembles the arguments.
	 * @return the map of the arguments
	 */
	private Map<String, Boolean> buildMap() {
		Map<String, Boolean> map = new HashMap<>();
		
		tokenizer.reset();
		// Reset on each parse so a previous input's count does not carry over.
		trueValues = 0;
		identifier(map);
		while(tokenizer.hasNext()) {
			separator();
			identifier(map);
		}
		return map;
	}

	/**
	 * Inner parsing of a single identifier sequence.
	 * @param map the internal map to fill with the arguments
	 */
	private void identifier(Map<String, Boolean> map) {
		if (nextIs(IDENTIFIER)) {
			String id = tokenizer.nextToken().getSequence();			
			Boolean value = assignedValue();
			trueValues += (value ? 1 : 0);
			map.put(id, value);
		} else {
			error("Identifier");
		}
	}

	/**
	 * Inner parsing of an assignment or a toggle (existence of the key -> true) 
	 * @return the parsed assignment
	 */
	private Boolean assignedValue() {
		if (nextIs(EQUAL)) {
			tokenizer.skip(1);
			if (nextIs(BOOL)) {
				return Boolean.valueOf(tokenizer.nextToken().getSequence());
			} else {
				error("true/false");
			}
		} 
		// A bare identifier means true, e.g. "a, b=false" gives {a=true, b=false}.
		return true;
	}

	/**
	 * Tests the current token if it matches with the provided bit constant.
	 * @param bitPattern the bit pattern for the comparison
	 * @return true if the provided token matches
	 */
	private boolean nextIs(int bitPattern) {
		// The constants are distinct bits, so one mask can accept several token kinds.
		if ((tokenizer.next() & bitPattern) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Inner parsing of the ident separation. 
	 * It will be ignored if the end of the argument is reached.
	 */
	private void separator() {
		if (tokenizer.hasNext()) {
			if (!nextIs(SEPARATOR)) {
				error(",");
			}
			// Consumes the separator so that identifier() sees the next name.
			tokenizer.skip(1);
		}
	}

	/**
	 * Throws a parser exception with additional information.
	 * @param msg the description of the next expected token
	 */
	private void error(String msg) {
		// The offending token is consumed for the message, e.g. "a=b" gives "true/false expected.
		// Got: b".
		throw new ParserException(String.format(ERRMSG, msg) + tokenizer.nextToken().getSequence());
	}

}
