/*
 * Runs the Program fixture through JUnitRun to test CaptureRule, which splits console lines into
 * key/value pairs that the test then queries. Program checks separators, typed lookups, presence
 * checks, regex matching, key/value swapping, preprocessors, collateral checks, fetched lines,
 * trace and print output, and collecting captured values. The outer tests pass only if every
 * fixture test passes.
 */
package de.lansavik.junit.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.JUnitRun;
import de.lansavik.junit.base.ICaptureRules;
import de.lansavik.junit.evaluation.collectors.CaptureCollector;
import de.lansavik.junit.test.ConsoleTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Result;

public class CaptureRuleTest {

	public static class Program {
		@Rule
		public ICaptureRules capture = CaptureRule.newInstance();

		@Test
		public void separatorAndQueries() {
			// Lines printed after capture() starts are split at ":"; "ohne Paar" has no separator
			// and is not counted as a key.
			capture.capture(":");
			System.out.println("Name :  Hans  Meier");
			System.out.println("Alter: 42");
			System.out.println("ohne Paar");
			// Key and lookup are trimmed and inner blank runs collapse, so "Name :  Hans  Meier"
			// gives "Hans Meier".
			assertEquals("Hans Meier", capture.output("Name"));
			assertEquals(42, (int) (Integer) capture.output(" Alter ", int.class));
			// The second argument drops the leading "Hans" from the value.
			assertEquals("Meier", capture.output("Name", "Hans"));
			assertEquals(ICaptureRules.NOENTRYFOUND, capture.output("Beruf"));
			// A missing key gives NOENTRYFOUND as text, but null when a type is asked for.
			assertNull(capture.output("Beruf", int.class));
			assertEquals(Collections.singletonList("Schluessel \"Beruf\" nicht vorhanden!"),
					capture.keysPresent("Name", "Beruf"));
			assertEquals(Collections.singletonList("Schluessel \"Alter\" unerwartet vorhanden!"),
					capture.keysAbsent("Alter", "Beruf"));
			// Output printed after earlier queries is still captured, so Beruf now counts as
			// present.
			System.out.println("Beruf: Lehrer");
			assertTrue(capture.keyPresent("Beruf"));
			assertEquals(Arrays.asList("Name", "Alter", "Beruf"), capture.keyOder());
			// With "-" as separator and 0, "a-b-c" gives "b" for key a.
			capture.capture("-", 0);
			System.out.println("a-b-c");
			assertEquals("b", capture.output("a"));
		}

		@Test
		public void matchSwapAndPreprocessor() {
			// The op group gives the key and r the value. match also applies to lines captured
			// before the call.
			capture.capture().match("(?<op>\\w+)\\((?<a>\\d+),(?<b>\\d+)\\) liefert (?<r>\\d+)", "op", "r");
			System.out.println("Aufruf: add(2,3) liefert 5");
			assertEquals("5", capture.output("add"));
			// Several value groups are joined with single spaces.
			capture.match("(?<op>\\w+)\\((?<a>\\d+),(?<b>\\d+)\\) liefert (?<r>\\d+)", "op", "a", "b", "r");
			assertEquals("2 3 5", capture.output("add"));
			// With no value group, the whole line is the value.
			capture.match("(?<op>add)", "op");
			assertEquals("Aufruf: add(2,3) liefert 5", capture.output("add"));

			// A swapped pair makes the right side the key, so "7 = sieben" stores 7 under sieben.
			capture.capture().swapKeyValue();
			System.out.println("7 = sieben");
			assertEquals("7", capture.output("sieben"));

			// The key preprocessor also runs on lookups, so both "ab" and "a-b" find "a-b = 1".
			capture.capture().preProcessor(ICaptureRules.KEY, s -> s.replace("-", ""));
			System.out.println("a-b = 1");
			assertEquals("1", capture.output("ab"));
			assertEquals("1", capture.output("a-b"));
			// Resetting the preprocessors reprocesses the captured lines, so "ab" is no longer a
			// key.
			capture.preProcessorDefaults();
			assertEquals("1", capture.output("a-b"));
			assertFalse(capture.keyPresent("ab"));
		}

		@Test
		public void collateralFetchTraceAndCollector() {
			capture.capture();
			System.out.println("rot = 1");
			System.out.println("rot gruen = 2");
			System.out.println("blau = 3");
			// Only "rot = 1" passes; the lines for "rot gruen" and "blau" each give a message.
			List<String> errors = capture.keysCollateral("rot", "gruen");
			assertEquals(2, errors.size());
			assertTrue(errors.get(0).contains("rot gruen = 2"));
			assertTrue(errors.get(1).contains("blau = 3"));

			// fetchOutput takes a line without printing it and reports whether it held a pair.
			assertTrue(capture.fetchOutput("gelb = 4"));
			assertFalse(capture.fetchOutput("kein Paar"));
			assertEquals("4", capture.output("gelb"));

			// Fetched lines are part of the numbered trace.
			assertEquals(Arrays.asList("1: rot = 1", "2: rot gruen = 2", "3: blau = 3", "4: gelb = 4"),
					capture.toTrace().getTrace());
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			capture.setConsoleOut(new PrintStream(buffer, true));
			capture.print();
			assertTrue(buffer.toString().startsWith("rot = 1"));
			// The collector takes the captured values in print order.
			assertEquals(Arrays.asList("1", "2", "3", "4"),
					new CaptureCollector<String>(TraceRule.newInstance(), capture).collectAll().presentationOrder());
		}
	}

	@Test
	public void capturesAndEvaluatesProgramOutput() {
		Result result = new JUnitRun(Program.class).result;
		assertEquals("[]", result.getFailures().toString());
		assertEquals(3, result.getRunCount());
	}

	@Test
	public void consoleTestPasses() {
		Result result = new JUnitRun(ConsoleTest.class).result;
		assertEquals("[]", result.getFailures().toString());
		assertEquals(3, result.getRunCount());
	}
}
