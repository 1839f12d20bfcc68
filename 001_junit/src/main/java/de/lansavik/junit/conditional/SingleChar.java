package de.lansavik.junit.conditional;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wrappermikroskop für einzelne Zeichen mit entsprechenden Vergleichsmethoden.
 * <p>
 * Die Darstellung ist über ein entsprechendes Format änderbar. Per Default wird das Zeichen als <code>%c</code>
 * dargestellt. Das Zeichen an sich lässt sich per {@linkplain SingleChar#getValue()} auslesen.
 * 
 * @see SingleChar#format(char)
 * @see SingleChar#format(char, String)
 * @see SingleChar#fill(String, Object...)
 */
public class SingleChar {

	/** Statisches locale, sprich die Länderkennung für die Formatierung. Standard Locale.ENGLISH */
	private static Locale locale = Locale.ENGLISH;

	/** Char-Daten, immer vorhanden. */
	private char chr;

	/** Format für die Ausgabe per toString(). */
	private String format;

	/**
	 * Konstruktor
	 * 
	 * @param chr Zeichen
	 * @param format String-Format (%-[n-]c)
	 */
	private SingleChar(char chr, String format) {
		// Nothing is checked here. A bad format only fails later in toString.
		this.chr = chr;
		this.format = format;
	}

	//---------------------------------------------------------------------------------------------------- factory

	/**
	 * Erzeugt ein SingleChar-Objekt. Das übergebene Zeichen wird direkt mit der Formatierung erstellt.
	 * 
	 * @param chr Char
	 * 
	 * @return SingleChar-Objekt
	 */
	public static SingleChar format(char chr) {
		return new SingleChar(chr, "%c");
	}

	/**
	 * Erzeugt ein SingleChar-Objekt. Das übergebene Zeichen wird direkt mit der individuellen Formatierung erstellt.
	 * Da es sich immer nur um ein Zeichen (chr) handelt, ist die Formatierung z.B. <code>%c</code> oder (%-[n-]c).
	 * 
	 * @param chr Char
	 * @param format Format (%-[n-])
	 * 
	 * @return SingleChar-Objekt
	 */
	public static SingleChar format(char chr, String format) {
		return new SingleChar(chr, format);
	}

	/**
	 * Statischer String-Fill-Builder für Chars. Der String ist wie (chr..chr,chr:chr)
	 * bzw. <code>[a..z:2]</code> aufgebaut.
	 * 
	 * @param field Template-String
	 * @param param Optionale Parameter für das Template
	 * 
	 * @return Liste von Char oder <code>null</code> bei ungültigem Bereich
	 * 
	 * @see SingleChar#isIn(String, Object...)
	 */
	public static List<Character> fill(String field, Object... param) {
		List<Character> list = new ArrayList<>();
		field = field.replaceAll("\\s|\\[|\\]", "");
		// As in Real.build, whitespace and brackets are already removed, and Locale.ENGLISH keeps
		// a decimal point in formatted parameters.
		String[] part = String.format(Locale.ENGLISH, field, param).split(",");
		for (String p : part) {
			char low, high;
			int by = 1;
			// ".." and ":" separate fields, so "a..e:2" gives a, c, e.
			String[] range = p.trim().split("\\.\\.|\\:");
			if (range.length == 1) {
				// Only the first character of a field counts, so "ab" reads as 'a'. An empty field
				// throws StringIndexOutOfBoundsException.
				low = high = range[0].charAt(0);
			} else if (range.length == 2) {
				low = range[0].charAt(0);
				high = range[1].charAt(0);
			} else if (range.length == 3) {
				low = range[0].charAt(0);
				high = range[1].charAt(0);
				by = Integer.parseInt(range[2]);
			} else {
				// More than three fields makes the whole result null, discarding the characters
				// collected so far.
				return null;
			}
			for (char i = low; i <= high; i += by) {
				list.add(i);
			}
		}
		return list;
	}

	//---------------------------------------------------------------------------------------------------- Methoden

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich der übergebenen Werte liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param low Untere Grenze
	 * @param high Obere Grenze
	 * @return Resultat
	 */
	public boolean rangeOf(char low, char high) {
		return (chr >= low && chr <= high) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich der übergebenen Werte liegt und auf der
	 * Schrittweite ab der unteren Grenze liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param low Untere Grenze
	 * @param high Obere Grenze
	 * @param step Schrittweite
	 * @return Resultat
	 */
	public boolean rangeOf(char low, char high, int step) {
		// The step counts from low: 'e' in a..z:2 passes because ('e' - 'a') % 2 == 0. A step of 0
		// throws ArithmeticException, but only for a character inside the range, since &&
		// short-circuits.
		if (rangeOf(low, high) && (((chr - low) % step) == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> gleich dem Parameter ist.<br>
	 * 
	 * @param value Vergleichswert
	 * 
	 * @return Resultat
	 */
	public boolean isEqual(char value) {
		return (chr == value) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> größer als der Parameter ist.<br>
	 * 
	 * @param value Vergleichswert
	 * 
	 * @return Resultat
	 */
	public boolean isGreater(char value) {
		return (chr > value) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> kleiner als der Parameter ist.<br>
	 * 
	 * @param value Vergleichswert
	 * 
	 * @return Resultat
	 */
	public boolean isLower(char value) {
		return (chr < value) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Parameter vorhanden ist.
	 * 
	 * @param field Vergleichswerte
	 * 
	 * @return Resultat
	 */
	public boolean isIn(char... field) {
		for (long value : field) {
			if (chr == value)
				return true;
		}
		return false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> in der Liste vorhanden ist.
	 * 
	 * @param list Liste von Char
	 * 
	 * @return Resultat
	 */
	public boolean isIn(List<Character> list) {
		// chr is boxed to Character for contains.
		return list.contains(chr);
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich eines der übergebenen Werte liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param field String-Parameter
	 * @param param Optionale Parameter für das Template
	 * @return Resultat
	 */
	public boolean isIn(String field, Object... param) {
		field = field.replaceAll("\\s|\\[|\\]", "");
		// As in fill, Locale.ENGLISH is used for formatting.
		String[] part = String.format(Locale.ENGLISH, field, param).split(",");
		for (String p : part) {
			char low, high;
			int by = 1;
			String[] range = p.trim().split("\\.\\.|\\:");
			if (range.length == 1) {
				low = high = range[0].charAt(0);
			} else if (range.length == 2) {
				low = range[0].charAt(0);
				high = range[1].charAt(0);
			} else if (range.length == 3) {
				low = range[0].charAt(0);
				high = range[1].charAt(0);
				by = Integer.parseInt(range[2]);
			} else {
				// More than three fields ends the whole search with false, even if later parts
				// would match.
				return false;
			}
			if (rangeOf(low, high, by)) {
				return true;
			}
		}
		return false;
	}

	//---------------------------------------------------------------------------------------------------- Getter/Setter

	/**
	 * Getter für chr.
	 * 
	 * @return chr als Zahlwert
	 */
	public long getValue() {
		// The character code is widened, so 'A' gives 65.
		return chr;
	}


	//---------------------------------------------------------------------------------------------------- overrides

	/**
	 * ToString-Methode, liefert den gegebenenfalls verschönerten Wert der Char zurück.<br>
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// chr is the only format argument, so "%-3c" pads 'a' to "a  ". A specifier that rejects a
		// char, such as %d, throws IllegalFormatConversionException here.
		return String.format(locale, format, chr);
	}
}
