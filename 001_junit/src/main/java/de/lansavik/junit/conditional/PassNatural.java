/*
 * Builds IPassTrace results for Natural values: each method wraps message, target and actual in a
 * PassTrace, sets the label text and flags the trace when the check fails. Unlike PassTrace's own
 * checks, the comparisons here use Natural's value methods rather than the formatted texts. The
 * returned trace can still be combined through or and and.
 */
package de.lansavik.junit.conditional;

import de.lansavik.junit.base.IPassTrace;

public class PassNatural {
	
	public static IPassTrace ifZero(String msg, Natural actual, Object... optional) {
		// The zero target is handed to PassTrace as well, so it is stored as the target text of
		// the trace.
		Natural target = Natural.valueOf("0");
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( issue.getControl() + "Erwartet......: " );
		issue.setAddToTrace( !isEquals(actual, target) );
		
		return issue;
	}
		
	public static IPassTrace ifNotZero(String msg, Natural actual, Object... optional) {
		Natural target = Natural.valueOf("0");
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Nicht Erwartet: " );
		issue.setAddToTrace( isEquals(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifEquals(String msg, Natural target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( issue.getControl() + "Erwartet......: " );
		issue.setAddToTrace( !isEquals(actual, target) );
		
		return issue;
	}
	
	public static IPassTrace ifNotEquals(String msg, Natural target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Nicht Erwartet: " );
		issue.setAddToTrace( isEquals(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifIn(String msg, Iterable<Natural> target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );
		
		issue.setInfo( "Erwartet......: " );
		
		// Stops at the first equal item; an empty target leaves the trace flagged.
		for( Natural item : target ) {
			if( isEquals(actual, item) ) {
				issue.setAddToTrace( false );
				return issue;
			}
		}
		
		issue.setAddToTrace( true );
		return issue;
	}

	public static IPassTrace ifNotIn(String msg, Iterable<Natural> target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );
		
		issue.setInfo( "Nicht Erwartet: " );
		issue.setAddToTrace( false );
		
		// Flags the trace if any item equals actual; the loop does not stop early, which leaves
		// the result unchanged.
		for( Natural item : target ) {
			if( isEquals(actual, item) ) {
				issue.setAddToTrace( true );
			}
		}

		return issue;
	}

	public static IPassTrace ifGreater(String msg, Natural target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Erwartet......: > " );
		// Natural.isGreater returns false for a null target, so a null target always flags the
		// trace, while a null actual throws NullPointerException.
		issue.setAddToTrace( !isGreater(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifLower(String msg, Natural target, Natural actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Erwartet......: < " );
		issue.setAddToTrace( !isLower(actual, target) );
		
		return issue;
	}

	// ##################################################
	
	private static boolean isEquals( Natural natural, Natural target ) {
		// Equality compares the BigInteger values; a null actual throws NullPointerException here.
		return natural.isEqual(target);
	}

	private static boolean isGreater( Natural natural, Natural target ) {
		return natural.isGreater(target);
	}
	
	private static boolean isLower( Natural natural, Natural target ) {
		return natural.isLower(target);
	}

	// ##################################################

	@Override
	public String toString() {
		return "PassNatural - no values available.";
	}

	// ##################################################

}
