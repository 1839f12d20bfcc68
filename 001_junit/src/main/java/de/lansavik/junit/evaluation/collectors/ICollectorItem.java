package de.lansavik.junit.evaluation.collectors;

import java.util.List;

/**
 * <p>
 * Speichert für ein CollectorObjekt ein Schlüsselobjekt, den Wert, seine Einzelteile,
 * seine Darstellung in der Ausgabe sowie eventuelle Duplikate.
 * </p>
 */
public interface ICollectorItem<Key, Value> {

    /**
     * Index-Schlüsselwert zurückgeben
     */
    Key getKey();

    /**
     * Das ursprüngliche WertObjekt
     */
    Value getObject();

    /**
     * Interpretierter Einzelname
     */
    String getName();
    /**
     * Die Darstellung des Items
     */
    String getPresentation();

    /**
     * Veränderung des Darstellungsnames
     */
    public void setPresentation(String presentation);

    /**
     * Textdarstellung des Items
     */
    @Override
    public String toString();

    /**
     * Gibt die ursprünglichen Einzelteile des Objektes zurück
     */
    public Object[] getParts();

    /**
     * Gibt den i-ten Einzelteil des Objektes zurück
     * @param index
     *        Der Index in dem Elementarray
     * @return
     *        Gibt den indizierten Einzelteil des Objekts zurück
     */
    public Object getPart(int index);

    /**
     * Gebe die Liste der Duplikate zurück
     * @return
     *          Liste der Duplikate
     */
    public List<ICollectorItem<Key,Value>> getDuplicates();

    /**
     * Abspeichern eines Duplikats zu diesem Item.
     * Kann mehrfach aufgerufen werden.
     * @param duplicate
     *          : Das Duplikat
     */
    public void addDupplicate(ICollectorItem<Key,Value> duplicate);

    /**
     * Entfernen der Duplikate aus dieser ICollectorItem-Struktur
     */
    public void removeDupplicates();

    /**
     * Hilfsfunktion zum Ausgeben der Anzahl der Duplikate
     */
    public Integer numberOfDuplicates();

    /**
     * Setzt die Elemente des Items anhand eines anderen Items neu.
     */
    public void revise(ICollectorItem<Key,Value> dupObj);
}
