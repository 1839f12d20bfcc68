/*
 * Tests the static array formatting and the Enumeration labels by comparing the returned strings
 * with expected texts.
 */
package de.lansavik.junit.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class FormatTest {

	@Test
	public void formatsArraysPerTypeAndLocale() {
		assertEquals("[[1, 2], [3], []]", Format.toString(new int[][] { { 1, 2 }, { 3 }, {} }));
		assertEquals("[[null, a], null]", Format.toString(new Object[][] { { null, "a" }, null }));
		assertEquals("['x', 'y']", Format.toString(new char[] { 'x', 'y' }));
		assertEquals("[1.5, 2.0]", Format.toString(new double[] { 1.5, 2 }));
		assertEquals("[true]", Format.toString(new boolean[] { true }));
		assertEquals("Wert 3: [1, 2]", Format.toString("Wert %d: %s", 3, new int[] { 1, 2 }));
		// A lone string containing % and no arguments is expected back unchanged.
		assertEquals("50%", Format.toString("50%"));
		assertEquals("null", Format.toString(null));
		assertEquals("a\n\tb", Format.indent("a \n  b", "\t"));
		// setFormat and useLocale change static state; finally restores %d for int and English, so
		// later tests are unaffected.
		try {
			Format.setFormat("%03d", int.class);
			Format.useLocale(Locale.GERMAN);
			assertEquals("[007]", Format.toString(new int[] { 7 }));
			assertEquals("[2,5]", Format.toString(new Double[] { 2.5 }));
			// Expected with a German decimal comma and one decimal place.
			assertEquals("2,3", Format.deepToString(2.25));
		} finally {
			Format.setFormat("%d", int.class);
			Format.useLocale(Locale.ENGLISH);
		}
	}

	@Test
	public void enumerationLabels() {
		Enumeration roman = new Enumeration(Enumeration.roman);
		assertEquals("I. ", roman.next());
		assertEquals("II. ", roman.next());
		assertEquals("MCMXCIV", Enumeration.asRoman(1994));
		assertEquals("IV", Enumeration.asRoman(-4));

		Enumeration letters = new Enumeration(0, Enumeration.letters);
		assertEquals("A. ", letters.next());
		assertEquals("B.B.", Enumeration.asLetter(27));

		Enumeration numbers = new Enumeration(5, 2, Enumeration.numerical);
		assertEquals("5: ", numbers.next());
		assertEquals("7: ", numbers.next());
		// The copy continues from the original's position but counts on its own: both yield "9: "
		// next.
		Enumeration copy = new Enumeration(numbers);
		assertEquals("9: ", copy.next());
		assertEquals("9: ", numbers.next());
		assertEquals("5: ", copy.first());
		numbers.reset();
		assertEquals("5: ", numbers.next());
		// reset(1, 3) restarts at 1 with step 3: the first next gives 1, the second gives "4: ".
		numbers.reset(1, 3);
		numbers.next();
		assertEquals("4: ", numbers.next());
	}
}
