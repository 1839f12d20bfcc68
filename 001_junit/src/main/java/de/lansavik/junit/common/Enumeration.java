/*
 * Enumeration produces running labels for list items: a counter holds a start value, a current
 * index and an increment, and each next() hands the current index to a formatting function and
 * then advances it. first() and reset() return the index to the start, and the copy constructor
 * keeps another counter's current position. The static functions turn an index into prefixes such
 * as "3: ", "III. ", "C. " or fixed bullets, and asRoman and asLetter do the number conversions
 * those prefixes need.
 */
package de.lansavik.junit.common;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Function;

/**
 * Erzeugt eine Aufzählungsstruktur mit einstellbaren Merkmalen.
 * <br><b>Hinweis:</b><br>Mit jedem Aufruf von
 * {@link #next()} wird der Zaehler um die Schrittweite erhoeht.
 */
public class Enumeration
{
	private final static String	SPACE      = "   "; 	//Three Space
	private final static String[] ROMANLITERALS =
	{"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "III", "II", "I"};
	private final static int[]	ROMANVALUES  =
	{1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 3, 2, 1};

	/**
	 * start is where first() and reset() return to, index is the value the next label will show,
	 * and inc is added after each label.
	 */
	private int start, index, inc;
	private Function<Integer, String> indexFunction;

	public Enumeration ()
	{
		// numerical is a static field, so it is already set when any instance is built even though
		// it is declared further down.
		this (1, 1, numerical);
	}

	public Enumeration ( int start )
	{
		this (start, 1, numerical);
	}

	public Enumeration ( int start, Function<Integer, String> indexFunction )
	{
		this (start, 1, indexFunction);
	}

	public Enumeration ( Function<Integer, String> indexFunction )
	{
		this (1, 1, indexFunction);
	}

	public Enumeration ( int start, int inc, Function<Integer, String> indexFunction )
	{
		reset (start, inc);
		this.indexFunction = indexFunction;
	}

	public Enumeration ( Enumeration other )
	{
		// The other counter's current index is taken over too, so this copy continues numbering
		// where the other one stands instead of restarting.
		reset (other.start, other.index, other.inc);
		this.indexFunction = other.indexFunction;
	}

	public String first ()
	{
		this.index = this.start;
		// first() always yields the label for start and leaves index at start + inc.
		return next ();
	}

	public String next ()
	{
		// The label uses the index before it is advanced, so with start 1 and inc 2 the calls
		// return labels for 1, 3, 5.
		int i = this.index;
		this.index += this.inc;
		return this.indexFunction.apply (i);
	}

	public void reset ()
	{
		this.index = this.start;
	}

	public void reset ( int start )
	{
		this.start = start;
		this.index = start;
	}

	public void reset ( int start, int inc )
	{
		this.start = start;
		this.index = start;
		this.inc = inc;
	}

	public void reset ( int start, int index, int inc )
	{
		this.start = start;
		this.index = index;
		this.inc = inc;
	}

	public int getStart ()
	{
		return this.start;
	}

	public int getIndex ()
	{
		return this.index;
	}

	public int getInc ()
	{
		return this.inc;
	}

	@Override
	public String toString()
	{
		return new StringBuilder ( "Enumeration [start=" ).append ( this.start ).append ( ", index=" ).append ( this.index ).append ( ", inc=" )
		                                                  .append ( this.inc ).append ( "]" ).toString ();
	}

	/////////////////////////////////////////////////////////////////////////////////
	// Vordefinierte Formatierungsfunktionen für den Index
	public static Function<Integer, String> numerical = index -> index + ": ";

	public static Function<Integer, String> roman = index -> asRoman (index) + ". ";

	public static Function<Integer, String> letters = index -> asLetter (index) + " ";

	public static Function<Integer, String> none = index -> "";

	public static Function<Integer, String> blank = index -> SPACE;

	public static Function<Integer, String> array = index -> "[" + index + "]: ";

	public static Function<Integer, String> line = index -> "Zeile " + index + ": ";

	public static Function<Integer, String> braces = index -> "(" + index + "): ";

	public static Function<Integer, String> quotation = index -> "\"" + index + "\": ";

	public static Function<Integer, String> hyphen = index -> "- ";

	public static Function<Integer, String> star = index -> "* ";

	public static Function<Integer, String> hash = index -> "# ";

	public static Function<Integer, String> time = index -> LocalDateTime.now ().format ( DateTimeFormatter.ISO_LOCAL_TIME ) + ": ";

	public static Function<Integer, String> dateTime = index -> LocalDateTime.now ().format ( DateTimeFormatter.ISO_LOCAL_DATE_TIME ) + ": ";
	/////////////////////////////////////////////////////////////////////////////////
	// Umrechnung des Index in verschiedene Darstellungen

	/**
	 * Konvertiert eine Zahl in eine Buchstabenfolge zur Basis 26 (0 entspricht <tt>A</tt>).
	 * Jedem Buchstaben folgt ein Punkt.
	 *
	 * @param n umzuwandelnde Zahl
	 * @return Zahl als Buchstabenfolge.
	 */
	public static String asLetter ( int n )
	{
		String letters = "";

		do
		{
			// Each step prepends the letter for n % 26 and a dot, so 2 gives "C." and 27 gives
			// "B." then "B.B.", and the do-loop still yields "A." for 0.
			letters = (char) ('A' + n % 26) + "." + letters;
			n /= 26;
		}
		while ( n != 0 );

		return letters;
	}

	public static String asRoman ( int n )
	{
		String roman = "";

		// The sign is dropped, so -4 and 4 both become "IV", and 0 skips the loop and gives an
		// empty string.
		n = Math.abs (n);

		int index = 0;
		while ( n > 0 )
		{
			// Greedy walk from the largest value down: for 14 the code takes "X", moves past the
			// larger entries to 4 and appends "IV", giving "XIV".
			if ( n >= ROMANVALUES[ index ] )
			{
				n -= ROMANVALUES[ index ];
				roman += ROMANLITERALS[ index ];
			}
			else
			{
				index++;
			}
		}

		return roman;
	}
}
