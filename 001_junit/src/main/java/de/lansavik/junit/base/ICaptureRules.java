package de.lansavik.junit.base;

import de.lansavik.junit.processing.Processor;
import de.lansavik.junit.rules.RuleControl;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Every default here is inert: checks report success (true or an empty error list) and builder
 * methods return null, so a chain like capture().match(...) throws NullPointerException unless an
 * implementation overrides them.
 */
public interface ICaptureRules extends TestRule
{
	/**
	 * Regex for '=' with any surrounding whitespace, so "x = 5" and "x=5" both separate into key
	 * "x" and value "5".
	 */
	String	DEFAULTSEPARATOR	= "\\s*=\\s*";
	/**
	 * Alternative regex for ':' with any surrounding whitespace, e.g. "x : 5".
	 */
	String	ALT_SPARATOR			= "\\s*:\\s*";
	String	NOENTRYFOUND			= "<Schluessel / Wert nicht vorhanden!>";

	String	LINE							= "line";
	String	KEY								= "key";
	String	VALUE							= "value";

	/**
	 * Plain pass-through: the test runs unchanged and nothing is captured here.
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
	 * Setzt die Ausgabeeinheit für Meldungen auf die Konsole, um Ausgaben mit der Standardkonsole zu synchronisieren.
	 *
	 * @param out Konsolenausgabe
	 */
	default void setConsoleOut ( PrintStream out )
	{
	}

	/**
	 * Prueft das Vorhandensein von Zeichenketten im Ergebnis.
	 *
	 * @param key Zeichenkette(n), die in der Ausgabe erscheinen muessen.
	 * @return true: wenn OK, ansonsten false.
	 */
	default boolean keyPresent ( String... key )
	{
		// Reports the keys as present without checking anything.
		return true;
	}

	/**
	 * Prueft das Fehlen von Zeichenketten im Ergebnis.
	 * <p>
	 * Diese Methode uebergibt zu testende Schluessel-Wert-Paare.
	 *
	 * @param key Zeichenkette(n) die nicht in der Ausgabe erscheinen duerfen,
	 * @return true: wenn OK, ansonsten false,
	 * @see ICaptureRules#keysAbsent(String...)
	 */
	default boolean keyAbsent ( String... key )
	{
		// Reports the keys as absent without checking anything.
		return true;
	}

	/**
	 * Prueft das Vorhandenseins mehrerer unabhaengigen Zeichenketten.
	 * <p>
	 * Diese Methode uebergibt zu testende Schluessel-Wert-Paare.
	 *
	 * @param keys Zeichenketten, die in der Ausgabe enthalten sein muessen.
	 * @return Fehlerliste.
	 */
	default List<String> keysPresent ( String... keys )
	{
		// An empty list means "no errors", so this default always passes.
		return new LinkedList<> ();
	}

	/**
	 * Prüft eine Gruppe von Keys, dass die Werte in jeder Zeile exclusive bei einer der Gruppe enthalten sind.
	 *
	 * @param keys Schluessel, um auf KEY-WERT Existenz.
	 * @return Fehlerliste.
	 */
	default List<String> keysCollateral ( String... keys )
	{
		return new LinkedList<> ();
	}

	/**
	 * Prueft das Fehlen mehrerer unabhaengigen Zeichenketten.
	 * <p>
	 * Diese Methode uebergibt zu testende Schluessel.
	 *
	 * @param keys Zeichenketten, die in der Ausgabe auf keinen Fall enthalten sein duerfen.
	 * @return Fehlerliste.
	 * @see ICaptureRules#keyAbsent(String...)
	 */
	default List<String> keysAbsent ( String... keys )
	{
		return new LinkedList<> ();
	}

	/**
	 * Prueft die abgespeicherte Ordnung (Reihenfolge der gespeicherten Werten).
	 *
	 * @return Informations-String fuer Fehlermeldungen.
	 */
	default List<String> keyOder ()
	{
		// Empty list, so the order check always passes by default.
		return new LinkedList<> ();
	}

