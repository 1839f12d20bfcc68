/*
 * Tests PassTrace checks and how they chain into a trace, plus the PassReal and PassNatural
 * variants. A check reports through addToTrace only when its condition fails. Chained checks are
 * written into one numbered trace entry and count as a single occurrence.
 */
package de.lansavik.junit.conditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.processing.Spaces;
import de.lansavik.junit.rules.RuleControl;
import de.lansavik.junit.rules.TraceRule;

import java.util.Arrays;

import org.junit.Test;

public class PassTraceTest {

	/**
	 * addToTrace is true when the check failed and would be recorded.
	 */
	private static boolean reported(IPassTrace issue) {
		return issue.addToTrace();
	}

	@Test
	public void eachCheckKindReportsOnlyFailures() {
		assertFalse(reported(PassTrace.ifTrue("t", true)));
		assertTrue(reported(PassTrace.ifTrue("t", false)));
		assertFalse(reported(PassTrace.ifFalse("f", false)));
		assertFalse(reported(PassTrace.ifNull("n", null)));
		assertTrue(reported(PassTrace.ifNull("n", "x")));
		assertFalse(reported(PassTrace.ifNotNull("nn", "x")));
		assertTrue(reported(PassTrace.ifNotNull("nn", null)));
		// With the default preprocessing, "a b" and "ab" compare as equal.
		assertFalse(reported(PassTrace.ifEquals("e", "a b", "ab")));
		assertTrue(reported(PassTrace.ifEquals("e", 1, 2)));
		assertTrue(reported(PassTrace.ifNotEquals("ne", 1, 1)));
		assertFalse(reported(PassTrace.ifNotEquals("ne", null, 5)));
		assertFalse(reported(PassTrace.ifIn("in", Arrays.asList(1, 2), 2)));
		assertTrue(reported(PassTrace.ifIn("in", Arrays.asList(1, 2), 3)));
		assertTrue(reported(PassTrace.ifNotIn("notIn", Arrays.asList(1, 2), 2)));
		assertFalse(reported(PassTrace.ifNotIn("notIn", Arrays.asList(1, 2), 3)));
		// ifGreater passes when the second value is greater than the first; equal values are
		// reported.
		assertFalse(reported(PassTrace.ifGreater("g", "b", "c")));
		assertTrue(reported(PassTrace.ifGreater("g", "b", "b")));
		assertFalse(reported(PassTrace.ifLower("l", "b", "a")));
		assertTrue(reported(PassTrace.ifLower("l", "b", "b")));
		// Numbers compare numerically: 10 is greater than 9.
		assertFalse(reported(PassTrace.ifGreater("g", 9, 10)));
		assertFalse(reported(PassTrace.ifLower("l", 10, 9)));
	}

