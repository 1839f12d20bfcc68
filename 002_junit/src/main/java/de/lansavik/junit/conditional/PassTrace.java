/*
 * Records one check as a message, an expected text and an actual text, and decides through
 * addToTrace whether the check failed and belongs in a trace. The static factories build an issue,
 * set the label printed before the expected value and compute addToTrace from the whitespace-free
 * string comparisons isEquals, isGreater and isLower. The or and and methods merge further issues
 * into one combined flag and hang them on a singly linked chain, which a trace walks through
 * getChain and getControl. Values are compared only as their Format.toString text.
 */
package de.lansavik.junit.conditional;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.common.Format;

import java.math.BigDecimal;

public class PassTrace implements IPassTrace {
	public static final String NULL = "null";
	public static final String RECEIVED = "Erhalten......: ";
	public static final String EXPECTED = "Erwartet......: ";
	public static final String NOTEXPECTED = "Nicht Erwartet: ";
	
	protected String info;
	protected String msg;
	protected String target;
	protected String got;
	/**
	 * Stays null until a factory or setAddToTrace sets it; true means the check failed and its
	 * details are to be traced.
	 */
	protected Boolean addToTrace;	
	/**
	 * Label of the joining operator, empty for the head of a chain and set by or/and on appended
	 * issues.
	 */
	protected String control = "";
	protected IPassTrace chain = null;
	
	public PassTrace() {
		
	}
	public PassTrace(String message) {
		this.msg = message;
	}
	public PassTrace(String message, Object target, Object actual, Object... optional) {
		this.msg = Format.toString(message, optional);
		this.target = Format.toString(target, optional);
		this.got = Format.toString(actual);
	}	
	/**
	 * Copies the message, target, actual and flag; the info, control and chain of the source are
	 * not taken over.
	 */
	public PassTrace(IPassTrace issue) {
		this(issue.message(), issue.target(), issue.actual());
		setAddToTrace(issue.addToTrace());		
	}
	
