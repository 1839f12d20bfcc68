/*
 * Runs test classes through JUnitCore while System.out goes into a buffer, restores the console in
 * finally, and keeps the Result and the captured text.
 */
package de.lansavik.junit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Test helper: runs test classes with JUnitCore while System.out is captured.
 */
public class JUnitRun {
	public final Result result;
	public final String out;

	public JUnitRun(Class<?>... classes) {
		final PrintStream console = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			result = JUnitCore.runClasses(classes);
		} finally {
			System.setOut(console);
		}
		// Line separators become \n so expected texts work on every platform.
		out = buffer.toString().replace(System.lineSeparator(), "\n");
	}
}
