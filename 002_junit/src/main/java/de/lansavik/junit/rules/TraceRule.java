/*
 * Collects numbered trace lines during a JUnit test and prints them to the console stream captured
 * at construction when the test fails, or after every test with PUBLISH, unless QUIET is set.
 * Tests add headed lines with add, indented details with addInfo and whole check results as
 * IPassTrace issues, whose failures raise the occurrence count. The wrapping statement restores
 * System.in and System.out after each test, and DISABLE yields a do-nothing ITraceRules instead of
 * this class.
 */
package de.lansavik.junit.rules;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.common.Format;
import de.lansavik.junit.conditional.PassTrace;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class TraceRule extends AbstractRule implements ITraceRules {
	private final String indent = "\t\t\t";
	private final String space = "   ";
	/**
	 * Captured when the rule is built, before the test runs, so the finally block can restore the
	 * streams and output still reaches the original console if a test redirected System.out.
	 */
	private PrintStream consoleOut = System.out;
	private InputStream consoleIn = System.in;
	private List<String> trace;
	private int paragraph = 0;
	private int occurrence = 0;
	
	private TraceRule(RuleControl... option) {
		super(option);			
		clear();
	}
	
	public static ITraceRules newInstance(RuleControl... option) {
		// A disabled rule uses only the interface defaults, so its occurrence queries throw.
		if (AbstractRule.hasOption(RuleControl.DISABLE, option)) return new ITraceRules() {};
		return new TraceRule(option); 
	}	
	
	@Override
	public Statement apply(Statement base, Description description) {		
		return statement(base, description);
	}	
	
	private  Statement statement(final Statement base, final Description description) {
		return new Statement() {			
			@Override
			public void evaluate() throws Throwable {
				try {										
					base.evaluate();					
										
					if (hasOption(RuleControl.PUBLISH)) {
						testFailure(base, description, null);
					}					
				} catch (Throwable t) {
					// The trace is printed together with the throwable before it is rethrown, so
					// JUnit still sees the failure.
					testFailure(base, description, t);					
					throw t;
				} finally {
					System.setIn(consoleIn);
					System.setOut(consoleOut);
				}
			}			
		};
	}	
	
	private void testFailure(Statement base, Description description, Throwable throwable) {
		if (hasOption(RuleControl.QUIET)) return;
		
		consoleOut.print("Trace.................: ");
		// The first line follows the header on the same row and the rest are indented; the error
		// line is printed only after the last line, so an empty trace shows no error.
		if (trace.size() != 0) {
			int cnt = 0;
						
			for (String x: trace) {
				consoleOut.println(cnt == 0?x:indent + x);
				if (cnt + 1 == trace.size()) {
					consoleOut.println(indent + getError(throwable));					
				}				
				cnt++;
			}	
		} else {
			consoleOut.println("<Nicht vorhanden>");
		}		
	}
	
	@Override
	public void clear() {
		trace = new LinkedList<>();
		// occurrence is left untouched; resetOccurrence clears it separately.
		paragraph = 0;
	}	
	
	@Override
	public void add(String t, Object... optional) {
		// Numbering starts at 1 after each clear, e.g. the first two calls give "1: ..." and "2:
		// ...".
		trace.add(++paragraph + ": " + Format.toString(t, optional));		
	}
	
	@Override
	public void add(ITraceRules traceRule) {
		for (String line : traceRule.getTrace()) {
			// Each copied line goes through addInfo, which adds another space prefix, so a nested
			// trace sits one level deeper.
			addInfo(space + line);
		}
	}

	@Override
	public void add(IPassTrace issue) {
		// An issue with no decided flag leaves no line at all; otherwise its message is always
		// listed, but target and actual only on failure or with PUBLISH.
		if (issue.addToTrace() == null) return;		
		add(issue.message());		
		if (issue.addToTrace() || hasOption(RuleControl.PUBLISH)) {
			// Ursprung
			addInfo(issue.info() + issue.target());
			addInfo(PassTrace.RECEIVED + issue.actual());
			
			// Verkettung
			IPassTrace chain = issue.getChain();
			while (chain != null) {
				addInfo(chain.getControl());
				addInfo(chain.info() + chain.target());
				addInfo(PassTrace.RECEIVED + chain.actual());
				chain = chain.getChain();
			}
			
			// PUBLISH shows passing checks too, but only failures are counted.
			if (issue.addToTrace()) occurrence++;
		}
	}	
	
	@Override
	public void separator() {
		separator('-');
	}	
	
	@Override
	public void separator(char ch) {
		String c = "";
		for (int i = 0; i < 60; i++) c += ch;
		trace.add(space + c);		
	}
	
	@Override
	public void addInfo(String t, Object... optional) {
		trace.add(space + Format.toString(t, optional));
	}
	
	@Override
	public void addInfo(IPassTrace issue) {
		// Like add(IPassTrace), but the message is an unnumbered detail line and target and actual
		// get two extra spaces.
		if (issue.addToTrace() == null) return;

		if (issue.addToTrace() || hasOption(RuleControl.PUBLISH)) {
			addInfo(issue.message());
			addInfo("  " + issue.info() + issue.target());
			addInfo("  " + PassTrace.RECEIVED + issue.actual());
			
			// Verkettung
			IPassTrace chain = issue.getChain();
			while (chain != null) {
				addInfo(chain.getControl());
				addInfo("  " + chain.info() + chain.target());
				addInfo("  " + PassTrace.RECEIVED + chain.actual());
				chain = chain.getChain();
			}
			
			if (issue.addToTrace()) occurrence++;
		}	
	}	
	
	@Override
	public void addInfo(Object t) {
		trace.add(space + t.toString());
	}
	
	@Override
	public <T> void addInfo(T [] array) {
		trace.add(space + Arrays.toString(array));
	}
	@Override
	public void addInfo(int [] array) {
		trace.add(space + Arrays.toString(array));
	}
	@Override
	public void addInfo(float [] array) {
		trace.add(space + Arrays.toString(array));
	}
	@Override
	public void addInfo(double [] array) {
		trace.add(space + Arrays.toString(array));
	}
	
	@Override
	public <T> void addInfo(T [][] array) {
		trace.add(space + Arrays.deepToString(array));
	}
	@Override
	public void addInfo(int [][] array) {
		trace.add(space + Arrays.deepToString(array));
	}
	@Override
	public void addInfo(float [][] array) {
		trace.add(space + Arrays.deepToString(array));
	}
	@Override
	public void addInfo(double [][] array) {
		trace.add(space + Arrays.deepToString(array));
	}
	
	@Override
	public int getOccurrences() {
		return occurrence;
	}
	@Override
	public boolean hasOccurrences() {
		if (occurrence > 0) return true;
		return false;
	}	
	@Override
	public void resetOccurrence() {
		occurrence = 0;
	}	
	@Override
	public List<String> getTrace() {
		// The same list the add methods append to; after clear a new list replaces it, so an
		// earlier reference no longer sees new lines.
		return trace;
	}	
}
