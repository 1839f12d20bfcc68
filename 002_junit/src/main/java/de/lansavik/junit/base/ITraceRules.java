/*
 * Defines a JUnit rule for collecting trace lines in which each method has a default, so an
 * anonymous empty implementation acts as a disabled trace. Such a rule runs each test unchanged,
 * ignores every added line and returns a fresh empty list from getTrace, while the two occurrence
 * queries throw.
 */
package de.lansavik.junit.base;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public interface ITraceRules extends TestRule {
	/** Meldung, wenn im Status DISABLE die Ereignisse abgefragt werden */
	static final String INVALID = "Im Status \"DISABLE\" kann die Anzahl der Ereignisse nicht ermittelt werden!";
	
	/**
	 * Ohne Trace wird der Test unveraendert ausgefuehrt.
	 */
	@Override
	public default Statement apply(Statement base, Description description) {
		return new Statement() {		
			@Override
			public void evaluate() throws Throwable {
				base.evaluate();
			}
		};
	}
	
	public default void clear() {}
	
	public default void separator() {}
	public default void separator(char token) {}
	public default void add(String t, Object... optional) {}
	public default void add(ITraceRules trace) {}
	public default void add(IPassTrace issue) {}	

	public default void addInfo(String t, Object... optional) {}
	public default void addInfo(IPassTrace issue) {}

	public default void addInfo(Object t) {}
	public default <T> void addInfo(T [] array) {}
	public default void addInfo(int [] array) {}
	public default void addInfo(float [] array) {}
	public default void addInfo(double [] array) {}	
	
	public default <T> void addInfo(T [][] array) {}
	public default void addInfo(int [][] array) {}
	public default void addInfo(float [][] array) {}
	public default void addInfo(double [][] array) {}	
	
	/**
	 * Throws a RuntimeException carrying INVALID instead of reporting zero, so counting works only
	 * in an implementation that overrides both queries.
	 */
	public default int getOccurrences() { throw new RuntimeException(INVALID); }
	public default boolean hasOccurrences() { throw new RuntimeException(INVALID); }
	public default void resetOccurrence() {}

	/**
	 * A new list on each call, so lines passed to the add methods never show up here.
	 */
	public default List<String> getTrace() { return new ArrayList<>(); }
}
