/*
 * Mirrors the Natural checks for Real values: each method builds a PassTrace from message, target
 * and actual, sets the label and flags the trace when the Real comparison fails. Zero checks
 * compare against Real.valueOf("0.0"). All comparisons are delegated to Real's isEqual, isGreater
 * and isLower, so their meaning follows that class and not the formatted texts.
 */
package de.lansavik.junit.conditional;

import de.lansavik.junit.base.IPassTrace;

public class PassReal {
	
	public static IPassTrace ifZero(String msg, Real actual, Object... optional) {
		Real target = Real.valueOf("0.0");
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( issue.getControl() + "Erwartet......: " );
		issue.setAddToTrace( !isEquals(actual, target) );
		
		return issue;
	}
		
	public static IPassTrace ifNotZero(String msg, Real actual, Object... optional) {
		Real target = Real.valueOf("0.0");
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Nicht Erwartet: " );
		// Flagged exactly when actual equals zero, the inverse of ifZero.
		issue.setAddToTrace( isEquals(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifEquals(String msg, Real target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( issue.getControl() + "Erwartet......: " );
		issue.setAddToTrace( !isEquals(actual, target) );
		
		return issue;
	}
	
	public static IPassTrace ifNotEquals(String msg, Real target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Nicht Erwartet: " );
		issue.setAddToTrace( isEquals(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifIn(String msg, Iterable<Real> target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );
		
		issue.setInfo( "Erwartet......: " );
		
		// Returns at the first equal item; only when none matches, including an empty target, is
		// the trace flagged.
		for( Real item : target ) {
			if( isEquals(actual, item) ) {
				issue.setAddToTrace( false );
				return issue;
			}
		}
		
		issue.setAddToTrace( true );
		return issue;
	}

	public static IPassTrace ifNotIn(String msg, Iterable<Real> target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );
		
		issue.setInfo( "Nicht Erwartet: " );
		issue.setAddToTrace( false );
		
		// Any match flags the trace, and later items cannot clear it again.
		for( Real item : target ) {
			if( isEquals(actual, item) ) {
				issue.setAddToTrace( true );
			}
		}

		return issue;
	}

	public static IPassTrace ifGreater(String msg, Real target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Erwartet......: > " );
		issue.setAddToTrace( !isGreater(actual, target) );
		
		return issue;
	}

	public static IPassTrace ifLower(String msg, Real target, Real actual, Object... optional) {
		IPassTrace issue = new PassTrace( msg, target, actual, optional );

		issue.setInfo( "Erwartet......: < " );
		issue.setAddToTrace( !isLower(actual, target) );
		
		return issue;
	}

	// ##################################################
	
	private static boolean isEquals( Real real, Real target ) {
		// The call is made on actual, so a null actual throws NullPointerException.
		return real.isEqual(target);
	}

	private static boolean isGreater( Real real, Real target ) {
		return real.isGreater(target);
	}
	
	private static boolean isLower( Real real, Real target ) {
		return real.isLower(target);
	}

	// ##################################################

	@Override
	public String toString() {
		return "PassReal - no values available.";
	}

	// ##################################################

}
