/*
 * Version holds the add-on's compatibility data: the last entry of history is the current version,
 * which VERSION and INCOMPATIBLE embed, and every history entry goes into a set that request()
 * looks up. The publish methods print VERSION at most once per loaded class, because the shared
 * static counter blocks every later call once one has printed. getInfo() builds a text listing the
 * organisation, the current version and the compatible versions.
 */
package de.lansavik.junit.common;

import de.lansavik.junit.rules.AbstractRule;
import de.lansavik.junit.rules.RuleControl;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

public class Version
{
	public static final String[] history =
	{"4.5.2", "4.5.3", "4.6.1"};

	/**
	 * Shared by both publish methods; once either prints, the counter is no longer 0 and no
	 * further version line appears.
	 */
	private static int	instanceCounter = 0 ;

	public final static String	ORGANISATION = "Lansavik - Hochschule für angewandte Wissenschaften";
	public final static String	VERSION        = new StringBuilder("JUnit4AddOn Version ").append ( history[history.length-1] ).toString ();
	public final static String	INCOMPATIBLE ="Test ist nicht kompatible mit " + VERSION + '.';

	private static final Set<String>	compatible = new HashSet<> ();

	static
	{
		for(final String version : history)
		{
			compatible.add ( version );
		}
	}

	/**
	 * Prueft, ob zu der angegebenen Version Testkompatibilitaet besteht.
	 *
	 * @param version Version, mit der der Test erstellt wurde.
	 * @return true, wenn die Version kompatibel ist, sonst false.
	 */
	public static boolean request ( final String version )
	{
		// Only exact string matches count, so a version with extra spaces or an extra segment is
		// reported as incompatible.
		return compatible.contains(version);
	}

	public static void publish ( final PrintStream consoleOut, final RuleControl... option )
	{
		if ( instanceCounter == 0 )
		{
			// The version is printed only when VERSION or PUBLISH is among the given options;
			// otherwise the counter stays 0 and a later call may still print.
			if ( AbstractRule.hasOption ( RuleControl.VERSION, option ) || AbstractRule.hasOption ( RuleControl.PUBLISH, option ) )
			{
				consoleOut.println ( VERSION );
				instanceCounter ++;
			}
		}
	}

	public static void publish ( final PrintStream consoleOut, final boolean general)
	{
		if ( instanceCounter == 0 && general )
		{
			consoleOut.println ( VERSION );
			instanceCounter++;
		}
	}

	public static String getInfo()
	{
		final String info = new StringBuilder(ORGANISATION)
				.append ( System.lineSeparator () )
				.append ( VERSION )
				.append ( System.lineSeparator () )
				.append ( "Testkompatibilitaet [" )
				.toString ();

		final StringJoiner sj = new StringJoiner ( ", ", info, "]" );

		// The versions come from a HashSet, so their order in the joined text need not follow
		// history.
		for(final String version : compatible)
		{
			sj.add ( version );
		}
		return sj.toString ();
	}
}