	/**
	 * Uebergibt Eingabeargumente an die Methoden der zu testenden
	 * Klasse.
	 * <p>
	 * Siehe auch {@link #input(Object...)}.
	 *
	 * @param input Testparameter, die an die zu testende Methode uebergeben werden.
	 */
	default void input ( String... input )
	{
	}
	/**
	 * Uebergibt Eingabeargumente an die Methoden der zu testenden
	 * Klasse.
	 *
	 * @param input Testparameter, die an die zu testende Methode uebergeben werden.
	 */
	default void input ( Object... input )
	{
	}

	/**
	 * Leitet Konsolenausgabe um, filtert und verarbeitet die Konsolenausgabe als
	 * Schluessel-Wert Paare. Die Werte sind ueber
	 * {@link ICaptureRules#output(String)} mit einem Schluessel abrufbar.
	 *
	 * @return Referenz auf {@link ICaptureRules} dieses Obejekt.
	 */
	default ICaptureRules capture ()
	{
		// Returns null; implementations must override this to allow chaining.
		return null;
	}

	/**
	 * Leitet Konsolenausgabe um, filtert und verarbeitet die Konsolenausgabe als
	 * Schluessel-Wert Paare. Die Werte sind ueber
	 * {@link ICaptureRules#output(String)} mit einem Schluessel abrufbar.
	 *
	 * @param separator : Trennzeichen zwischen Schluessel und Wert
	 * @return Referenz auf {@link ICaptureRules} dieses Obejekt.
	 */
	default ICaptureRules capture ( String separator )
	{
		return null;
	}

	/**
	 * Same null default as the other capture overloads.
	 */
	default ICaptureRules capture ( String separator, int limit )
	{
		return null;
	}

	/**
	 * Die Ausgabe wird als Key-, Wertpaar gespeichert. Mittels des Regulaerer-Ausdruck-Patterns wird je key,- value,-index der Groupname gemerkt.
	 * Dann wird mittels {@link #output(String)} die gefundene Werte bereitgestellt.
	 *
	 * @param regex          : Matchpattern.
	 * @param keyGroupName   - Group-Name fuer Schluessel.
	 * @param valueGroupName - Group-Name fuer Wert.
	 * @return fuer Chaining, also der Aufruf nachfolgender Methoden.
	 */
	default ICaptureRules match ( String regex, String keyGroupName, String valueGroupName )
	{
		return null;
	}

	/**
	 * Die Ausgabe wird als key-value Paar gespeichert. Mittels des Regulaerer-Ausdruck-Patterns wird je key,- value,-index der Groupname gemerkt.
	 * Dann wird mittels {@link #output(String)} die gefundene Werte bereitgestellt.
	 *
	 * @param regex        : Matchpattern.
	 * @param keyGroupName - Group-Name.
	 * @return fuer Chaining, also der Aufruf nachfolgender Methoden.
	 */
	default ICaptureRules match ( String regex, String keyGroupName )
	{
		return null;
	}

	/**
	 * Die Ausgabe wird als key-value Paar gespeichert. Mittels des Regulaerer-Ausdruck-Patterns wird je key,- value,-index der Groupname gemerkt.
	 * Dann wird mittels {@link #output(String)} die gefundene Werte bereitgestellt.
	 *
	 * @param regex          : Matchpattern.
	 * @param keyGroupName   - Group-Name.
	 * @param valueGroupName - Group-Namen fuer Werte.
	 * @return fuer Chaining, also der Aufruf nachfolgender Methoden.
	 */
	default ICaptureRules match ( String regex, String keyGroupName, String... valueGroupName )
	{
		// Java prefers fixed-arity overloads, so calls with two or three strings bind to the
		// methods above; only four or more strings, or an explicit array, reach this one.
		return null;
	}

