/*
 * Checks how Evaluate compares two collections of collected entries, by position or by key, and
 * writes each difference as a numbered block into the shared trace. Each test builds collections
 * through the helpers below and then reads the trace back line by line. The tests also cover the
 * local and global occurrence limits and the handler that can stop the limit exception.
 */
package de.lansavik.junit.evaluation;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.evaluation.collectors.ICollected;
import de.lansavik.junit.evaluation.collectors.TemplateCollector;
import de.lansavik.junit.evaluation.exceptions.GlobalEvalException;
import de.lansavik.junit.evaluation.exceptions.LocalEvalException;
import de.lansavik.junit.rules.TraceRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EvaluateTest {

	/**
	 * One trace is shared by every Evaluate in a test, so numbering runs on across calls until
	 * clear() is called.
	 */
	private final ITraceRules trace = TraceRule.newInstance();

	/**
	 * Keys entries by their position, so equalsByOrder pairs them by index.
	 */
	private ICollected<Integer, String> collected(String... values) {
		return new TemplateCollector<Integer, String>(trace, (c, s) -> c.index()).collectAll(values);
	}

	/**
	 * Keys entries by their first character, so "a1" and "a5" count as the same key with different
	 * values.
	 */
	private ICollected<String, String> keyed(String... values) {
		return new TemplateCollector<String, String>(trace, (c, s) -> s.substring(0, 1)).collectAll(values);
	}

	/**
	 * Returns the trace lines from index from to the end, so later calls can be checked apart from
	 * earlier output.
	 */
	private List<String> lines(int from) {
		List<String> all = trace.getTrace();
		return all.subList(from, all.size());
	}

	@Test
	public void equalsByOrderReportsDifferentMissingAndSurplus() {
		Evaluate eval = new Evaluate(trace);
		// Only "a" matches. Index 1 differs (b against x) and index 2 is missing, which gives two
		// 3-line blocks separated by a line of 60 dashes.
		assertEquals("[a]", eval.equalsByOrder(collected("a", "b", "c"), collected("a", "x")).toString());
		assertEquals(Arrays.asList("1: Auswertung Eintrag [1].", "   Erwartet......: b", "   Erhalten......: x",
				"   " + new String(new char[60]).replace('\0', '-'), "2: Fehlender Eintrag [2].",
				"   Erwartet......: c", "   Erhalten......: <Kein Eintrag>"), lines(0));
		eval.equalsByOrder(collected("a"), collected("a", "y"));
		assertEquals(Arrays.asList("3: Ueberzaehliger Eintrag [1].", "   Erwartet......: <Kein Eintrag>",
				"   Erhalten......: y"), lines(7));
		// The global count adds up all calls (2 + 1). The local count holds only the last call's
		// single surplus entry.
		assertEquals(3, eval.getGlobalOccurrences());
		assertEquals(1, eval.getLocalOccurrences());
		assertEquals("[b]", eval.notEqualsByOrder(collected("a", "b"), collected("a", "x")).toString());
		// notEqualsByOrder returns the differing entries and reports the equal "a" as a "Nicht
		// Erwartet" occurrence.
		assertEquals("4: Auswertung Eintrag [0].", trace.getTrace().get(10));
		assertEquals("   Nicht Erwartet: a", trace.getTrace().get(11));
	}

	@Test
	public void byKeysContainsAndMatches() {
		Evaluate eval = new Evaluate(trace);
		assertEquals("[a1]", eval.equalsByKeys(keyed("a1", "b2", "d4"), keyed("c3", "d5", "a1")).toString());
		assertEquals(Arrays.asList("1: Auswertung Eintrag {d}.", "2: Fehlender Eintrag {b}.",
				"3: Unerwarteter Eintrag {c}."), Arrays.asList(trace.getTrace().get(0), trace.getTrace().get(4),
						trace.getTrace().get(8)));
		trace.clear();
		assertEquals("[d4]", eval.notEqualsByKeys(keyed("a1", "d4"), keyed("a1", "d5")).toString());
		assertEquals(Arrays.asList("1: Auswertung Eintrag {a}.", "   Nicht Erwartet: a1", "   Erhalten......: a1"),
				lines(0));
		trace.clear();
		// Only the unexpected c is reported first; the a1 match is returned.
		assertEquals("[a1]", eval.contains(keyed("a1", "b2"), keyed("a1", "c3")).toString());
		assertEquals("1: Unerwarteter Eintrag {c}.", trace.getTrace().get(0));
		trace.clear();
		// Only a1 matches, because b2 and b0 differ, so 1 match falls short of the required 2. The
		// count report follows the 4-line block for b.
		assertEquals("[a1]", eval.matches(keyed("a1", "b2", "c3"), keyed("a1", "b0"), 2).toString());
		assertEquals(Arrays.asList("Erwartet......: 2", "Erhalten......: 1"),
				Arrays.asList(trace.getTrace().get(5).trim(), trace.getTrace().get(6).trim()));
		assertEquals("2: Anzahl Uebereinstimmungen.", trace.getTrace().get(4));
		trace.clear();
		eval.size(keyed("a1", "b2"), keyed("a1"));
		assertEquals(Arrays.asList("1: Erwartete Anzahl Eintraege: 2.", "   Anzahl Eintraege.",
				"     Erwartet......: 2", "     Erhalten......: 1"), lines(0));
	}

	@Test
	public void handlerStopsThrowAndTraceMerges() {
		// Limit 1 is reached, but the handler returns false, so no exception stops the run and
		// both differences are counted.
		Evaluate eval = new Evaluate(trace, 1).occurrenceExceptionHandler(e -> false);
		eval.equalsByOrder(collected("a", "b"), collected("x", "y"));
		assertEquals(2, eval.getLocalOccurrences());
		ITraceRules main = TraceRule.newInstance();
		main.add("Auswertung");
		// Merging indents the evaluation lines by six spaces under main's line and adds its two
		// occurrences to main.
		eval.addToTrace(main);
		assertEquals(2, main.getOccurrences());
		assertEquals("      1: Auswertung Eintrag [0].", main.getTrace().get(1));
		assertTrue(main.size() > trace.size());
	}

	@Test(expected = LocalEvalException.class)
	public void localLimitThrows() {
		// The second difference reaches the local limit of 2 before the matching "c" is compared.
		new Evaluate(trace, 2).equalsByOrder(collected("a", "b", "c"), collected("x", "y", "c"));
	}

	@Test(expected = GlobalEvalException.class)
	public void globalLimitThrows() {
		// Local limit 0 lets the first call's two differences pass; the second call takes the
		// global count to 3 and throws.
		Evaluate eval = new Evaluate(trace, 0, 3);
		eval.equalsByOrder(collected("a", "b"), collected("x", "y"));
		eval.equalsByOrder(collected("a", "b"), collected("x", "y"));
	}
}
