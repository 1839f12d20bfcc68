package de.lansavik.junit.execution;

import java.util.Stack;

/**
 * Holds the conditions for some tests plus an additional stack functionality.<br>
 * TestCondition.get() returns the current set of test conditions.<br>
 */
public class TestCondition {
	
	/** defines a name to identify test conditions */
	public static final String DEFINE = "JUnitAddOn.TestCondition";
	
	/**
	 * Created on first use and shared by every caller in the JVM.
	 */
	private static Stack<String> stack;

	/**
	 * Utility class, not instantiable.
	 */
	private TestCondition() {
	}
	
	/**
	 * @return the current test condition
	 */
	public static String get() {
		return System.getProperty(DEFINE);
	}
	
	/**
	 * @param testCond set the current test condition
	 * @return the former test condition
	 */
	public static String set(String testCond) {
		// System.setProperty rejects a null value; use clear() to remove the condition.
		return System.setProperty(DEFINE, testCond);
	}
	
	/**
	 * Removes the current test condition.
	 * @return the former test condition
	 */
	public static String clear() {
		return System.clearProperty(DEFINE);
	}
	
	/**
	 * Push the provided test conditions to the stack.
	 * @param testCond the test conditions
	 */
	public static void push(String ... testCond) {
		for(String cond : testCond) {
			// Null entries are skipped, so pop() never applies a null condition.
			if (cond != null) getStack().push(cond);
		}
	}
	
	/**
	 * Push the current test conditions to the stack
	 */
	public static void push() {
		String cond = get();
		if (cond != null) getStack().push(cond);
	}

	/**
	 * Apply the former test conditions from the stack.
	 */
	public static void pop() {
		// Popping an empty or never-created stack leaves the current condition unchanged.
		if (stack != null && stack.size() > 0) {
			set(stack.pop());
		}
	}
	
	/**
	 * Resets the stack
	 */
	public static void reset() {
		getStack().clear();
	}


	public static Stack<String> getStack() {
		return stack == null ? (stack = new Stack<>()) : stack;
	}

}
