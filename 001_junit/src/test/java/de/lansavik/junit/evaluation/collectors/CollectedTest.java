/*
 * Tests the set-like and list-like operations of a collection keyed by first character: union,
 * intersection, duplicates, filters, sections, sorting and format output. Each keyed() call uses a
 * fresh trace, so the tests do not share state.
 */
package de.lansavik.junit.evaluation.collectors;

import static org.junit.Assert.assertEquals;

import de.lansavik.junit.evaluation.exceptions.EvalFormatException;
import de.lansavik.junit.rules.TraceRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.junit.Test;

public class CollectedTest {

	private static ICollected<String, String> keyed(String... values) {
		return new TemplateCollector<String, String>(TraceRule.newInstance(), (c, s) -> s.substring(0, 1))
				.collectAll(values);
	}

	@Test
	public void setOperationsAndDuplicates() {
		// The union shows one entry per key, and the later b3 wins in toString, yet getAll("b")
		// still holds both b2 and b3. That is why "b" shows up among multipleKeys.
		ICollected<String, String> union = keyed("a1", "b2").union(keyed("b3", "c4"));
		assertEquals("[a1, b3, c4]", union.toString());
		assertEquals(Collections.singleton("b"), union.multipleKeys());
		assertEquals("[b3]", union.multiple().toString());
		assertEquals("[a1, c4]", union.unique().toString());
		assertEquals("[b2, b3]", union.getAll("b").toString());
		assertEquals("[a1]", union.getAll("a").toString());
		// Intersection and residual keep the left side's values: b2, not b3.
		assertEquals("[b2]", keyed("a1", "b2").intersection(keyed("b3", "c4")).toString());
		assertEquals("[a1]", keyed("a1", "b2").residual(keyed("b3", "c4")).toString());
		// The result follows the order of the given keys, and the unknown key "x" is skipped.
		assertEquals("[c4, a1]", union.with("c", "a", "x").toString());
		assertEquals("[a1, c4]", union.with(Arrays.asList("a", "c")).toString());
		assertEquals("[a1, c4]", union.withOut("b").toString());
		assertEquals("[a1, b3]", union.withOut(Arrays.asList("c")).toString());
		assertEquals("[c4]", union.where((c, it) -> it.getPresentation().endsWith("4")).toString());
		assertEquals(3, union.size());
	}

	@Test
	public void sectionsAndSorting() {
		ICollected<String, String> c = keyed("c1", "a2", "d3", "b4");
		// section(2) runs from index 2 to the end; section(1, 3) leaves out index 3.
		assertEquals("[d3, b4]", c.section(2).toString());
		assertEquals("[a2, d3]", c.section(1, 3).toString());
		// In the text form, a range "2..3" includes both ends, so indices 0, 2 and 3 give c1, d3,
		// b4.
		assertEquals("[c1, d3, b4]", c.section("0, 2..3").toString());
		// sort() orders by key (a, b, c, d); sortByValue here orders by the digit.
		assertEquals("[a2, b4, c1, d3]", c.sort().toString());
		assertEquals("[d3, c1, b4, a2]", c.sortByKey(Comparator.reverseOrder()).toString());
		assertEquals("[c1, a2, d3, b4]",
				c.sortByValue(Comparator.comparing(it -> it.getPresentation().substring(1))).toString());
	}

	@Test
	public void formatAndToString() {
		ICollected<String, String> c = keyed("a1", "b2");
		c.useFormat(Locale.ENGLISH, "<%s>");
		assertEquals("[<a1>, <b2>]", c.toString());
		assertEquals("<%s>", c.getFormat());
		ICollected<String, String> single = keyed("a1");
		assertEquals("[a1]", single.toString());
		// A single-entry collection drops the list brackets only when the list view is turned off.
		assertEquals("a1", single.useListView(false).toString());
		try {
			// A "%d" pattern cannot format a String, so useFormat throws and keeps the earlier
			// "<%s>" pattern.
			c.useFormat(Locale.ENGLISH, "%d");
		} catch (EvalFormatException e) {
			assertEquals("<%s>", c.getFormat());
			return;
		}
		throw new AssertionError("EvalFormatException erwartet");
	}
}
