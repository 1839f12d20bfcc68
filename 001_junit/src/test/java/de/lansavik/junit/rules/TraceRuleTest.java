/*
 * Tests TraceRule output and nesting. Fixture runs under JUnitRun with a static control and fail
 * flag set by run() beforehand, since the rule is built when each instance is created. The other
 * tests build traces directly and check line numbering, indentation and occurrence counts for
 * subtraces and part traces.
 */
package de.lansavik.junit.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.JUnitRun;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.PassTrace;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;

public class TraceRuleTest {

	public static class Fixture {
		static RuleControl option = RuleControl.NONE;
		static boolean fail = true;

		@Rule
		public ITraceRules trace = TraceRule.newInstance(option);

		@Test
		public void test() {
			// Numbered lines take printf-style arguments; addInfo lines get no number.
			trace.add("Schritt %d", 1);
			trace.addInfo("Info");
			trace.newSubtrace(RuleControl.DISABLE); // fuegt nichts hinzu
			trace.newPartTrace(RuleControl.DISABLE);
			Assert.assertFalse("kaputt", fail);
		}
	}

	private static String run(RuleControl option, boolean fail) {
		Fixture.option = option;
		Fixture.fail = fail;
		JUnitRun run = new JUnitRun(Fixture.class);
		// The failure count must match the flag, so output checks never run on a fixture that ran
		// in an unexpected way.
		assertEquals(fail ? 1 : 0, run.result.getFailureCount());
		return run.out;
	}

	@Test
	public void failingTestPrintsNumberedTraceAndError() {
		// Following lines are indented with three tabs, info gets three spaces in place of a
		// number, and the failure's text comes last.
		assertEquals("Trace.................: 1: Schritt 1\n\t\t\t   Info\n\t\t\tjava.lang.AssertionError: kaputt\n",
				run(RuleControl.NONE, true));
	}

	@Test
	public void publishPrintsAfterPassQuietPrintsNothing() {
		// NONE prints only on failure, PUBLISH also after a pass, and QUIET prints nothing even
		// when the test fails.
		assertEquals("", run(RuleControl.NONE, false));
		assertTrue(run(RuleControl.PUBLISH, false).startsWith("Trace.................: 1: Schritt 1\n"));
		assertEquals("", run(RuleControl.QUIET, true));
	}

	@Test(expected = RuntimeException.class)
	public void disabledRuleHasNoOccurrences() {
		ITraceRules trace = TraceRule.newInstance(RuleControl.DISABLE);
		trace.add("nichts");
		// A disabled trace throws when asked for its occurrence count.
		trace.getOccurrences();
	}

	@Test
	public void subtraceAndPartTraceBringLinesAndOccurrences() {
		ITraceRules trace = TraceRule.newInstance();
		trace.add("A");
		ITraceRules sub = trace.newSubtrace();
		// A false ifTrue counts as an occurrence in the subtrace.
		sub.add(PassTrace.ifTrue("Sub", false));
		trace.add(sub);
		ITraceRules part = trace.newPartTrace();
		part.add("Teil");
		part.add(PassTrace.ifEquals("Gleich", 1, 2));
		trace.add(part);
		trace.add("B");
		// One occurrence comes from the subtrace and one from the unequal ifEquals in the part
		// trace.
		assertEquals(2, trace.getOccurrences());
		List<String> lines = trace.getTrace();
		// Subtrace lines are indented by six spaces and numbered from 1 of their own.
		assertEquals(Arrays.asList("1: A", "      1: Sub"), lines.subList(0, 2));
		// Part trace lines go on with the parent's numbering.
		assertEquals(Arrays.asList("2: Teil", "3: Gleich"), lines.subList(4, 6));
		assertEquals("4: B", lines.get(lines.size() - 1));
	}
}
