/*
 * Tests the text parser that reads toString-like output into a tree queried by dotted paths, the
 * tokenizer errors, a token-printing demo, the boolean expression Solver and DefineArguments. The
 * error helper turns an expected ParserException into its message, so each failure case is one
 * assertion.
 */
package de.lansavik.junit.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.lansavik.junit.test.examples.DataArray;
import de.lansavik.junit.test.examples.DataClass;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ParserTest {

	/**
	 * fail() throws, so the closing return is reached only in form.
	 */
	private static String error(Runnable run) {
		try {
			run.run();
		} catch (ParserException e) {
			return e.getMessage();
		}
		fail("ParserException erwartet");
		return null;
	}

	@Test
	public void readsNestedObjectsAndArraysByPath() {
		DataArray a = new DataArray(3);
		a.add(new DataClass("AAA", 20));
		a.add(new DataClass("BBB", 30));
		// The input nests an object, an empty array, a nested array, a negative decimal, a dotted
		// name and a hyphenated id.
		Parser parser = new Parser("Wrapper [data=" + a + ", leer=[], matrix=[[1, 2], [3]], wert=-1.5, name=de.lansavik, id=a-b]").parse();
		// An object node yields its class name and an array yields its element count ("2", "0" for
		// the empty leer); "[n]" picks an element.
		assertEquals("Wrapper", parser.get("result"));
		assertEquals("DataArray", parser.get("result.data"));
		assertEquals("2", parser.get("result.data.size"));
		assertEquals("2", parser.get("result.data.array"));
		assertEquals("BBB", parser.get("result.data.array.[1].name"));
		assertEquals("0", parser.get("result.leer"));
		assertEquals("3", parser.get("result.matrix.[1].[0]"));
		assertEquals("-1.5", parser.get("result.wert"));
		assertEquals("de.lansavik", parser.get("result.name"));
		assertEquals("a-b", parser.get("result.id"));
		// A path that does not exist yields null rather than an exception.
		assertNull(parser.get("result.fehlt.name"));
		Parser quoted = new Parser("Pair [a=\"x\", b=\"y\"]").parse();
		// Quoted values keep their quotes.
		assertEquals("\"x\"", quoted.get("result.a"));
		assertEquals("\"y\"", quoted.get("result.b"));
	}

	@Test
	public void parserAndTokenizerErrors() {
		// Text after the closing bracket ends the parse with the rest named in the message.
		assertEquals("Parser terminated at: Rest", error(() -> new Parser("A [x=1] Rest").parse()));
		assertEquals("Unexpected character in input: \u00a7]", error(() -> new Parser("A [x=\u00a7]").parse()));
		assertEquals("Unexpected <EOF>", error(() -> new Parser("A [x=1").parse()));
	}

	@Test
	public void demoPrintsTokens() {
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The demo writes to System.out, so output goes into a buffer, and the finally block
		// restores the console even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			de.lansavik.junit.parser.Test.main(null);
		} finally {
			System.setOut(console);
		}
		String[] lines = buffer.toString().split("\\R");
		// Each printed line pairs a numeric token code with the token text.
		assertEquals("6 DataArray", lines[1]);
		assertEquals("1 [", lines[2]);
		assertEquals("2 ]", lines[lines.length - 1]);
	}

	@Test
	public void solverOperators() {
		// Names passed to solve are true and all others false; symbolic and word operators are
		// both accepted.
		assertTrue(new Solver("a && !b").solve("a"));
		assertFalse(new Solver("a AND NOT b").solve("a", "b"));
		assertTrue(new Solver("a | b").solve("b"));
		assertFalse(new Solver("a ^ b").solve("a", "b"));
		assertTrue(new Solver("a XOR b").solve("b"));
		assertTrue(new Solver("(a || b) && c").solve("b", "c"));
		assertFalse(new Solver("a || (b && c)").solve("b"));
		Map<String, Boolean> args = new HashMap<>();
		args.put("a", false);
		assertTrue(new Solver("!a").solve(args));
		Solver unknown = new Solver("a & x");
		// The unknown "x" counts as false until the ID handler supplies a value for it.
		assertFalse(unknown.solve("a"));
		unknown.setIDHandler((result, token) -> token.getSequence().equals("x"));
		assertTrue(unknown.solve("a"));
		// Words that only start with an operator word (ANDROID, ORACLE, XORG, NOTEBOOK) are read
		// as identifiers.
		assertTrue(new Solver("ANDROID && ORACLE || XORG").solve("ANDROID", "ORACLE"));
		assertFalse(new Solver("NOTEBOOK").solve());
		assertTrue(new Solver("NOT (a)").solve());
	}

	@Test
	public void solverAndDefineArgumentsErrors() {
		assertEquals("Operator expected. Got: b", error(() -> new Solver("a b").solve()));
		assertEquals("Operator expected. Got: c", error(() -> new Solver("(a & b c) | d").solve()));
		assertEquals("Error in expression: a &", error(() -> new Solver("a &").solve()));

		Map<String, Boolean> expected = new HashMap<>();
		expected.put("a", true);
		expected.put("b", false);
		// A bare name means true, and ";" also works as a separator here.
		assertEquals(expected, new DefineArguments().asMap("a; b=false"));
		assertEquals(Collections.singletonMap("trueColor", true), new DefineArguments().asMap("trueColor"));
		assertEquals("true/false expected. Got: c", error(() -> new DefineArguments().asMap("a=c")));
		// When the separator is missing, the message names the next token.
		assertEquals(", expected. Got: b", error(() -> new DefineArguments().asMap("a b")));
		assertEquals("Identifier expected. Got: =", error(() -> new DefineArguments().asMap("a, =")));
		// Two definitions, a and b=false, give an array of length 1.
		assertEquals(1, new DefineArguments().asArray("a, b=false").length);
	}
}
