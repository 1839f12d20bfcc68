/*
 * Tests console programs by feeding them typed input and checking the numbers they print. Each
 * test queues input through the capture rule, runs a program's main method, then looks up printed
 * values by key string and converts them for assertions. All three rules are built from the shared
 * opt value and chained with capture outermost, then trace, then messenger. The runner orders
 * tests using @AfterMethod, and both later tests name testRechnerPositiv.
 */
package de.lansavik.junit.test;

import de.lansavik.junit.annotations.AfterMethod;
import de.lansavik.junit.annotations.TestDescription;
import de.lansavik.junit.base.ICaptureRules;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.PassTrace;
import de.lansavik.junit.rules.CaptureRule;
import de.lansavik.junit.rules.MessengerRule;
import de.lansavik.junit.rules.RuleControl;
import de.lansavik.junit.rules.TraceRule;
import de.lansavik.junit.runner.TopologicalSortRunner;
import de.lansavik.junit.test.examples.Add;
import de.lansavik.junit.test.examples.Rechner;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

/**
 * 
 * Diese Klasse demonstriert eine generische Testklasse.
 * 
 * 
 */

@RunWith(TopologicalSortRunner.class)
public class ConsoleTest {
	/*
	 * Optionen für das Verhalten der Regeln. 
	 */
	public RuleControl opt = RuleControl.NONE;
	
	/*
	 * Die Regeln werden über ihre Interfaces angesprochen. 
	 */
	public IMessengerRules messenger = MessengerRule.newInstance(opt);
	/**
	 * Field initializers run in declaration order, so opt is already RuleControl.NONE when each
	 * rule instance is created here.
	 */
	public ICaptureRules capture = CaptureRule.newInstance(opt);
	public ITraceRules trace = TraceRule.newInstance(opt);
	
	/*
	 * Die Regel chain umschliesst alle Testmethoden mit den Regeln
	 * capture, trace und messenger. 
	 */
	@Rule
	public TestRule chain = RuleChain
			.outerRule(capture)
			.around(trace)
			.around(messenger);
	
	/*
	 * Es folgen diverse Testmethoden.
	 */

	/**
	 * Positiver Fall
	 */
	@Test(timeout = 1000)
	@TestDescription("Rechenoperationen mit den Zahlen 2 und 5.")
	public void testRechnerPositiv() {
		

		// The two values are queued before main is called, because the program consumes its input
		// while main runs.
		capture.input("2","5");

		// Null arguments are passed, so the program gets its numbers only from the queued input.
		Rechner.main(null);
		

		// keyPresent receives all four operation keys in one call.
		Assert.assertTrue("Erwarteten Schlüssel nicht gefunden"
				, capture.keyPresent("2 + 5", " 2 - 5", " 2 x 5", " 2 / 5"));
		// Checks that the literal placeholder text "x + y" never appears in the captured output.
		Assert.assertTrue("Nicht Erwartet: x + y", capture.keyAbsent("x + y"));

		int actual;
		
		trace.add("Addition........: 2 + 5");
		// output finds the value printed for the key and converts it to int, so "2 + 5" yields 7,
		// boxed as Integer and then unboxed.
		actual = (Integer) capture.output("2 + 5", int.class);
		Assert.assertEquals("2 + 5: ", 7, actual);

		trace.add("Subtraktion.....: 2 - 5");
		actual = (Integer) capture.output("2 - 5", int.class);
		Assert.assertEquals("2 - 5: ", -3, actual);

		trace.add("Multiplikation..: 2 x 5");
		actual = (Integer) capture.output("2 x 5", int.class);
		Assert.assertEquals("2 x 5: ", 10, actual);

		trace.add("Division........: 2 / 5");
		actual = (Integer) capture.output("2 / 5", int.class);
		// 2 / 5 is 0.4, which int division truncates to 0.
		Assert.assertEquals("2 / 5: ", 0, actual); // int-Ganzzahldivision

	}
	
	/**
	 * Negativer Fall
	 */
	@Test(timeout = 1000)
	@TestDescription("Rechenoperationen mit den Zahlen -6 und -2.")
	@AfterMethod("testRechnerPositiv")
	public void testRechnerNegativ() {

		// The keys embed the signs, so subtraction is looked up as "-6 - -2".
		capture.input("-6","-2");

		Rechner.main(null);

		Assert.assertTrue("Erwarteten Schlüssel nicht gefunden"
				, capture.keyPresent("-6 + -2", "-6 - -2", "-6 x -2", "-6 / -2"));
		Assert.assertTrue("Nicht Erwartet: x + y", capture.keyAbsent("x + y"));

		int actual;
		
		trace.add("Addition........: -6 + -2");
		actual = (Integer) capture.output("-6 + -2", int.class);
		Assert.assertEquals("-6 + -2: ", -8, actual);

		trace.add("Subtraktion.....: -6 - -2");
		actual = (Integer) capture.output("-6 - -2", int.class);
		Assert.assertEquals("-6 - -2: ", -4, actual);

		trace.add("Multiplikation..: -6 * -2");
		actual = (Integer) capture.output("-6 x -2", int.class);
		Assert.assertEquals("-6 x -2: ", 12, actual);

		trace.add("Division........: -6 / -2");
		actual = (Integer) capture.output("-6 / -2", int.class);
		// -6 / -2 is exactly 3, so integer truncation has no effect here.
		Assert.assertEquals("-6 / -2: ", 3, actual);

	}
	
	
	/**
	 * Addieren zweier Fliesskommazahlen
	 */

	@Test(timeout = 1000)
	@TestDescription("Addieren zweier Fliesskommazahlen.")
	@AfterMethod("testRechnerPositiv")
	public void testAdd() {
		
		capture.input("6.0","2.0");

		Add.main(null);

		trace.add("Addition........: 6.0 + 2.0");
		// The "Ergebnis" value is converted to double, giving 8.0 for inputs 6.0 and 2.0.
		double actual =  (Double) capture.output("Ergebnis", double.class);
		// Unlike the other tests, this comparison is not asserted directly; its outcome is
		// recorded in the trace.
		trace.addInfo(PassTrace.ifEquals("6.0 + 2.0", "8.0", actual));
		
		// The test passes only if the trace reports zero occurrences after the comparison above.
		Assert.assertTrue("Fehler bei der Addition!",trace.getOccurrences()==0);
	
	}

}
