/*
 * Wraps a String and tests it against single values, inclusive ranges and lists using
 * String.compareTo or equals, so the order is lexicographic and "10" counts as lower than "9".
 * isIn(String, ...) builds its ranges from a pattern text and checks each one with rangeOf.
 * toString renders the value through the stored format pattern with the English locale.
 */
package de.lansavik.junit.conditional;

import java.util.List;
import java.util.Locale;

public class MultiChar {
	private static Locale locale = Locale.ENGLISH;
	
	private String str;
	private String format;
	
	private MultiChar(String str, String format) {
		this.str = str;
		this.format = format;
	}

	public static MultiChar format(String str) {
		return new MultiChar(str, "%s");
	}

	public static MultiChar format(String str, String format) {
		return new MultiChar(str, format);
	}

	// ##################################################
	
	public boolean rangeOf(String low, String high ) {
		if( this.str.compareTo(low) >= 0 && this.str.compareTo(high) <= 0 ) {
			return true;
		}
		
		return false;
	}
	
	public boolean isEqual( String value ) {
		return str.equals( value );
	}
	
	public boolean isGreater( String value ) {
		if( str.compareTo(value) > 0  ) {
			return true;
		}
		
		return false;
	}

	public boolean isLower( String value ) {
		if( str.compareTo(value) < 0 ) {
			return true;
		}
		
		return false;
	}

	public boolean isIn( List<String> list ) {
		return list.contains(str);
	}
	
	/**
	 * Whitespace and brackets are stripped before String.format, so "[a..c, x]" matches "b"
	 * through the range a..c; a part holding more than one ".." ends the whole search with false.
	 */
	public boolean isIn( String field, Object... param ) {
		field = field.replaceAll("\\s|\\[|\\]", "" );
		
		for( String p : String.format(field, param).split(",") ) {
			String[] range = p.trim().split("\\.\\.");
			String low, high;
			if( range.length == 1 ) {
				low = range[0];
				high = low;
			}
			else if( range.length == 2 ) {
				low = range[0];
				high = range[1];
			}
			else {
				return false;
			}
			
			if( rangeOf(low, high) ) {
				return true;
			}
		}

		return false;
	}
	
	// ##################################################

	public String getValue() {
		return str;
	}
	
	@Override
	public String toString() {
		return String.format(locale, format, str);
	}
	
	// ##################################################

}
