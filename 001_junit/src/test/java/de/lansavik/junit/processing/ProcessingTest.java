/*
 * Tests the string processing parts: a Processor that keeps a named chain of functions per key,
 * number notation converters, a character lookup table, and small helpers for spaces, braces,
 * letters and nulls. Chains apply their functions in the order they were added.
 */
package de.lansavik.junit.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ProcessingTest {

	@Test
	public void processorAssignAppendApply() {
		Processor<String, String> p = new Processor<>("k", Letters.toUpperCase);
		p.append("k", Braces.curly, Braces.square);
		// Upper-casing runs first, then the curly braces, then the square ones: "a" gives "[{A}]".
		assertEquals("[{A}]", p.apply("k", "a"));
		// assign replaces the chain; append adds to it, or creates it for a new key.
		p.assign("k", Spaces.trim);
		assertEquals("a", p.apply("k", " a "));
		p.append("neu", Braces.curved);
		assertEquals("(a)", p.apply("neu", "a"));
		// An unknown key, or a key assigned an empty chain, returns the input unchanged.
		assertEquals(" a ", p.apply("fehlt", " a "));
		p.assign("k");
		assertEquals(" a ", p.apply("k", " a "));
	}

	@Test
	public void notation() {
		// Only "3,14" changes; the grouped "1.234,5" and "x3,5", which follows a letter, stay as
		// they are.
		assertEquals("Preis 3.14 und 1.234,5 x3,5", Notation.english.apply("Preis 3,14 und 1.234,5 x3,5"));
		assertEquals("Preis 3,14", Notation.german.apply("Preis 3.14"));
		// Grouping is inserted every three digits before the decimal mark, and a minus sign is
		// kept; 999 needs none.
		assertEquals("1,234,567.5 und -1,234", Notation.englishDelimiter.apply("1234567,5 und -1234"));
		assertEquals("1.234.567,5 und 999", Notation.germanDelimiter.apply("1234567.5 und 999"));
	}

	@Test
	public void lookUpTableAndUmlaute() {
		LookUpTable lut = new LookUpTable().put('a', "4").put('e', "3");
		assertEquals("h4s3", lut.apply("hase"));
		// With one function it replaces the unmapped letters. With two, the first replaces the
		// mapped letters and the second the unmapped ones.
		assertEquals("_4_3", lut.apply("hase", c -> "_"));
		assertEquals("-#-#", lut.apply("hase", c -> "#", c -> "-"));
		// Later tables win for the same character (a becomes "A"); lut itself still maps a to "4"
		// afterwards.
		LookUpTable merged = lut.merge(new LookUpTable().put('a', "A"), new LookUpTable().put('s', "5"));
		assertEquals("hA53", merged.apply("hase"));
		assertEquals("h4s3", lut.apply.apply("hase"));
		assertEquals("Groesse Uebel", Umlaute.replace.apply("Gr\u00f6\u00dfe \u00dcbel"));
	}

	@Test
	public void spacesBracesLettersPrevent() {
		// Runs of blanks and tabs collapse to one space and the ends are trimmed.
		assertEquals("a b", Spaces.removeUnnecessary.apply("  a \t b "));
		assertEquals("ab", Spaces.removeAll.apply(" a b "));
		assertEquals("a~b", Spaces.toTilde.apply("a b"));
		assertEquals("a\u2423b", Spaces.toOpenBox.apply("a\tb"));
		assertEquals("<a>", Braces.lace.apply("a"));
		assertEquals("a<0>b", Letters.markZero.apply("a\0b"));
		assertEquals("x", Letters.toLowerCase.apply("X"));
		assertEquals("", Prevent.avoidNull.apply(null));
		assertEquals("<Schluessel / Wert nicht vorhanden!>", Prevent.avoidEmpty.apply(""));
		assertEquals("<null>", Prevent.signalNull.apply(null));
		assertFalse(Prevent.signalNull.apply("a").isEmpty());
	}
}