	/** Chainblock */
	public static IPassTrace ifTrue(String msg, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, true, actual, optional);
		issue.setInfo(EXPECTED);
		issue.setAddToTrace(!issue.isEquals());
		return issue; 		
	}
	public static IPassTrace ifFalse(String msg, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, false, actual, optional);
		issue.setInfo(EXPECTED);
		issue.setAddToTrace(!issue.isEquals());
		return issue;
	}
	public static IPassTrace ifNull(String msg, Object actual, Object... optional) {		
		IPassTrace issue = new PassTrace(msg, null, actual, optional);
		issue.setInfo(EXPECTED);
		issue.setAddToTrace(!issue.isEquals());
		return issue;
	}
	public static IPassTrace ifNotNull(String msg, Object actual, Object... optional) {		
		IPassTrace issue = new PassTrace(msg, null, actual, optional);
		issue.setInfo(NOTEXPECTED);
		issue.setAddToTrace(issue.isEquals());
		return issue;
	}
	
	/** Bausteine */	
	public static IPassTrace ifEquals(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);
		// getControl is still the empty default here, so the label is just EXPECTED.
		issue.setInfo(issue.getControl() + EXPECTED);
		issue.setAddToTrace(!issue.isEquals());
		return issue;
	}
	public static IPassTrace ifNotEquals(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);
		// With no target, the class name of the actual value is appended so the trace shows its
		// type as well.
		if (target == null && actual != null) {
			issue.setActual(issue.actual() + "(" + actual.getClass().getName() + ")");
		}
		issue.setInfo(NOTEXPECTED);
		issue.setAddToTrace(issue.isEquals());
		return issue;
	}
	public static IPassTrace ifIn(String msg, Iterable<?> target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);		
        issue.setInfo(EXPECTED);
        // Treffer -> nicht in den Trace
        // default add trace
        issue.setAddToTrace(true);
        // Membership is decided by toString text, so Integer 3 and the String "3" count as the
        // same; the first hit stops the loop.
        for (Object t: target) {
        	if (t.toString().equals(actual.toString())) {
        		issue.setAddToTrace(false);
        		break;
        	}
        }
        return issue; 
	}
	public static IPassTrace ifNotIn(String msg, Iterable<?> target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);
        issue.setInfo(NOTEXPECTED);
        // Treffer -> in den Trace
        // default not add trace
        issue.setAddToTrace(false);
        // Any match marks the issue for the trace; further matches do not change the result.
        for (Object t: target) {
        	if (t.toString().equals(actual.toString())) {
        		issue.setAddToTrace(true);
        	}
        }
        return issue;
	}	
	
	public static IPassTrace ifGreater(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);
		issue.setInfo(EXPECTED + "> ");
		// isGreater is true when the actual value lies above the target, so the issue is traced
		// only when it does not.
		issue.setAddToTrace(!issue.isGreater());
		return issue;		
	}
	public static IPassTrace ifLower(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);
		issue.setInfo(EXPECTED + "< ");
		issue.setAddToTrace(!issue.isLower());
		return issue;		
	}	
	
	@Override
	public IPassTrace or(IPassTrace issue) {
		this.msg += " oder " + issue.message();
		// Both parts must fail for the combination to fail, so the flags are ANDed; and() uses OR
		// instead and fails when either part fails.
		addToTrace = addToTrace & issue.addToTrace();
		issue.setControl("ODER");
		// The issue is appended to the end of the chain, so every part keeps its details.
		PassTrace last = this;
		while (last.chain != null) last = (PassTrace) last.chain;
		// Walking to the tail keeps the order of the calls: a.or(b).or(c) yields the chain a -> b
		// -> c.
		last.chain = issue;
		return this;
	}
	@Override
	public IPassTrace and(IPassTrace issue) {
		this.msg += " und " + issue.message();
		addToTrace = addToTrace | issue.addToTrace();
		issue.setControl("UND");
		PassTrace last = this;
		while (last.chain != null) last = (PassTrace) last.chain;
		last.chain = issue;
		return this;
	}
	
	@Override
	public String message() {
		return this.msg;
	}
	@Override
	public String info() {
		return this.info;
	}	
	@Override
	public String target() {
		return this.target;
	}	
	@Override
	public String actual() {		
		return this.got;
	}
	@Override
	public IPassTrace getChain() {
		return chain;
	}
	@Override
	public String getControl() {
		return control;
	}
	@Override
	public void setControl(String ctrl) {
		this.control = ctrl;
	}
	
	@Override
	public Boolean addToTrace() {
		return this.addToTrace;
	}	
	@Override
	public void setAddToTrace(Boolean result) {
		this.addToTrace = result;
	}
	@Override
	public void setTarget(String target) {
		this.target = target;
	}
	@Override
	public void setActual(String actual) {
		this.got = actual;	
	}	
	@Override
	public void setInfo(String info) {
		this.info = info;
	}
	@Override
	public boolean isEquals() {		
		// Both sides lose all whitespace. For example, target "1, 2" equals actual "1,2".
		return target.replaceAll("\\s", "").equals(got.replaceAll("\\s", ""));
	}
	/**
	 * A negative compare means the target is below the actual value, e.g. target "5" and actual
	 * "10": numerically 5 < 10, so true, whereas plain string order would put "10" first.
	 */
	@Override
	public boolean isGreater() {
		// Zahlen numerisch, sonst lexikographischer Vergleich der Zeichenketten
		if (compare(target.replaceAll("\\s", ""), got.replaceAll("\\s", "")) < 0) return true;
		return false;
	}
	@Override
	public boolean isLower() {		
		// Mirror of isGreater: a positive compare means the actual value lies below the target.
		if (compare(target.replaceAll("\\s", ""), got.replaceAll("\\s", "")) > 0) return true;
		return false;
	}	
	/** Vergleicht zwei Zahlen numerisch, andere Zeichenketten lexikographisch. */
	private static int compare(String target, String actual) {
		try {
			// Both strings must parse as BigDecimal; if either fails, the whole comparison falls
			// back to String.compareTo, e.g. "5" against "abc" compares by characters.
			return new BigDecimal(target).compareTo(new BigDecimal(actual));
		} catch (NumberFormatException e) {
			return target.compareTo(actual);
		}
	}
	@Override
	public String toString() {
		return "[msg: " + msg + ", target: " + target + ", got: " + got + ", addToTrace: " + addToTrace + "]";
	}
}
