package de.lansavik.junit.parser;

import de.lansavik.junit.parser.Tokenizer.Token;

import java.util.HashMap;
import java.util.Map;

public class Solver {

	/**
	 * Each token kind is a distinct bit, so nextIs() can test a mask such as OPERATOR in one step.
	 */
	private static final int NOT = 1;
	private static final int SOB = 2; // start of statement block
	private static final int EOB = 4; // end of a statement block
	private static final int AND = 8;
	private static final int OR = 16;
	private static final int XOR = 32;
	private static final int IDENTIFIER = 64;
	private static final int OPERATOR = AND | OR | XOR;
	
	private Tokenizer tokenizer;
	private Map<Integer, Handler> tokTab;
	private Map<String, Boolean> args;
	/**
	 * By default, an identifier missing from the argument map evaluates to false.
	 */
	private Handler idHandler = (bool, tok) -> false; // Standard -> identifier is not defined
	private String exp;
	
	private Handler expression = (bool, tok) -> {
		// Every operand must start with an identifier, '(' or NOT.
		if (nextIs(IDENTIFIER | SOB | NOT)) {
			return callHandler(bool, tokenizer.nextToken());				
		} 
		throw new ParserException("Error in expression: " + getExpression());
	};

	private Handler identifier = (bool, tok) -> {
		Boolean val = args.get(tok.getSequence());
		// Only a missing key, or a null value, falls through to idHandler.
		return val == null ? idHandler.handle(bool, tok) : val;
	};
	
	private Handler startOfBlock = (bool, tok) -> {
		// Evaluates the first operand, then folds operators until ')' is next.
		bool = expression.handle(bool, tok);
		while(tokenizer.hasNext() && !nextIs(EOB)) {
			if (nextIs(OPERATOR)) {
				bool = callHandler(bool, tokenizer.nextToken());				
			} else {
				throw new ParserException("Operator expected. Got: " + tokenizer.nextToken().getSequence());
			}
		}
		tokenizer.skip(1); // Token ')' 
		return bool;
	};

	private Handler not = (bool, tok) -> {
		// NOT applies to the next operand only: "!a && b" is (!a) && b.
		return !expression.handle(bool, tok);
	};

	private Handler or = (bool, tok) -> {
		// The right operand is evaluated first, so its tokens are always consumed. There is no
		// precedence: "a || b && c" means (a || b) && c.
		if (expression.handle(bool, tok) || bool) {
			return true;
		}
		return false;
	};

	private Handler xor = (bool, tok) -> {
		return expression.handle(bool, tok) ^ bool;
	};

	private Handler and = (bool, tok) -> {
		if (expression.handle(bool, tok) && bool) {
			return true;
		}
		return false;
	};

	/**
	 * Sets up the tokenizer and the handler table.
	 */
	private Solver() {
		tokenizer = new Tokenizer();
		tokenizer.add("\\!|NOT\\b", NOT);
		tokenizer.add("\\(", SOB);
		tokenizer.add("\\)", EOB);
		// "&" and "&&" are treated the same, as are the doubled forms of '|' and '^'.
		tokenizer.add("\\&{1,2}|AND\\b", AND);
		tokenizer.add("\\|{1,2}|OR\\b", OR);
		tokenizer.add("\\^{1,2}|XOR\\b", XOR);
		tokenizer.add("[a-zA-Z][a-zA-Z0-9_]*", IDENTIFIER);

		tokTab = new HashMap<>();		
		tokTab.put(IDENTIFIER, identifier);
		tokTab.put(SOB, startOfBlock);
		tokTab.put(NOT, not);
		tokTab.put(AND, and);
		tokTab.put(OR, or);
		tokTab.put(XOR, xor);
	}
	
	/**
	 * Constructs a solver for an expression.
	 * @param expression as standard boolean expression with
	 *                   variables as a-z, A-Z, _ and 0-9.
	 *                   A variable begins with a letter.
	 *                   Following operators could be used for the 
	 *                   expression: (), !|NOT, |{1-2}|OR, &{1-2}|AND, ^{1-2}|XOR 
	 */
	public Solver(String expression) {
		this();
		exp = expression;
		// Tokenized once; each solve() resets the position so the solver can be reused.
		tokenizer.tokenize(expression);
	}
	
	/**
	 * Tests if the given expression with the set variable is fulfilled.
	 * The variables of the expression are set to true.
	 * @param var the variables for the expression.
	 * @return true if the expression is fulfilled.
	 */
	public boolean solve(String ... var) {
		tokenizer.reset();
		// Only the listed names are true; all others go to idHandler.
		args = new HashMap<>(var.length);
		for(String value : var) {
			args.put(value, true);
		}
		return solve();
	}
	
	/**
	 * Tests if the given expression with the set variable is fulfilled.
	 * @param varMap the map of variable values for the expression.
	 * @return true if the expression is fulfilled.
	 */
	public boolean solve(Map<String, Boolean> varMap) {
		tokenizer.reset();
		// The caller's map is used as is for this evaluation.
		args = varMap;
		return solve();
	}

	/**
	 * If the expression contains an unknown identifier, 
	 * the identifier will be handled by a custom handler.<br>
	 * This handler will only perform if the argument map 
	 * contains no entry for this identifier.<br>
	 * If no identifier handler is set, the default handler will perform.<br>
	 * @param handler a custom handler which implements the Handler interface
	 */
	public void setIDHandler(Handler handler) {
		idHandler = handler;
	}
	
	/**
	 * @return the expression
	 */
	public String getExpression() {
		return exp;
	}
	
	private boolean solve() {
		// The initial arguments are ignored by expression; they only fill the handler signature.
		boolean bool = expression.handle(false, null);
		while(tokenizer.hasNext()) {
			if (nextIs(OPERATOR)) { // all other operators
				bool = callHandler(bool, tokenizer.nextToken());				
			} else { // error
				throw new ParserException("Operator expected. Got: " + tokenizer.nextToken().getSequence());
			}
		}
		return bool;
	}

	private boolean callHandler(boolean bool, Token token) {
		// Dispatches on the token kind to the matching handler.
		return tokTab.get(token.getToken()).handle(bool, token);
	}
	
	private boolean nextIs(int bitPattern) {
		if ((tokenizer.next() & bitPattern) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Interface for a handler for the expression elements.
	 */
	public interface Handler {
		
		/**
		 * @param result the current boolean value
		 * @param token the current token of the expression
		 * @return a boolean result
		 */
		boolean handle(boolean result, Token token);
	}
}
