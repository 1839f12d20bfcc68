package de.lansavik.junit.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formatiert Objekte und (auch mehrdimensionale) Arrays als Zeichenketten, mit je Datentyp einstellbarem Format.
 */
public class Format
{
	public static final String NULL ="null";

	private final static String defaultFormat = "%s";

	/**
	 * ENGLISH gives '.' as the decimal separator, e.g. 3.14159 with "%.1f" -> "3.1"; Locale.GERMAN
	 * would give "3,1".
	 */
	private static Locale locale = Locale.ENGLISH;

	/**
	 * Static and shared: setFormat changes the output of every caller in the JVM.
	 */
	private static Map<Class<?>, String> format = new HashMap<> ();

	static
	{
		// Primitive and wrapper classes are registered separately, because primitive array
		// components report e.g. double.class while boxed values report Double.class.
		setFormat ( "%.1f", double.class, Double.class, float.class, Float.class );
		setFormat ( "%d", int.class, Integer.class, byte.class, Byte.class, short.class, Short.class, long.class, Long.class );
		setFormat ( "%b", boolean.class, Boolean.class );
		// Characters are shown in single quotes, e.g. 'x'.
		setFormat ( "'%c'", char.class, Character.class );
	}

	/**
	 * Erzeugt eine Zeichenkette aus dem Objekt. Arrays werden elementweise formatiert, sonst wird das Objekt
	 * als Formatstring mit den optionalen Argumenten verwendet.
	 * e.g. <tt>"%d. element hat key %s"</tt>
	 *
	 * @param obj      Objekt oder Formatstring.
	 * @param optional optionale Formatargumente.
	 * @return formatierte Zeichenkette.
	 */
	public static String toString ( final Object obj, Object... optional )
	{
		if ( obj != null )
		{
			if ( obj.getClass ().isArray () )
			{
				// For arrays the optional arguments are ignored.
				return deepToString (obj);
			}
			else
			{
				if ( optional != null && optional.length > 0 )
				{
					// obj is used as a format string only when arguments are given:
					// toString("50%") returns "50%", while toString("50%", x) throws an
					// IllegalFormatException.
					return String.format ( locale, obj.toString (), optionalToString (optional) );
				}
				else
				{
					return obj.toString ();
				}
			}
		}
		else
		{
			return NULL;
		}
	}

	/**
	 * Ersetzt jeden Zeilenumbruch samt umgebender Leerzeichen durch einen Zeilenumbruch mit nachfolgender Einrückung.
	 *
	 *
	 * @param string zu indentierter String
	 * @param indent einzurückender Text.
	 * @return Zeichenkette, indentiert mit indent
	 */
	public static String indent ( final String string, final String indent )
	{
		// \s also matches line breaks, so blank lines collapse: "a\n\n  b" becomes "a\n" + indent
		// + "b". A null string throws NullPointerException.
		return string.replaceAll ( "\\s*\n\\s*", "\n" + indent ) ;
	}

	/**
	 * Wandelt Array-Argumente in Zeichenketten um, alle anderen Argumente bleiben unverändert.
	 *
	 * @param optional optional object or array.
	 * @return aufbereitete Argumente.
	 */
	private static Object[] optionalToString ( final Object... optional )
	{
		String[] s = new String[0];

		if ( optional == null)
		{
			// Null yields an empty argument array, so the format string gets no arguments.
			return s;
		}
		else
		{
			final Object[] res = new Object[optional.length];

			for ( int i = 0; i < optional.length; i++ )
			{
				if ( optional[i] != null )
				{
					if ( optional[i] != null && optional[i].getClass ().isArray () )
					{
						res[i] = deepToString (optional[i]);
					}
					else
					{
						res[i] = optional[i];
					}
				}
				else
				{
					// Null elements pass through and format as "null" with %s.
					res[i] = null;
				}
			}
			return res;
		}
	}

	/**
	 * Formatiert einen referenzierten Speicherbereich als Zeichenkette (String). Dabei können alle Arten von Speicherbereichen (also Objekte oder Arrays) formatiert
	 * werden.
	 * <p>
	 * Wird ein mehrdimensionales Array übergeben, dann wird derselbe Vorgang stufenweise für jedes Teilelement wiederholt.
	 *
	 * @param obj zu formatierendes Objekt oder Array.
	 * @return String
	 */
	@SuppressWarnings ( "boxing" )
	public static String deepToString ( final Object obj )
	{
		if ( obj != null )
		{
			final StringBuilder sb = new StringBuilder ();
			deepToString (sb, obj);
			return sb.toString ();
		}
		else
		{
			return "null";
		}
	}

