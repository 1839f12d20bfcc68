/*
 * Records one check outcome as texts: message, expected target, actual value, a label, and a flag
 * saying the check failed and should be traced. The static if... factories build an instance, set
 * the label and compute the flag from textual comparisons after both texts pass through the shared
 * processor's "equals" step. or and and merge further results into this one and link them in a
 * chain. A single static Processor holds the named text steps; the static block sets it up before
 * any instance runs, and changes made through preProcessor affect every later check.
 */
package de.lansavik.junit.conditional;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.common.Format;
import de.lansavik.junit.processing.Processor;
import de.lansavik.junit.processing.Spaces;

import java.math.BigDecimal;
import java.util.function.Function;

/**
 * @formatter:off
 * <code>
 * <br>Dies beinhaltet folgende Prüfungen:	- assert True
 * <br>										- assert False
 * <br>										- assert Null
 * <br>										- assert Not Null
 * <br>
 * <br>										- assert Equals
 * <br>										- assert Not Equals
 * <br>
 * <br>										- assert In
 * <br>										- assert Not In
 * <br>
 * <br>										- assert Greater
 * <br>										- assert Lower
 * <br>
 * <br>Verknüpfung über ODER bzw. UND.
 * </code>
 * @formatter:on
 *
 */
public class PassTrace implements IPassTrace {
	// ##################################################

	public static final String NULL = "null";
	public static final String RECEIVED = "Erhalten......: ";
	public static final String EXPECTED = "Erwartet......: ";
	public static final String NOTEXPECTED = "Nicht Erwartet: ";

	protected String info;
	protected String msg;
	protected String target;
	protected String got;
	protected Boolean addToTrace;
	/**
	 * Stays empty until or/and label an appended issue with "ODER" or "UND".
	 */
	protected String control = "";
	
	/**
	 * Shared by all instances: the constructor uses the "conditions" step and the comparisons use
	 * the "equals" step.
	 */
	protected static Processor<String,String> pp = new Processor<>();

	/**
	 * Singly linked list of combined issues, extended at its tail by or and and.
	 */
	protected IPassTrace chain = null;

	// ##################################################
	static {
		preProcessorDefaults();
	}

