/*
 * Wraps a BigInteger with comparison helpers and expands or tests pattern texts of single values,
 * inclusive ranges (low..high or low:high) and stepped ranges (low:high:step). build turns such a
 * pattern into the values it names, by default in a LinkedHashSet that keeps first-seen order and
 * drops duplicates. isIn(String, ...) instead asks whether this value falls in any part, through
 * rangeOf. Equality, hashing and ordering all delegate to the BigInteger, so values made from
 * long, String or BigInteger inputs compare alike.
 */
package de.lansavik.junit.conditional;

import java.math.BigInteger;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;

public class Natural implements Comparable<Natural>  {
	private static Locale locale = Locale.ENGLISH;
	private static String format = "%s";
	
	private BigInteger number;
	
	private Natural(BigInteger number) {
		this.number = number;
	}

	public static Natural valueOf(long number) {
		return new Natural(BigInteger.valueOf(number));
	}

	public static Natural valueOf(String numberStr) {
		return new Natural(new BigInteger(numberStr));
	}
	
	public static Natural valueOf(BigInteger value) {
		return new Natural(value);
	}

	@Deprecated
	public static Natural format(long number) {
		return valueOf(number);
	}

	// ##################################################

	public static Collection<Natural> build( String field, Object... param ) {
		return build(new LinkedHashSet<Natural>(), field, param);
	}
	
	/**
	 * Whitespace and brackets are removed before formatting with the English locale, and each
	 * comma part is split on ".." or ":". With two pieces the step is high.compareTo(low), which
	 * is -1, 0 or 1, and 0 becomes 1, so "5..3" yields 5, 4, 3 and "4..4" yields 4; parts with
	 * four or more pieces are skipped.
	 */
	public static Collection<Natural> build( Collection<Natural> collection, String field, Object... param ) {
		field = field.replaceAll("\\s|\\[|\\]", "" );
		
		for( String p : String.format(Locale.ENGLISH, field, param).split(",") ) {
			String[] range = p.trim().split("\\.\\.|\\:");
			Natural low, high, step;
			if( range.length == 1 ) {
				collection.add( valueOf(range[0]) );
				continue;
			}
			else if( range.length == 2 ) {
				low = valueOf(range[0]);
				high = valueOf(range[1]);
				int res = high.compareTo( low );
				step = (res != 0) ? valueOf(res) : valueOf("1");
			}
			else if( range.length == 3 ) {
				low = valueOf(range[0]);
				high = valueOf(range[1]);
				step = valueOf(range[2]);
			}
			else {
				continue;
			}
			
			// A zero step would never advance, so such a part adds nothing.
			if( !step.isZero() ) {
				Natural cnt = low;
				int sig = step.number.signum();
				// The loop stops once cnt passes high in the step's direction, so high is included
				// when reached: low 0, high 9, step 5 adds 0 and 5, then 10 compares as 1, the
				// sign of the step, and ends. A step whose sign points away from high adds
				// nothing.
				while( cnt.compareTo(high) != sig ) {
					collection.add( cnt );
					cnt = valueOf( cnt.number.add(step.number) );
				}
			}
		}

		return collection;
	}
	
	public static Collection<Natural> build( long... field ) {
		return build(new LinkedHashSet<Natural>(), field);
	}

	public static Collection<Natural> build( Collection<Natural> collection, long... field ) {
		for( long value : field ) {
			collection.add( valueOf(value) );
		}
		
		return collection;
	}

	// ##################################################
	
	public boolean isZero() {
		return number.equals( BigInteger.ZERO );
	}

	// ##################################################
	
	public boolean isEqual( long value ) {
		return this.equals( valueOf(value) );
	}
	
	public boolean isEqual( Natural value ) {
		return this.equals( value );
	}

	// ##################################################
	
	public boolean isGreater( long value ) {
		if( this.compareTo( valueOf(value) ) > 0 ) {
			return true;
		}
		
		return false;
	}

	/**
	 * A null argument yields false instead of throwing; isLower(Natural) does the same.
	 */
	public boolean isGreater( Natural value ) {
		if( value != null && this.compareTo( value ) > 0 ) {
			return true;
		}
		
		return false;
	}
	
	// ##################################################

	public boolean isLower( long value ) {
		if( this.compareTo( valueOf(value) ) < 0 ) {
			return true;
		}
		
		return false;
	}

	public boolean isLower( Natural value ) {
		if( value != null && this.compareTo( value ) < 0 ) {
			return true;
		}
		
		return false;
	}

	// ##################################################
	
	public boolean rangeOf(long low, long high ) {
		return rangeOf( valueOf(low), valueOf(high) );
	}
	
	public boolean rangeOf( Natural low, Natural high ) {
		if( this.compareTo(low) >= 0 && this.compareTo(high) <= 0 ) {
			return true;
		}
		
		return false;
	}

	/**
	 * Beyond the inclusive bounds, the distance from low must be a multiple of step: with low 1,
	 * high 10, step 3, value 7 gives 6 mod 3 = 0 and matches, while 8 does not. BigInteger.mod
	 * throws ArithmeticException unless step is positive; a null step skips this test.
	 */
	public boolean rangeOf(Natural low, Natural high, Natural step ) {
		if( rangeOf( low, high ) ) {
			return (step != null) ? this.number.subtract(low.number).mod(step.number).equals(BigInteger.ZERO) : true;
		}
		
		return false;
	}
	
	// ##################################################
	
	public boolean isIn( long... field ) {
		for( long value : field ) {
			if( isEqual( value ) ) {
				return true;
			}
		}
		
		return false;
	}

	public boolean isIn( Collection<Natural> collection ) {
		return collection.contains(this);
	}
	
	/**
	 * Unlike build, the bounds go straight to rangeOf, so a descending pair such as "5..1" matches
	 * nothing here.
	 */
	public boolean isIn( String field, Object... param ) {
		field = field.replaceAll("\\s|\\[|\\]", "" );
		
		for( String p : String.format(Locale.ENGLISH, field, param).split(",") ) {
			String[] range = p.split("\\.\\.|\\:");
			Natural low, high, step = null;
			if( range.length == 1 ) {
				low = valueOf(range[0]);
				high = low;
			}
			else if( range.length == 2 ) {
				low = valueOf(range[0]);
				high = valueOf(range[1]);
			}
			else if( range.length == 3 ) {
				step = valueOf(range[2]);
				low = valueOf(range[0]);
				high = valueOf(range[1]);
			}
			else {
				continue;
			}
			
			if( rangeOf(low, high, step) ) {
				return true;
			}
		}

		return false;
	}
	
	// ##################################################

	public BigInteger getValue() {
		return number;
	}
	
	public long getLong() {
		return number.longValue();
	}

	// ##################################################
	
	@Override
	public int hashCode() {
		return number.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Natural other = (Natural) obj;
		if (number == null) {
			if (other.number != null) return false;
		} else if (!number.equals(other.number)) return false;
		return true;
	}
	
	// ##################################################

	@Override
	public int compareTo(Natural other) {
		return number.compareTo(other.number);
	}

	// ##################################################
	
	@Override
	public String toString() {
		return String.format(locale, format, number);
	}
	
	// ##################################################
	
}