	@Test
	public void chainsAddTheirLinesAndCountOnce() {
		ITraceRules trace = TraceRule.newInstance();
		// The %d in the message is filled with the trailing argument 6; both alternatives fail, so
		// the or-chain counts once.
		trace.add(PassTrace.ifEquals("Zahl %d = 7", 7, 6, 6).or(PassTrace.ifEquals("Zahl %d = 8", 8, 6, 6)));
		// a passes but b fails, so the and-chain is reported.
		trace.add(PassTrace.ifNotEquals("a", 7, 8).and(PassTrace.ifNotEquals("b", 8, 8)));
		// c passes, so the or-chain passes and adds only its header line (index 12), giving 13
		// lines and two occurrences.
		trace.add(PassTrace.ifEquals("c", 7, 7).or(PassTrace.ifEquals("d", 8, 7)));
		assertEquals(2, trace.getOccurrences());
		assertEquals(Arrays.asList("1: Zahl 6 = 7 oder Zahl 6 = 8", "   Erwartet......: 7", "   Erhalten......: 6",
				"   ODER", "   Erwartet......: 8", "   Erhalten......: 6", "2: a und b"), trace.getTrace().subList(0, 7));
		assertEquals("   UND", trace.getTrace().get(9));
		assertEquals("3: c oder d", trace.getTrace().get(12));
		assertEquals(13, trace.size());

		ITraceRules four = TraceRule.newInstance();
		// Mixed chains are listed flat in call order, with each alternative separated by ODER or
		// UND.
		four.add(PassTrace.ifEquals("a", 1, 0).or(PassTrace.ifEquals("b", 2, 0)).and(PassTrace.ifEquals("c", 3, 0))
				.or(PassTrace.ifEquals("d", 4, 0)));
		assertEquals(Arrays.asList("1: a oder b und c oder d", "   Erwartet......: 1", "   Erhalten......: 0", "   ODER",
				"   Erwartet......: 2", "   Erhalten......: 0", "   UND", "   Erwartet......: 3", "   Erhalten......: 0",
				"   ODER", "   Erwartet......: 4", "   Erhalten......: 0"), four.getTrace());

		// With PUBLISH a passing check still writes its three lines but is not counted.
		ITraceRules published = TraceRule.newInstance(RuleControl.PUBLISH);
		published.add(PassTrace.ifEquals("ok", 1, 1));
		assertEquals(3, published.size());
		assertEquals(0, published.getOccurrences());
	}

	@Test
	public void preProcessorChangesEquals() {
		// The preprocessors are static; finally restores the defaults, which the last assertion
		// confirms.
		try {
			assertTrue(reported(PassTrace.ifEquals("e", "A", "a")));
			PassTrace.preProcessor(IPassTrace.EQUALS, String::toLowerCase);
			assertFalse(reported(PassTrace.ifEquals("e", "A", "a")));
			// With EQUALS set to lower-casing, "a b" and "ab" are no longer equal, unlike with the
			// defaults.
			assertTrue(reported(PassTrace.ifEquals("e", "a b", "ab")));
			PassTrace.preProcessor(IPassTrace.CONDITIONS, Spaces.trim);
			// CONDITIONS trimming is expected to apply to the target value.
			assertEquals("x", PassTrace.ifEquals("e", " x ", "x").target());
		} finally {
			PassTrace.preProcessorDefaults();
		}
		assertTrue(reported(PassTrace.ifEquals("e", "A", "a")));
	}

	@Test
	public void passRealAndPassNatural() {
		// At two places, 0.001 counts as zero and 1.234 equals 1.23.
		Real.properties(2);
		assertFalse(reported(PassReal.ifZero("z", Real.valueOf(0.001))));
		assertTrue(reported(PassReal.ifNotZero("nz", Real.valueOf("0"))));
		assertFalse(reported(PassReal.ifEquals("e", Real.valueOf(1.234), Real.valueOf(1.23))));
		assertTrue(reported(PassReal.ifIn("in", Real.build("1..3"), Real.valueOf(3.5))));
		assertTrue(reported(PassReal.ifNotIn("notIn", Real.build("1..3"), Real.valueOf(2))));
		assertFalse(reported(PassReal.ifGreater("g", Real.valueOf(1), Real.valueOf(1.01))));
		assertTrue(reported(PassReal.ifLower("l", Real.valueOf(1), Real.valueOf(1))));

		assertFalse(reported(PassNatural.ifZero("z", Natural.valueOf(0))));
		assertFalse(reported(PassNatural.ifEquals("e", Natural.valueOf(10), Natural.valueOf("10"))));
		assertFalse(reported(PassNatural.ifIn("in", Natural.build("1:9:4"), Natural.valueOf(9))));
		// A null first value is reported.
		assertTrue(reported(PassNatural.ifGreater("g", null, Natural.valueOf(1))));
		assertFalse(reported(PassNatural.ifGreater("g", Natural.valueOf(9), Natural.valueOf(10))));
		// An instance without values describes itself with a fixed text.
		assertEquals("PassNatural - no values available.", new PassNatural().toString());
	}
}