	/**
	 * Liest den entsprechenden Wert aus der Ausgabe im key-value-Format.
	 *
	 * @param key : der key-Name.
	 * @return der zum Schluessel gehoerende Wert.
	 */
	default String output ( String key )
	{
		// Returns an empty string rather than null, so callers need no null check here.
		return "";
	}

	/**
	 * Liest den entsprechenden Wert aus der Ausgabe im key-value-Format.
	 *
	 * @param key   : der key-Name.
	 * @param clazz : return type.
	 * @return T  : Objekt, zu dem der Eintrag verarbeitet wurde.
	 */
	default <T> T output ( String key, Class<?> clazz )
	{
		// T is inferred at the call site, so assigning this null result to a primitive, e.g. int n
		// = output("k", Integer.class), throws NullPointerException on unboxing.
		return null;
	}

	/**
	 * Liest den entsprechenden Wert aus der Ausgabe im key-value-Format.
	 *
	 * @param key    : der key-Name.
	 * @param remove : aus dem Wert zu entfernender Text.
	 * @return T  : Objekt, zu dem der Eintrag verarbeitet wurde.
	 */
	default <T> T output ( String key, String remove )
	{
		// Same unboxing risk as output(String, Class): the default result is null.
		return null;
	}

	/**
	 * Tauscht Schluessel und Wert.
	 *
	 * @return das ICaptureRule.
	 */
	default ICaptureRules swapKeyValue ()
	{
		return null;
	}

	default boolean fetchOutput ( String lines )
	{
		// Reports success without looking at the given lines.
		return true;
	}

	/**
	 * Preprocesser Methode ({@link Function} und macht daraus ein
	 * {@link Processor}, der einem Key an einer bestimmten Stelle der Kette (nach dem übergebenen ID) hinzugefügt wird.
	 * Seine Verarbeitung wird also auf jeden Key, des entsprechenden Rules, vor den Kontrollschritt aufgerufen.
	 * <p>
	 * Möchte man zusätzliche (nicht default) Preprocesser anwenden, sollten diese zu Anfang, nach der {@link #capture()}-
	 * Operation erfolgen.
	 *
	 * @param processID Process identifizierer {@link Processor}
	 * @param process   Preprocessor Methode
	 * @return Schema das vor jeden Capture-Element ausgewertet wird.
	 */
	default Processor<String, String> preProcessor ( String processID, Function<String, String> process )
	{
		return null;
	}

	/**
	 * Standard Preprocesser Methode ({@link Function} und macht daraus ein
	 * {@link Processor}, der einem Key an einer bestimmten Stelle der Kette hinzugefügt wird.
	 * Seine Verarbeitung wird also auf jeden Key, des entsprechenden Rules, vor den Kontrollschritt aufgerufen.
	 *
	 * @param processID Process identifizierer {@link Processor}
	 * @return Schema das vor jeden Capture-Element ausgewertet wird.
	 */
	default Processor<String, String> preProcessor ( String processID )
	{
		return null;
	}

	default Processor<String, String> preProcessorDefaults ()
	{
		return null;
	}

	/**
	 *
	 * @return Liste mit den erfassten Ausgaben.
	 */
	default List<String> getOutput ()
	{
		// A fresh list on every call; changes to it are not kept anywhere.
		return new LinkedList<> ();
	}

	/**
	 *
	 * @return Map mit Key-Value-Paaren
	 */
	default Map<String, String> getMap ()
	{
		// A fresh map on every call; entries put into it are lost.
		return new HashMap<> ();
	}

	/**
	 * Druck aktuelle Einträge aus.
	 *
	 * @return das ICaptureRule.
	 */
	default ICaptureRules print ()
	{
		return null;
	}

	default ITraceRules toTrace ( final RuleControl... option )
	{
		// Returns null, so the result must be checked before calling trace methods on it.
		return null;
	}
}
