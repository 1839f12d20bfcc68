package de.lansavik.junit.base;

/**
 * or and and return an IPassTrace, so conditions can be combined in a chain.
 */
public interface IPassTrace
{
	String	EQUALS							= "equals";
	String	CONDITIONS = "conditions";

	/**
	 * Hauptnachricht oder Zusammenfassung.
	 *
	 * @return Hauptnachricht.
	 */
	String message ();

	/**
	 * Hilfs- oder Zusatzinformation.
	 *
	 * @return Hilfs- oder Zusatzinformation.
	 */
	String info ();

	/**
	 * Sollwert oder Zielwert bzw. das erwartete Ergebnis des Tests..
	 *
	 * @return Sollwert oder Zielwert bzw. das erwartete Ergebnis des Tests.
	 */
	String target ();

	/**
	 * Istwert bzw. Ist-Ergebnis oder Antwort des Objekts.
	 *
	 * @return Istwert bzw. Ist-Ergebnis oder Antwort des Objekts.
	 */
	String actual ();

	/**
	 * Schluessel, ob die Meldung in Gesamttrace uebernommen werden soll.
	 * @return Schluessel, ob die Meldung in Gesamttrace uebernommen werden soll.
	 */
	Boolean addToTrace ();

	/**
	 * Hinzufuegen einer ODER-Beziehung.
	 *
	 * @param issue Bedingung.
	 * @return Testbeding.
	 */
	IPassTrace or ( IPassTrace issue );
	/**
	 * Hinzufuegen einer UND-Beziehung.
	 *
	 * @param issue Bedingung.
	 * @return Testbeding.
	 */
	IPassTrace and ( IPassTrace issue );

	/**
	 * Gibt wahr zurueck, wenn nur ein Wert im Objekt ueberprueft wurde und dieser den Filter bestanden hat.
	 * @return true, wenn Bedingung erfuellt.
	 */
	boolean isEquals ();

	boolean isGreater ();

	boolean isLower ();

	IPassTrace getChain();

	String	getControl ();

	void setControl ( String control );

	/**
	 * Accepts null as well as true and false, matching addToTrace.
	 */
	void setAddToTrace ( Boolean add );

	void setTarget ( String target );

	void setActual ( String actual );

	void setInfo ( String info );

	/**
	 *
	 * @return String-Darstellung des Objekts.
	 */
	@Override
	String toString ();
}
