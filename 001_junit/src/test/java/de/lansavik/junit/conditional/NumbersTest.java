/*
 * Tests the Real, Natural, SingleChar and MultiChar value types: building lists from range strings
 * such as "1..2:0.5", membership tests, rounding to the set number of decimal places, and
 * comparisons. Real.properties is static state, so each test sets what it needs.
 */
package de.lansavik.junit.conditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class NumbersTest {

	/**
	 * Restores two places with HALF_UP after every test, so settings changed here do not reach
	 * other tests.
	 */
	@After
	public void resetReal() {
		Real.properties(2, RoundingMode.HALF_UP);
	}

	@Test
	public void realBuildAndIsIn() {
		Real.properties(2);
		// The range 1..2 with step 0.5 expands to 1, 1.5 and 2, followed by the single value 5.
		assertEquals("[1.00, 1.50, 2.00, 5.00]", Real.build("[1..2:0.5, 5]").toString());
		assertEquals("[3.00, 2.00, 1.00]", Real.build("3..1").toString());
		// 2.001 is expected as 2.00 at two decimal places.
		assertEquals("[1.00, 2.00]", Real.build(1, 2.001).toString());
		assertEquals("[0.50]", Real.build("%.1f", 0.5).toString());
		assertTrue(Real.valueOf(2.5).isIn("[1, 2..3:0.5]"));
		// 2.25 is not on the 0.5 grid starting at 2, so it is not in the list.
		assertFalse(Real.valueOf(2.25).isIn("[1, 2..3:0.5]"));
		assertTrue(Real.valueOf(2.25).isIn(Real.build("2.25")));
		assertTrue(Real.valueOf(1.5).rangeOf(Real.valueOf(1), Real.valueOf(2), Real.valueOf(0.5)));
		assertFalse(Real.valueOf(1.6).rangeOf(Real.valueOf(1), Real.valueOf(2), Real.valueOf(0.5)));
		Locale locale = Locale.getDefault();
		// The default locale is switched for one check and restored in finally.
		try {
			Locale.setDefault(Locale.GERMANY);
			assertFalse(Real.valueOf("0.5").isIn("%.1f..%.1f", 3.0, 4.0));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void realDecimalPlacesAndRounding() {
		Real.properties(3);
		assertEquals("123.455", Real.valueOf("123.4551").toString());
		// At three places 123.4551 rounds to 123.455, which differs from 123.456.
		assertFalse(Real.valueOf(123.456).isEqual(123.4551));
		Real.properties(1, RoundingMode.DOWN);
		// DOWN cuts off digits: 1.29 becomes 1.2, and 0.04 becomes zero at one place.
		assertEquals("1.2", Real.valueOf("1.29").toString());
		assertTrue(Real.valueOf("0.04").isZero());
		Real.properties(2, RoundingMode.HALF_UP);
		// From the string "1.005", HALF_UP at two places is expected to give 1.01.
		assertEquals("1.01", Real.valueOf("1.005").toString());
		assertTrue(Real.valueOf(3.45).isGreater(3.4349));
		assertTrue(Real.valueOf(3.45).isLower(3.4651));
	}

	@Test
	public void naturalBuildAndIsIn() {
		// In "1:10:3" the step 3 from 1 gives 1, 4, 7 and 10.
		assertEquals("[1, 4, 7, 10, 20]", Natural.build("[1:10:3, 20]").toString());
		assertEquals("[5, 4, 3]", Natural.build("5..3").toString());
		assertEquals("[2, 1]", Natural.build(2, 1).toString());
		assertTrue(Natural.valueOf(7).isIn("[1, 5..7, 9]"));
		assertTrue(Natural.valueOf(7).isIn("1:9:3"));
		// 8 lies between 1 and 9 but not on the step grid 1, 4, 7.
		assertFalse(Natural.valueOf(8).isIn("1:9:3"));
		assertFalse(Natural.valueOf(4).isIn("5..2"));
		assertTrue(Natural.valueOf(7).rangeOf(Natural.valueOf(1), Natural.valueOf(9), Natural.valueOf(3)));
		assertTrue(Natural.valueOf(5).isIn(Natural.build(Arrays.asList(3L, 5L).toString())));
	}

	@Test
	public void singleAndMultiChar() {
		assertEquals(Arrays.asList('a', 'c', 'e', 'x'), SingleChar.fill("[a..e:2, x]"));
		// A malformed range with too many colons is expected to yield null.
		assertNull(SingleChar.fill("a:b:1:2"));
		assertTrue(SingleChar.format('e').isIn("[a..z:2]"));
		assertFalse(SingleChar.format('d').isIn("a..z:2"));
		assertTrue(SingleChar.format('q').isIn('p', 'q'));
		assertEquals("'a'", SingleChar.format('a', "'%c'").toString());

		assertTrue(MultiChar.format("Bert").isIn("[Anna..Carl, Zoe]"));
		// The comparison is case-sensitive: "bert" is expected to lie outside Anna..Carl.
		assertFalse(MultiChar.format("bert").isIn("Anna..Carl"));
		assertFalse(MultiChar.format("Zoe").isIn("A..B..C, Zoe"));
		assertTrue(MultiChar.format("b").isGreater("a"));
		assertEquals("<b>", MultiChar.format("b", "<%s>").toString());
	}
}
