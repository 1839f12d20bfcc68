package de.lansavik.junit.conditional;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Die Klasse Real kapselt rationale Zahlen.<br>
 * In dieser Klasse wird eine rationale Zahl als {@linkplain BigDecimal} vorgehalten. Repräsentiert werden nur Werte
 * nach einer bestimmten Anzahl von Nachkommastellen. Die Grundeinstellung, also die Anzahl der Nachkommastellen, rundet
 * nach <i>mathematischer Rundung</i> (ab 0,5 {@linkplain RoundingMode#HALF_UP}) auf zwei Stellen nach dem Komma.<br>
 * Die Anzahl der Nachkommastellen und die Rundung im {@linkplain RoundingMode} sind frei wählbar. Allerdings gelten
 * die Einstellungen nur für die Klasse {@linkplain Real}.
 * <br><br>
 * Die Klasse stellt unter anderem vor alle statische Methoden zum Erzeugen von rationale Zahlen oder Objekten
 * vom Typ Collection&lt;Real&gt; zur Verfügung.
 * 
 * @see Real#valueOf(double)
 * @see Real#build(String, Object...)
 */
public class Real implements Comparable<Real> {

	/** Anzahl der Nachkommastellen dieser Klasse. */
	private static int decimalPlaces = 2;
	/** Rundungsmodus dieser Klasse. */
	private static RoundingMode rounding = RoundingMode.HALF_UP;
	/** Repräsentation des Wertes Null als {@linkplain BigDecimal}. */
	private static BigDecimal zero = BigDecimal.ZERO.setScale(decimalPlaces, rounding);

	/** Wert als BigDecimal. */
	private BigDecimal number;

	//---------------------------------------------------------------------------------------------------- constructor/factory

	/**
	 * Konstruktor zum Erzeugen einer rationalen Zahl.
	 * 
	 * @param value Realwert als {@linkplain BigDecimal}
	 * 
	 * @see #valueOf(double)
	 */
	private Real(BigDecimal value) {
		// Scale and rounding are read from the class settings when the instance is built, so each
		// instance keeps the scale it was made with. A later call to properties does not rescale
		// it. Example: at two places the string "1.005" becomes 1.01 under HALF_UP.
		number = value.setScale(decimalPlaces, rounding);
	}

	/**
	 * Erzeugt ein Objekt der Klasse Real. Das übergebene double kann beliebig lang sein, instanziiert wird eine
	 * gekürzte Instanz nach Rundungsregeln und Anzahl an Nachkommastellen wie in der Klasse Real festgelegt.
	 * 
	 * @param value Realwert als double
	 * 
	 * @return Objekt der Klasse Real
	 */
	public static Real valueOf(double value) {
		// new BigDecimal(double) takes the exact binary value, not the decimal literal. 2.675 is
		// stored slightly below and rounds to 2.67, whereas valueOf("2.675") gives 2.68. NaN and
		// infinities throw NumberFormatException.
		return new Real(new BigDecimal(value));
	}

	/**
	 * Erzeugt ein Objekt der Klasse Real. Der übergebene String kann beliebig lang sein, instanziiert wird eine
	 * gekürzte Instanz nach Rundungsregeln und Anzahl an Nachkommastellen wie in der Klasse Real festgelegt.
	 * 
	 * @param value Realwert als String
	 * 
	 * @return Objekt der Klasse Real
	 */
	public static Real valueOf(String value) {
		// The string is parsed exactly, so no binary error enters before rounding. Text that is
		// not a number throws NumberFormatException.
		return new Real(new BigDecimal(value));
	}

	/**
	 * Erzeugt ein Objekt der Klasse Real. Die übergebene {@linkplain BigDecimal}-Instanz kann beliebig lang sein,
	 * instanziiert wird eine gekürzte Instanz nach Rundungsregeln und Anzahl an Nachkommastellen wie in der Klasse Real
	 * festgelegt.
	 * 
	 * @param value Realwert als {@linkplain BigDecimal}
	 * 
	 * @return Objekt der Klasse Real
	 */
	public static Real valueOf(BigDecimal value) {
		return new Real(value);
	}

	/**
	 * Erzeugt ein Objekt der Klasse Real. Das Real-Objekt wird direkt mit der Formatierung erstellt.
	 * 
	 * @param value Realwert als double
	 * @param decimalPlaces Nachkommastellen
	 * 
	 * @return Objekt der Klasse Real
	 */
	@Deprecated
	public static Real format(double value, int decimalPlaces) {
		// This changes the scale for the whole class, so every Real created afterwards uses
		// decimalPlaces. Instances created before no longer equal new ones of the same value.
		properties(decimalPlaces);
		return Real.valueOf(value);
	}

	//---------------------------------------------------------------------------------------------------- properties

	/**
	 * Setzt die Anzahl der darzustellenden Nachkommastellen der Klasse Real. Die eingestellte Rundung bleibt
	 * erhalten.
	 * 
	 * @param decimalPlaces Nachkommastellen
	 */
	public static void properties(int decimalPlaces) {
		Real.decimalPlaces = decimalPlaces;
		// zero must be rebuilt with the new scale because isZero uses the scale-sensitive
		// BigDecimal.equals. A stale 0.00 would not equal a new 0.000.
		zero = BigDecimal.ZERO.setScale(decimalPlaces, rounding);
	}

	/**
	 * Setzt die Anzahl der darzustellenden Nachkommastellen und die gewünschte Rundung der Klasse Real.
	 * 
	 * @param decimalPlaces Nachkommastellen
	 * @param rounding Rundungsart
	 */
	public static void properties(int decimalPlaces, RoundingMode rounding) {
		Real.decimalPlaces = decimalPlaces;
		Real.rounding = rounding;
		zero = BigDecimal.ZERO.setScale(decimalPlaces, rounding);
	}

	//---------------------------------------------------------------------------------------------------- Start traits

	/**
	 * Versteckter String-Builder. Erhält der String die Zeichen <code>[]</code> soll daraus das Kollektion-Objekt
	 * werden.
	 * 
	 * @param field Template-String
	 * @param param Optionale Parameter für das Template
	 * 
	 * @return Kollektion von Real-Objekten
	 * 
	 * @see SingleChar#fill(String, Object...)
	 */
	public static Collection<Real> build(String field, Object... param) {
		return build(new LinkedHashSet<Real>(), field, param);
	}

	/**
	 * Versteckter String-Builder. Erhält der String die Zeichen <code>[]</code> soll daraus das Kollektion-Objekt
	 * werden.
	 * 
	 * @param collection Kollektion von Real-Objekten
	 * @param field Template-String
	 * @param param Optionale Parameter für das Template
	 * 
	 * @return Kollektion von Real-Objekten
	 * 
	 * @see SingleChar#fill(String, Object...)
	 */
	public static Collection<Real> build(Collection<Real> collection, String field, Object... param) {
		// Whitespace and brackets are stripped from the template before formatting, so "[1 .. 3]"
		// and "1..3" are the same. Text inserted by the parameters is not stripped.
		field = field.replaceAll("\\s|\\[|\\]", "");
		// Locale.ENGLISH keeps a decimal point for %f parameters, since a decimal comma would be
		// split as a list separator. An empty middle part, as in "1,,2", reaches valueOf and
		// throws.
		String[] part = String.format(Locale.ENGLISH, field, param).split(",");
		for (String p : part) {
			Real start;
			Real end;
			Real by;
			// ".." and ":" both separate fields, so "1..2:0.5" yields start, end and step. A
			// single dot stays part of a number.
			String[] range = p.trim().split("\\.\\.|\\:");
			if (range.length == 1) {
				collection.add(valueOf(range[0]));
				continue;
			} else if (range.length == 2) {
				start = valueOf(range[0]);
				end = valueOf(range[1]);
				// Without a step the step is +1 or -1 toward end, taken from the sign of
				// compareTo. Equal bounds use 1, so "2..2" adds only 2.00.
				int comp = end.compareTo(start);
				by = (comp != 0) ? valueOf(comp) : valueOf("1.0");
			} else if (range.length == 3) {
				start = valueOf(range[0]);
				end = valueOf(range[1]);
				by = valueOf(range[2]);
			} else {
				// A part with more than three fields is ignored.
				continue;
			}
			// A zero step would never leave the loop. The step is rounded to the class scale
			// first, so at two places "0..1:0.001" is dropped as well.
			if (by.isZero()) {
				continue;
			}
			// compareTo returns sig only once i has passed end in the step's direction. Example:
			// "0..1:0.3" gives 0.00, 0.30, 0.60, 0.90, and 1.20 stops it. A step pointing away
			// from end, as in "1..5:-1", adds nothing.
			int sig = by.number.signum();
			// Each successor goes through valueOf and is rounded to the class scale again. The
			// default LinkedHashSet keeps first-seen order and drops duplicates.
			for (Real i = start; i.compareTo(end) != sig; i = Real.valueOf(i.number.add(by.number))) {
				collection.add(i);
			}
		}
		return collection;
	}

	/**
	 * Versteckter Variadic-Builder. Erzeugt aus den übergebenen Werten ein Kollektion-Objekt.
	 * 
	 * @param field Werte
	 * 
	 * @return Kollektion von Real-Objekten
	 * 
	 * @see SingleChar#fill(String, Object...)
	 */
	public static Collection<Real> build(double... field) {
		return build(new LinkedHashSet<Real>(), field);
	}

	/**
	 * Versteckter Variadic-Builder. Fügt die übergebenen Werte dem Kollektion-Objekt hinzu.
	 * 
	 * @param collection Kollektion von Real-Objekten
	 * @param field Werte
	 * 
	 * @return Kollektion von Real-Objekten
	 * 
	 * @see SingleChar#fill(String, Object...)
	 */
	public static Collection<Real> build(Collection<Real> collection, double... field) {
		for (double value : field) {
			collection.add(valueOf(value));
		}
		return collection;
	}

	//---------------------------------------------------------------------------------------------------- traits

	/**
	 * Gibt <code>true</code> zurück, wenn diese Instanz gleich 0 ist.
	 * 
	 * @return Resultat
	 */
	public boolean isZero() {
		// BigDecimal.equals also compares scale, so a 0 created under another decimalPlaces
		// setting is not zero here.
		return (number.equals(zero));
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> gleich dem Parameter ist.
	 * 
	 * @param value Vergleichswert double
	 * 
	 * @return Resultat
	 */
	public boolean isEqual(double value) {
		// compareTo ignores scale, whereas isEqual(Real) uses equals, which does not.
		return (compareTo(Real.valueOf(value)) == 0) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> gleich dem Parameter ist.
	 * 
	 * @param value Vergleichswert Real
	 * 
	 * @return Resultat
	 */
	public boolean isEqual(Real value) {
		return this.equals(value);
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> größer als der Parameter ist.
	 * 
	 * @param value Vergleichswert double
	 * 
	 * @return Resultat
	 */
	public boolean isGreater(double value) {
		return (compareTo(Real.valueOf(value)) > 0) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> größer als der Parameter ist.
	 * 
	 * @param value Vergleichswert Real
	 * 
	 * @return Resultat
	 */
	public boolean isGreater(Real value) {
		// null yields false instead of throwing.
		return (value != null && (compareTo(value) > 0)) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> kleiner als der Parameter ist.
	 * 
	 * @param value Vergleichswert double
	 * 
	 * @return Resultat
	 */
	public boolean isLower(double value) {
		return (compareTo(Real.valueOf(value)) < 0) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> kleiner als der Parameter ist.
	 * 
	 * @param value Vergleichswert Real
	 * 
	 * @return Resultat
	 */
	public boolean isLower(Real value) {
		return (value != null && (compareTo(value) < 0)) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich der übergebenen Realen liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param low Untere Grenze double
	 * @param high Obere Grenze double
	 * @return Resultat
	 */
	public boolean rangeOf(double low, double high) {
		return this.rangeOf(Real.valueOf(low), Real.valueOf(high));
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich der übergebenen Realen liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param low Untere Grenze Real
	 * @param high Obere Grenze Real
	 * @return Resultat
	 */
	public boolean rangeOf(Real low, Real high) {
		// Both bounds are inclusive. low above high always yields false, and null bounds throw
		// NullPointerException.
		return (compareTo(low) >= 0 && compareTo(high) <= 0) ? true : false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Bereich der übergebenen Realen liegt.<br>
	 * Inklusivbereiche.
	 * 
	 * @param low Untere Grenze Real
	 * @param high Obere Grenze Real
	 * @param step Optionale Schrittweite, <code>null</code> = ignorieren
	 * @return Resultat
	 */
	public boolean rangeOf(Real low, Real high, Real step) {
		if (rangeOf(low, high)) {
			if (step != null) {
				// The value must lie on the grid low, low+step and so on. With low 1.00 and step
				// 0.50, 2.25 leaves remainder 0.25 and is rejected. A zero step makes remainder
				// throw ArithmeticException.
				return number.subtract(low.number).remainder(step.number).equals(zero);
			}
			return true;
		}
		return false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Parameter vorhanden ist.
	 * 
	 * @param field Vergleichswerte double
	 * 
	 * @return Resultat
	 */
	public boolean isIn(double... field) {
		for (double value : field) {
			// Each double is rounded to the current scale first, so at two places 1.004 matches
			// 1.00.
			if (this.isEqual(Real.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> in der Kollektion vorhanden ist.
	 * 
	 * @param collection Quelldaten
	 * 
	 * @return Resultat
	 */
	public boolean isIn(Collection<Real> collection) {
		// contains relies on equals and hashCode, both scale-sensitive, so the elements must share
		// this instance's scale.
		return collection.contains(this);
	}

	/**
	 * Gibt <code>true</code> zurück, wenn <i>diese Instanz</i> im Parameter vorhanden ist.
	 * 
	 * @param field Vergleichswerte String
	 * @param param Template-Parameter.
	 * 
	 * @return Resultat
	 */
	public boolean isIn(String field, Object... param) {
		field = field.replaceAll("\\s|\\[|\\]", "");
		// As in build, Locale.ENGLISH keeps a decimal point for %f parameters.
		String[] part = String.format(Locale.ENGLISH, field, param).split(",");
		for (String p : part) {
			String low, high;
			Real step = null;
			String[] range = p.split("\\.\\.|\\:");
			if (range.length == 1) {
				// A single value is a range with equal bounds and no step, so it is an equality
				// test.
				low = high = range[0];
			} else if (range.length == 2) {
				low = range[0];
				high = range[1];
			} else if (range.length == 3) {
				low = range[0];
				high = range[1];
				step = valueOf(range[2]);
			} else {
				continue;
			}
			if (rangeOf(Real.valueOf(low), Real.valueOf(high), step)) {
				return true;
			}
		}
		return false;
	}

	//---------------------------------------------------------------------------------------------------- getter

	/**
	 * Getter für value.
	 * 
	 * @return Nutzwert als BigDecimal
	 */
	public BigDecimal getValue() {
		return number;
	}

	/**
	 * Getter für value.
	 * 
	 * @return Nutzwert als Double
	 */
	public double getDouble() {
		// Converting to double can lose decimal digits.
		return number.doubleValue();
	}

	//---------------------------------------------------------------------------------------------------- overrides

	/**
	 * Hashcode-Methode.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return number.hashCode();
	}

	/**
	 * Equals-Methode, wenn der Nutzwert gleich ist, so gilt Real#equals() als <code>true</code>.
	 * 
	 * @param obj Vergleichsobjekt
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Real other = (Real) obj;
		if (number != null)
			return number.equals(other.number);
		else if (other.number != null)
			return false;
		return true;
	}

	/**
	 * Der Vergleich über den Nutzwert.
	 * 
	 * @param other Vergleichsobjekt.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Real other) {
		// This ignores scale, so it can return 0 for instances that equals treats as different.
		return number.compareTo(other.number);
	}

	/**
	 * Wandelt dieses Realobjekt in einen String um.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// toPlainString avoids exponent notation and keeps trailing zeros up to the scale, e.g.
		// "1.50".
		return number.toPlainString();
	}
}
