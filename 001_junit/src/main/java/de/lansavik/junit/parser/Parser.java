package de.lansavik.junit.parser;

import de.lansavik.junit.parser.Tokenizer.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser for parsing the output of the toString() method of a class.<br>
 * Can parse hierarchical structures.
 *
 */
public class Parser {

	/** Constant for the start of an object */
	private static final int STARTUNIT = 1;
	/** Constant for the end of an object */
	private static final int ENDUNIT = 2;
	/** Constant for an assignment value of the field */
	private static final int ASSIGN = 3;
	/** Constant for a separator of the object's fields */
	private static final int SEPARATOR = 4;
	/** Constant for an Identifier */
	private static final int IDENTIFIER = 5;
	/** Constant for a masked text */
	private static final int MASKTEST = 6;
	/** Constant for a value of the field */
	private static final int VALUE = 7;

	/** String to parse */
	private String text;
	/** The tokenizer required for parsing */
	private Tokenizer tokenizer;
	/** Internal root of the parsed object */
	private ParserItem root;

	/**
	 * Prepares the parser for the source.<br>
	 * @param source to parse
	 */
	public Parser(String source) {
		text = source;
		// Each Parser has its own tokenizer, unlike the shared one in DefineArguments.
		tokenizer = new Tokenizer();
		tokenizer.add("\\[", STARTUNIT);
		tokenizer.add("\\]", ENDUNIT);
		tokenizer.add("\\=", ASSIGN);
		tokenizer.add("\\,", SEPARATOR);
		tokenizer.add("\".*?\"", MASKTEST);
		tokenizer.add("[a-zA-Z][a-zA-Z0-9_]*+(?![\\.\\-])", IDENTIFIER);
		// Registered after IDENTIFIER. This catches numbers and dotted or negative values such as
		// -1.5, and values such as a.b or a-b that start with a letter.
		tokenizer.add("[a-zA-Z0-9_\\.\\-]+", VALUE);
	}

	/**
	 * The only parsing start.
	 * Stores the parsed results in the internal map of this object.
	 * @return this
	 */
	public Parser parse() {
		tokenizer.tokenize(text);
		root = new ParserItem("root");
		// The top object is stored under "result", e.g. "P [x=1]" gives get("result")="P" and
		// get("result.x")="1".
		root.addChild("result", parseObj());
		// Anything left after the top object's closing bracket is an error.
		if (tokenizer.getResidue().length() > 0) {
			throw new ParserException("Parser terminated at: " + tokenizer.getResidue());
		}
		return this;
	}

	/**
	 * Continues parsing the text and returns each value with the provided keys
	 * @return a ParserItem object which contains all values 
	 */
	private ParserItem parseObj() {
		ParserItem localRoot = null;
		if (!isObject()) {
			error("Object expected", tokenizer.nextToken());
		}
		// The object name becomes the node value; its fields become children.
		localRoot = new ParserItem(tokenizer.nextToken().getSequence()); // Objektbezeichnung
		// Consumes the '[' that isObject() looked ahead at.
		Token token = tokenizer.nextToken();
		
		do {
			String localKey = ""; // empty key
			ParserItem item = null;
			if (isAssign()) { // key = 
				localKey = tokenizer.nextToken().getSequence();
				// Skips the '='.
				tokenizer.skip(1);					
				if (isObject()) {
					item = parseObj();
				} else {
					item = new ParserItem(tokenizer.nextToken().getSequence());					
				}
			} 
			else if (isObject()) { // wenn kein name =, so muss es ein Objekt sein
				// An unnamed nested object is consumed but dropped: item stays null, so addChild()
				// ignores it.
				parseObj(); // besser nicht ?
			} else if (isCollection()) {
				localKey = tokenizer.nextToken().getSequence();
				tokenizer.skip(1);
				item = parseCollection(localKey);				
			} else { 
				error("Unexpected Sequence", tokenizer.nextToken());
			}
			localRoot.addChild(localKey, item);
		} while (tokenizer.nextToken().getToken() == SEPARATOR);
		
		return localRoot;
	}

	/**
	 * Parses the collection with the provided key
	 * Increments the position in the text
	 * @param key to parse
	 * @return the result
	 */
	private ParserItem parseCollection(String key) {
		ParserItem item = new ParserItem();								
		Token token = tokenizer.nextToken();
		// "a=[1, 2]" gives children "[0]"="1" and "[1]"="2", and the count "2" as value.
		if (token.getToken() == STARTUNIT) { // [
			int n = 0;
			if (tokenizer.next()!=ENDUNIT) {
				do {
					if (tokenizer.next() == STARTUNIT) { // mehrdimensionaler Array
						ParserItem entry = parseCollection(key);
						item.addChild("[" + (n++) + "]", entry);
					} else if (isObject()) { // wenn zumindest kein name =, so muss es ein Objekt sein
						ParserItem entry = parseObj();
						item.addChild("[" + (n++) + "]", entry);
					} else {
						ParserItem entry = new ParserItem(tokenizer.nextToken().getSequence());
						item.addChild("[" + (n++) + "]", entry);
					}
				} while (tokenizer.nextToken().getToken() == SEPARATOR);
			} else {
				// Consumes the ']' of an empty array; the count stays "0".
				tokenizer.nextToken(); // Der Array ist leer
			}
			item.setValue(Integer.toString(n));
		} else {
			error("[ missing", token);
		}
		return item;
	}