	/**
	 * Haengt das Objekt oder Array formatiert an den Builder an.
	 * Mehrdimensionale Arrays werden rekursiv verarbeitet.
	 *
	 * @param builder Ziel der Ausgabe.
	 * @param obj zu formatierendes Objekt oder Array.
	 */
	@SuppressWarnings ( "boxing" )
	private static void deepToString ( final StringBuilder builder, Object obj )
	{
		// obj must not be null; only the public overload checks this.
		Class<?> type = obj.getClass ();

		if ( type.isArray () )
		{
			// Arrays of arrays are Object arrays, so this cast holds for every nesting depth, e.g.
			// int[][] -> "[[1, 2], [3]]".
			if ( type.getComponentType ().isArray () )
			{
				{
					builder.append ('[');
					for ( Object item : (Object[]) obj )
					{
						if ( item == null )
						{
							builder.append (NULL);
						}
						else
						{
							deepToString (builder, item) ;
						}
						builder.append (", ");
					}
					// Drops the trailing ", " unless nothing followed '['; an empty outer array
					// gives "[]".
					if ( builder.charAt (builder.length () - 1) != '[' )
					{
						builder.setLength (builder.length () - 2);
					}
					builder.append (']');
				}
			}
			else
			{
				arrayToString (builder, obj);
			}
		}
		else
		{
			builder.append ( String.format (locale, getFormat (obj), obj) );
		}
	}

	/**
	 * Haengt die Elemente eines eindimensionalen Arrays, formatiert gemaess Komponententyp, an den Builder an.
	 *
	 * @param builder Ziel der Ausgabe.
	 * @param array eindimensionales Array, zu dem ein String erstellt wird.
	 */
	@SuppressWarnings ( "boxing" )
	private static void arrayToString ( final StringBuilder builder, final Object array )
	{
		String  f ;
		Class<?> cType = array.getClass ().getComponentType ();

		if ( cType != null )
		{
			// The format comes from the component type, so Integer[] and int[] both use "%d",
			// while Object[] uses "%s". A null element in a Boolean[] prints "false" under "%b".
			f = getFormat (cType);
			builder.append ('[');

			if ( !cType.isPrimitive () )
			{
				for ( Object item : (Object[]) array )
				{
					add (builder, f, item);
				}
			}
			else
			{
				// Primitive arrays are not Object[], so each primitive type needs its own cast and
				// loop.
				if ( cType == int.class )
				{
					for ( int item : (int[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == double.class )
				{
					for ( double item : (double[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == float.class )
				{
					for ( float item : (float[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == char.class )
				{
					for ( char item : (char[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == byte.class )
				{
					for ( byte item : (byte[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == short.class )
				{
					for ( short item : (short[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == long.class )
				{
					for ( long item : (long[]) array )
					{
						add (builder, f, item);
					}
				}
				else if ( cType == boolean.class )
				{
					for ( boolean item : (boolean[]) array )
					{
						add (builder, f, item);
					}
				}
			}

			// Removes the last ", " unless the array was empty.
			if ( builder.charAt (builder.length () - 1) != '[' )
			{
				builder.setLength (builder.length ()-2);
			}
			builder.append ("]");
		}
	}

	private static void add (final StringBuilder builder, final String format, final Object item)
	{
		builder.append (String.format (locale, format, item));
		builder.append (String.format(", "));
	}

	/**
	 * Speichert das gewünschte Format für die angegebenen Datentypen.
	 *
	 * @param formatString gewünschtes Format.
	 * @param classes      Datentypen, für die das Format gilt.
	 */
	public static void setFormat ( final String formatString, final Class<?>... classes )
	{
		for(final Class<?> clazz : classes)
		{
			if ( clazz != null )
			{
				// Null classes are skipped; a later call overwrites an earlier format for the same
				// class.
				format.put ( clazz, formatString );
			}
		}
	}

	/**
	 * Liefert das für den Datentyp gespeicherte Format. Sonst gilt das defaultFormat.
	 *
	 * @param clazz Datentyp
	 * @return Formatstring.
	 */
	public static String getFormat ( final Class<?> clazz )
	{
		// Exact class lookup: subclasses and unlisted types such as BigDecimal fall back to "%s".
		return format.containsKey (clazz) ? format.get (clazz) : defaultFormat;
	}
	/**
	 * Liefert das für den Datentyp des Objekts gespeicherte Format. Sonst gilt das defaultFormat.
	 *
	 * @param obj eingentliches Objekt
	 * @return Formatstring.
	 */
	public static String getFormat ( Object obj )
	{
		// A null obj throws NullPointerException here.
		return format.containsKey (obj.getClass ()) ? format.get (obj.getClass ()) : defaultFormat;
	}

	/**
	 * Global setting; it affects the number formatting of all later calls.
	 */
	public static void useLocale (final Locale locale)
	{
		Format.locale = locale;
	}

	public static Locale getLocale ()
	{
		return Format.locale;
	}
}