	// ##################################################
	public PassTrace() {
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 */
	public PassTrace(String message) {
		this();
		this.msg = message;
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 * @param target
	 * @param actual
	 * @param optional
	 */
	public PassTrace(String message, Object target, Object actual, Object... optional) {
		// Optional arguments format the message and the target but not the actual value; both
		// value texts then go through the "conditions" step.
		this(Format.toString(message, optional));
		this.target = pp.apply("conditions", Format.toString(target, optional));
		this.got = pp.apply("conditions", Format.toString(actual));
	}

	/**
	 * Constructor
	 * 
	 * @param issue
	 */
	public PassTrace(IPassTrace issue) {
		// The copied texts run through Format.toString and the "conditions" step once more; info,
		// control and chain are not copied.
		this(issue.message(), issue.target(), issue.actual());
		this.setAddToTrace(issue.addToTrace());
	}
	
	// ##################################################
	
	public static IPassTrace ifTrue(String msg, Object actual, Object... optional) {
		// The check is textual, so the outcome depends only on how Format.toString renders true
		// and the actual value.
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

	public static IPassTrace ifEquals(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		issue.setInfo(issue.getControl() + EXPECTED);
		issue.setAddToTrace(!issue.isEquals());

		return issue;
	}

	public static IPassTrace ifNotEquals(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		// The class-name suffix is set before isEquals runs, so the comparison sees the suffixed
		// text.
		if ((target == null) && (actual != null)) {
			issue.setActual(issue.actual() + "(" + actual.getClass().getName() + ")");
		}

		issue.setInfo(NOTEXPECTED);
		issue.setAddToTrace(issue.isEquals());

		return issue;
	}

	public static IPassTrace ifIn(String msg, Iterable<?> target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		issue.setInfo(EXPECTED);
		// Items match by their toString text; a null actual throws on the first item, and an empty
		// target leaves the flag set.
		for( Object item : target ) {
			if (item.toString().equals(actual.toString())) {
				issue.setAddToTrace(false);
				return issue;
			}
		}
		
		issue.setAddToTrace(true);
		return issue;
	}

	public static IPassTrace ifNotIn(String msg, Iterable<?> target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		issue.setInfo(NOTEXPECTED);
		issue.setAddToTrace(false);
		
		// Any matching item sets the flag, and the loop runs to the end without clearing it.
		for( Object item : target ) {
			if (item.toString().equals(actual.toString())) {
				issue.setAddToTrace(true);
			}
		}
		
		return issue;
	}

	public static IPassTrace ifGreater(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		issue.setInfo(EXPECTED + "> ");
		// isGreater is true when target compares below actual, so the trace is flagged when actual
		// is equal or smaller.
		issue.setAddToTrace(!issue.isGreater());

		return issue;
	}

	public static IPassTrace ifLower(String msg, Object target, Object actual, Object... optional) {
		IPassTrace issue = new PassTrace(msg, target, actual, optional);

		issue.setInfo(EXPECTED + "< ");
		issue.setAddToTrace(!issue.isLower());

		return issue;
	}

	// ##################################################
	
	@Override
	public IPassTrace or( IPassTrace issue ) {
		msg = msg + " oder " + issue.message();
		// The combined issue is traced only if both fail. addToTrace must already be set on both,
		// since unboxing null throws. The issue is appended to the end of the chain.
		addToTrace = addToTrace & issue.addToTrace();
		issue.setControl("ODER");
		
		// Walking the chain casts each link to PassTrace, so appending after an issue of another
		// IPassTrace type throws ClassCastException.
		PassTrace last = this;
		while (last.chain != null) last = (PassTrace) last.chain;
		last.chain = issue;
		
		return this;
	}
	
	@Override
	public IPassTrace and( IPassTrace issue ) {
		msg = msg + " und " + issue.message();
		// The combined issue is traced if either part fails; both flags must already be set.
		addToTrace = addToTrace | issue.addToTrace();
		issue.setControl("UND");
		
		PassTrace last = this;
		while (last.chain != null) last = (PassTrace) last.chain;
		last.chain = issue;
		
		return this;
	}

	// ##################################################

	public static Processor<String,String> preProcessor(String processID, Function<String,String> process) {
		// Assigns the function to the named step on the shared processor, which every instance
		// uses from then on.
		pp.assign(processID, process);
		return pp;
	}
	
	public static Processor<String,String> preProcessor( String processID ) {
		pp.assign(processID);
		return pp;
	}

	public static Processor<String,String> preProcessorDefaults() {
		pp.assign("conditions");
		pp.assign("equals", Spaces.removeAll );
		return pp;
	}

	// ##################################################

	@Override
	public String message() {
		return msg;
	}

	@Override
	public String info() {
		return info;
	}

	@Override
	public String target() {
		return target;
	}

	@Override
	public String actual() {
		return got;
	}
	
	@Override
	public IPassTrace getChain() {
		return chain;
	}

	@Override
	public String getControl() {
		return control;
	}

	// ##################################################
	
	@Override
	public void setControl(String ctrl) {
		control = ctrl;
	}

	@Override
	public Boolean addToTrace() {
		return addToTrace;
	}

	@Override
	public void setAddToTrace(Boolean result) {
		addToTrace = result;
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
	
	// ##################################################

	@Override
	public boolean isEquals() {
		// Both texts go through the "equals" step before String.equals, so two values that differ
		// only in what that step changes count as equal.
		return (pp.apply("equals", target).equals(pp.apply("equals", got)));
	}

	@Override
	public boolean isGreater() {
		// Numbers compare by value, so target "9" and actual "10" give true; other texts compare in
		// String order.
		if (compare(pp.apply("equals", target), pp.apply("equals", got)) < 0) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isLower() {
		// True when target is numerically or textually greater than actual, which means actual is
		// lower.
		if (compare(pp.apply("equals", target), pp.apply("equals", got)) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Vergleicht zwei Zahlen numerisch, andere Zeichenketten lexikographisch.
	 */
	private static int compare(String target, String actual) {
		// BigDecimal.compareTo ignores scale, so "1.0" and "1" compare as equal; if either text is
		// not a number, both are compared as Strings.
		try {
			return new BigDecimal(target).compareTo(new BigDecimal(actual));
		} catch (NumberFormatException e) {
			return target.compareTo(actual);
		}
	}

	// ##################################################

	@Override
	public String toString() {
		// Leaves out info, control and the chain.
		return new StringBuilder("[")
				.append("msg: ").append(this.msg).append(", ")
				.append("target: ").append(this.target).append(", ")
				.append("got: ").append(this.got).append(", ")
				.append("addToTrace: ").append(this.addToTrace).append("]").toString();
	}

	// ##################################################

}