	/**
	 * Returns the parsed content as a ParserItem tree
	 * @return the root of a tree which contains all fields of the passed object
	 */
	public ParserItem getRoot() {
		return root;
	}

	/**
	 * Returns the value of the root item
	 * @return the result
	 */
	public String get() {
		// Always "root"; the parsed object itself is under "result".
		return root.value;
	}

	/**
	 * Returns the parsed content with a dot separated key.
	 * @param key divided by dots to get a path to a specific field of the object
	 * @return the parsed content with the keys
	 */
	public String get(String key) {
		String[] part = key.split("\\.");
		ParserItem localRoot = root;
		for (int i=0; localRoot != null && i < part.length; i++) {
			// A missing segment ends the walk with null. Array elements use bracketed keys, e.g.
			// "result.array.[1].name".
			localRoot = localRoot.children.get(part[i]);
		}
		return localRoot != null ? localRoot.value : null;
	}

	/**
	 * @return the internal Tokenizer
	 */
	public Tokenizer getTokenizer() {
		return tokenizer;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return text;
	}

	private boolean isObject() {
		// Two-token lookahead without consuming: a name followed by '['.
		if (tokenizer.next() == IDENTIFIER && tokenizer.next(1) == STARTUNIT) {
			return true;
		}
		return false;		
	}

	private boolean isCollection() {
		// Same lookahead as isAssign(); only the third token, '[' or not, tells a collection from
		// a plain value.
		if (tokenizer.next() == IDENTIFIER && tokenizer.next(1) == ASSIGN && tokenizer.next(2) == STARTUNIT) {
			return true;
		}
		return false;		
	}

	private boolean isAssign() {
		if (tokenizer.next() == IDENTIFIER && tokenizer.next(1) == ASSIGN && (tokenizer.next(2) != STARTUNIT)) {
			return true;
		}
		return false;		
	}

	/**
	 * Throws a failure after an unsuccessful parsing.
	 * @param msg a message for additional information
	 * @param token the token where the parsing aborted.
	 */
	private void error(String msg, Token token) {
		// The tokenizer state is printed to stderr before throwing, to help locate the failure.
		System.err.println(tokenizer);
		String err = String.format("%s, got{%d} %s %s", msg, 
				token.getToken(), token.getSequence(), tokenizer.getResidue());
		throw new ParserException(err);
	}
	
	/**
	 * Returns the parsed content as a string.
	 * @return the parsed content
	 */
	@Override
	public String toString() {
        // Children sit in a HashMap, so the order of the output lines is unspecified.
        return toString("result", root.getChildren().get("result"));
	}
	
	/**
	 * Recursive conversion method to create a string representation of the parsed structures.
	 * @param path the current path inside the given source
	 * @param localRoot the local root for the value to convert
	 * @return the string representation of the given item
	 */
	public String toString(String path, ParserItem localRoot) {
		String s = "";
		if (localRoot != null) {
			// One line per node, e.g. "result=DataClass" followed by "result.name=AAA".
			s += path + "=" + localRoot.getValue();
			s += System.lineSeparator();
			for(String key : localRoot.children.keySet()) {
				s += toString(path + "." + key, localRoot.children.get(key));
			}
		} else {
			return s;
		}
		return s;
	}
	
	/**
	 * A tree node of the parsed object
	 */
	class ParserItem {
		private String value;
		private Map<String, ParserItem> children = new HashMap<>();
		
		/**
		 * Empty constructor
		 */
		public ParserItem() {
		}

		/**
		 * Constructs a node with value
		 * @param value of the node
		 */
		public ParserItem(String value) {
			this.value = value;
		}
		
		/**
		 * Adds a child (sub-node) to this node with the name and value
		 * @param key to identify the child
		 * @param value the value of the child
		 */
		public void addChild(String key, ParserItem value) {
			// Null children are ignored; a repeated key replaces the earlier child.
			if (value != null) children.put(key, value);
		}
		
		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * @param value the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * @return the children
		 */
		public Map<String, ParserItem> getChildren() {
			return children;
		}

		/**
		 * Returns the content as a string. Can be used for debugging
		 * @return the value as a string
		 */
		@Override
		public String toString() {
			return "[" + value + "]";
		}
	}
}
