/*
 * Tests each collector type, showing how raw input becomes entries whose presentation is built
 * from a format string and their parts. CSV rows, reflective method calls, named functions, parsed
 * toString text, plain arrays and toString results are each collected, and the trace records the
 * calls made and any null cases. Collectors keep their results, so later collect calls add to
 * earlier ones.
 */
package de.lansavik.junit.evaluation.collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.rules.TraceRule;
import de.lansavik.junit.test.examples.DataArray;
import de.lansavik.junit.test.examples.DataClass;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CollectorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ITraceRules trace = TraceRule.newInstance();

	@Test
	public void csvCollector() throws Exception {
		// The key function takes the first CSV part; the format "%s:%s" joins the first two parts.
		CsvCollector<String, String> csv = new CsvCollector<>(trace, "%s:%s", (c, p) -> (String) p[0]);
		// Blanks around the separator are trimmed, so "a , 1" becomes parts "a" and "1".
		assertEquals("a:1", csv.collect("a , 1").getPresentation());
		// Extra arguments are appended as further parts, so "x" becomes part 2.
		assertEquals("x", csv.collect("b,2", "x").getPart(2));
		// The function maps the parsed parts to extra parts: "3" * 2 gives 6 as part 2.
		assertEquals(6, csv.collect("c,3", (c, p) -> new Object[] { Integer.parseInt(p[1]) * 2 }).getPart(2));
		File file = folder.newFile("daten.csv");
		Files.write(file.toPath(), Arrays.asList("Kopf", "d;4", "e;5", "f;6"));
		// Rows 1 and 2 are read: the header row 0 and row 3 ("f;6") are left out.
		csv.useSeparator(";").useCsvRows(1, 3).collectAll(file.getPath());
		// storage() also holds the earlier single collects, so a to c come before d and e.
		assertEquals("[a:1, b:2, c:3, d:4, e:5]", csv.storage().toString());
		CsvCollector<String, String> list = new CsvCollector<>(trace, "%s:%s@%s", (c, p) -> (String) p[0]);
		assertEquals("[p:1@v1, q:2@v1]", list.collectAll(Arrays.asList("p,1", "q,2"), "v1").toString());
	}

	@Test
	public void methodCollector() {
		MethodCollector<Integer, String> mc = new MethodCollector<>(trace, String.class, "%s/%s/%s",
				(c, s) -> c.index());
		// Each definition gives a method name, a return type and parameter types; the text after
		// "~" is not part of the called name, as the trace shows.
		mc.define("length", int.class).define("charAt", char.class, int.class).define("substring~von", String.class,
				int.class);
		mc.useIdentifier("s", "[", "]");
		// Argument arrays go to the methods that take parameters, in order: charAt(1) gives "a"
		// and substring(2) gives "llo".
		assertEquals("5/a/llo", mc.collect("hallo", new Object[] { 1 }, new Object[] { 2 }).getPresentation());
		// Going by the result, the functions pass 0 to charAt and 1 to substring, so "welt" gives
		// 4, "w" and "elt".
		assertEquals("4/w/elt", mc.collectFunc("welt", i -> new Object[] { i }, i -> new Object[] { i }).getPresentation());
		// The identifier with brackets shows the item index, here s[0].
		assertEquals(Arrays.asList("1: Aufruf der Methode s[0].length().", "2: Aufruf der Methode s[0].charAt(1).",
				"3: Aufruf der Methode s[0].substring(2)."), trace.getTrace().subList(0, 3));
	}

	@Test
	public void functionalCollector() {
		FunctionalCollector<Integer, String> fc = new FunctionalCollector<>(trace, "%s %s %s", (c, s) -> c.index());
		// "teil~a" has a default argument of 1, and "slot" returns its own definition index, 2.
		fc.define("laenge", (s, call) -> s.length()).define("teil~a", (s, call) -> s.substring(call.asInt(0)), 1)
				.define("slot", (s, call) -> call.index());
		fc.useIdentifier("w");
		assertEquals("5 allo 2", fc.collect("hallo").getPresentation());
		// An argument given to collect takes the place of the default, and it is kept: the next
		// "abcd" uses 2 and gives "cd".
		assertEquals("4 lt 2", fc.collect("welt", new Object[] { 2 }).getPresentation());
		assertEquals("4 cd 2", fc.collect("abcd").getPresentation());
		// Redefining with 3 sets the default again, so "abcd" gives "d".
		fc.define("teil~a", 3);
		assertEquals("4 d 2", fc.collect("abcd").getPresentation());
		// Each collected item traces three calls, so the fifth line is the teil call on "welt"
		// with 2.
		assertEquals("5: Aufruf der Methode w.teil(2).", trace.getTrace().get(4));
	}

	@Test
	public void parserCollector() {
		DataArray a = new DataArray(2);
		a.add(new DataClass("AAA", 20));
		a.add(new DataClass("BBB", 30));
		ParserCollector<Integer, String> pc = new ParserCollector<>(trace, "%s:%s", (c, p) -> c.index());
		// The path "array" picks every element of the parsed toString text; "array.[1]" below
		// picks one element only.
		assertEquals("[AAA:20, BBB:30]", pc.collectAll(a.toString(), "array", "name", "alter").toString());
		assertEquals("BBB:30", pc.collect(a.toString(), "array.[1]", "name", "alter").getPresentation());
		// A null source still gives an entry whose parts print as null, and the trace records the
		// cause.
		assertEquals("null:null", pc.collect(null, "array", "name", "alter").getPresentation());
		assertEquals("1: <Parser source ist null>", trace.getTrace().get(0));
	}

	@Test
	public void templateAndToStringCollectorsWithNull() {
		TemplateCollector<Integer, String> tc = new TemplateCollector<>(trace, (c, s) -> c.index());
		tc.useIdentifier("liste");
		// A null element is shown as "<[null]>" rather than being skipped.
		assertEquals("[a, <[null]>]", tc.collectAll(new String[] { "a", null }).toString());
		tc.collectAll((String[]) null);
		assertEquals("1: Instanz liste ist null.", trace.getTrace().get(0));

		ToStringCollector<Integer, Object> sc = new ToStringCollector<>(trace, (c, o) -> c.index());
		Object nullString = new Object() {
			@Override
			public String toString() {
				return null;
			}
		};
		sc.useIdentifier("d", "[", "]");
		// An object whose toString returns null is shown as "<null>", as distinct from a null
		// element.
		assertEquals("[x, <null>, <[null]>]", sc.collectAll(Arrays.asList("x", nullString, null)).toString());
		assertEquals("2: Aufruf der Methode d[0].toString().", trace.getTrace().get(3));
		trace.clear();
		assertTrue(sc.protectedToString(nullString).endsWith("[<null>]"));
		// protectedToString traces a call with empty brackets, d[], since no index is given.
		assertEquals("1: Aufruf von d[].toString().", trace.getTrace().get(0));
		assertEquals(null, sc.protectedToString(null));
		assertEquals("d[0]", sc.identifier(0));
	}
}
