/*
 * Tests TraceRule, a JUnit rule that collects numbered trace entries and prints them to System.out
 * when a test fails. It also tests the PassTrace checks, which can be combined with or/and, and
 * the Reflect helpers. For these checks, addToTrace returns true only when a check fails and so
 * belongs in the trace.
 */
package de.lansavik.junit.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.PassTrace;
import de.lansavik.junit.conditional.Reflect;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class TraceRuleTest {

	public static class Failing {
		@Rule
		public ITraceRules trace = TraceRule.newInstance();

		@Test
		public void test() {
			trace.add("Schritt %d", 1);
			trace.add(PassTrace.ifEquals("Gleich", 1, 2));
			Assert.fail("kaputt");
		}
	}

	@Test
	public void failingTestPrintsNumberedTrace() {
		// The real stream is restored in the finally block before the assertions, so later output
		// goes to the console again even if the run throws.
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		Result result;
		try {
			result = JUnitCore.runClasses(Failing.class);
		} finally {
			System.setOut(console);
		}
		assertEquals(1, result.getFailureCount());
		String n = System.lineSeparator();
		// Continuation lines start with three tabs, a failed check's expected and actual values
		// get three more spaces, and the failure's exception text is the last line. Line breaks
		// come from System.lineSeparator() so the test works on any platform.
		assertEquals("Trace.................: 1: Schritt 1" + n + "\t\t\t2: Gleich" + n + "\t\t\t   Erwartet......: 1" + n
				+ "\t\t\t   Erhalten......: 2" + n + "\t\t\tjava.lang.AssertionError: kaputt" + n, buffer.toString());
	}

	@Test
	public void passTraceAndReflect() {
		// The two strings differ only by the space after the comma, and the check is still
		// expected to pass.
		assertFalse(PassTrace.ifEquals("gleich", "1, 2", "1,2").addToTrace());
		assertTrue(PassTrace.ifNotNull("nicht null", null).addToTrace());
		// The first check fails (7 vs 8) and the second passes (8 vs 8), so the OR passes. Its
		// message joins the two messages with "oder".
		IPassTrace or = PassTrace.ifEquals("7", 7, 8).or(PassTrace.ifEquals("8", 8, 8));
		assertFalse(or.addToTrace());
		assertEquals("7 oder 8", or.message());
		assertEquals("ODER", or.getChain().getControl());
		assertFalse(PassTrace.ifEquals("tab", "a\tb", "a\tb").addToTrace());
		assertFalse(PassTrace.ifGreater("9 < 10", 9, 10).addToTrace());
		assertFalse(PassTrace.ifLower("10 > 9", 10, 9).addToTrace());
		ITraceRules trace = TraceRule.newInstance();
		// getTrace is expected to give a header with all the messages joined, then each check's
		// expected and actual pair, with the UND or ODER connectors in the order they were
		// written.
		trace.addInfo(PassTrace.ifEquals("a", 1, 0).and(PassTrace.ifEquals("b", 2, 0)).or(PassTrace.ifEquals("c", 3, 0))
				.and(PassTrace.ifEquals("d", 4, 0)));
		assertEquals(Arrays.asList("   a und b oder c und d", "     Erwartet......: 1", "     Erhalten......: 0", "   UND",
				"     Erwartet......: 2", "     Erhalten......: 0", "   ODER", "     Erwartet......: 3",
				"     Erhalten......: 0", "   UND", "     Erwartet......: 4", "     Erhalten......: 0"), trace.getTrace());

		assertEquals("java.lang.String", Reflect.nameOf("x"));
		// String.length() returns int, so only int matches and long does not.
		assertTrue(Reflect.hasMethod("x", "length", int.class));
		assertFalse(Reflect.hasMethod("x", "length", long.class));
		assertTrue(Reflect.hasSuperclass(Integer.class, Number.class));
		// Only the direct superclass counts: Integer's is Number, so Object, which is further up,
		// gives false.
		assertFalse(Reflect.hasSuperclass(Integer.class, Object.class));
	}
}
