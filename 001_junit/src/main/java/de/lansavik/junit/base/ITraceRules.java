package de.lansavik.junit.base;

import de.lansavik.junit.common.Enumeration;
import de.lansavik.junit.rules.RuleControl;
import de.lansavik.junit.rules.TraceRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public interface ITraceRules extends TestRule
{
	/**
	 * Message for the occurrence methods when this interface's defaults are not overridden.
	 */
	static final String	INVALID	="Im Status \"DISABLE\" kann die Anzahl der Ereignisse nicht ermittelt werden!";

	/**
	 * Plain pass-through: the test statement runs unchanged.
	 */
	default Statement apply ( Statement base, Description description )
	{
		return new Statement()
		{
			@Override
			public void evaluate () throws Throwable
			{
				base.evaluate ();
			}
		};
	}

	/**
	 * Erzeugt neues, Sub-Trace. Dieses wird mit den entsprechenden Optionen (uebergeben)
	 * ausgestattet und in einem Vaterobjekt kann im Anschluss hinzugefuegt werden.
	 *
	 * @param option RuleOptionen, wie z.B. Anzeigeoptionen.
	 * @return Neues Submodul-Objekt.
	 */
	default ITraceRules newSubtrace ( RuleControl... option )
	{
		// Same call and options as newPartTrace, so both currently produce the same kind of
		// object.
		return TraceRule.newInstance ( option );
	}

	/**
	 * Erzeugt neues Teil-Trace mit den uebergebenen Optionen.
	 *
	 * @param option RuleOptionen, wie z.B. Anzeigeoptionen.
	 * @return Neues Submodul-Objekt.
	 */
	default ITraceRules newPartTrace ( RuleControl... option )
	{
		return TraceRule.newInstance ( option );
	}

	/**
	 * Traceausgabe einer Nachricht mit optionalen Formatargumenten.
	 *
	 * @param t        Nachricht
	 * @param optional Formatargumente
	 */
	default void add ( String t, Object... optional )
	{
	}

	/**
	 * Traceausgabe eines Subtraces, das mit {@link #newSubtrace(RuleControl...)} erzeugt wurde.
	 *
	 * @param trace Subobjekt.
	 */
	default void add ( ITraceRules trace )
	{
	}

	/**
	 * Traceausgabe eines Subtraces gemaess Bedingung.
	 *
	 * @param trace Subobjekt.
	 * @param condition Bedingung.
	 */
	default void add ( ITraceRules trace, boolean condition )
	{
	}

	/**
	 * Traceausgabe einer Testbedingung.
	 *
	 * @param issue Testbedingung.
	 */
	default void add ( IPassTrace issue )
	{
	}

	/**
	 * Traceausgabe einer Information mit optionalen Formatargumenten.
	 *
	 * @param t        Nachricht
	 * @param optional Formatargumente
	 * @see #add(String, Object...)
	 */
	default void addInfo ( String t, Object... optional )
	{
	}

	default void addInfo ( IPassTrace issue )
	{
	}

	default void addInfo ( Object t )
	{
	}

	default <T> void addInfo ( T[] array )
	{
	}

	default void addInfo ( int[] array )
	{
	}

	default void addInfo ( float[] array )
	{
	}

	default void addInfo ( double[] array )
	{
	}

	default <T> void addInfo ( T[][] array )
	{
	}

	default void addInfo ( int[][] array )
	{
	}

	default void addInfo ( float[][] array )
	{
	}

	default void addInfo ( double[][] array )
	{
	}

	default int getOccurrences ()
	{
		// Throws instead of returning 0; only implementations that count occurrences may be asked
		// for them.
		throw new RuntimeException( INVALID );
	}

	default boolean hasOccurrences ()
	{
		// Also throws rather than returning false, for the same reason as getOccurrences.
		throw new RuntimeException( INVALID );
	}

	default void resetOccurrence ()
	{
	}

	default List<String> getTrace ()
	{
		// A new empty list per call; size() returns 0 independently of it.
		return new ArrayList<> ();
	}

	default int size ()
	{
		return 0;
	}

	default void enumeration ( Enumeration paragraph )
	{
	}

	default Enumeration getEnumeration ()
	{
		// A new default Enumeration per call, counting "1: ", "2: " and so on; values passed to
		// enumeration(...) are not kept by these defaults.
		return new Enumeration ();
	}

	default boolean hasOption ( RuleControl option )
	{
		// No option is ever reported by the default.
		return false;
	}

	 /**
	  * Ausgabe einer einfachen Trennzeile.
	  *
	  */
	default void separator ()
	{
	}

	/**
	 * Ausgabe einer verzierten Trennzeile.
	 *
	 * @param ch : Trennzeichen
	 */
	default void separator ( char ch )
	{
	}

	/**
	 * Ausgabe einer einfache Trennzeile gemaess Bedingung.
	 *
	 */
	default void separator ( boolean condition )
	{
	}

	/**
	 * Ausgabe einer verzierten Trennzeile gemaess Bedingung.
	 *
	 * @param ch : Trennzeichen
	 */
	default void separator ( char ch, boolean condition )
	{
	}

	default void clear ()
	{
	}

	default void reset ( int startParagraph )
	{
	}
}
