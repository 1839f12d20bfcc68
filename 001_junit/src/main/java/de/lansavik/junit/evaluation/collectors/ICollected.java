package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * <p>
 * Der ICollected-Typ fordert die Implementierung von Datenstrukturen,
 * um diese mit dem Datenprüfer zu bedienen.
 * Betrachtet wird dabei das Gesamtobjekt sowie dessen einzelne Elemente.
 * </p>
 */
public interface ICollected<K, V> extends Iterable<ICollectorItem<K,V>> {

    /**
     * Erzeugt, um derzeitige Formatierung wahren zu wollen, vom Originalobjekt
     * ein leeres Sammelobjekt erzeugen
     * @return
     *      Gibt die Sammelobjekt mit derselben Formatierung wie das Original zurueck
     */
    public Collected<K, V> blankCollected();

    /**
     * Im Collectedobjekt die Objektteile unter dem Schlüssel als ICollectorItem speichern
     * @param key
     *          : Der angeführt Schlüssel, der zum Zugriff verwendet werden soll
     * @param parts
     *          : die Objektteile, die gespeichert werden sollen
     * @param presentation
     *          : Der Zeichenkettenweise Ausdruck, der zur Präsentation verwendet werden sollen
     * @return
     *          Das gespeicherte Objekt wird unter einem {@link ICollectorItem} zurückgegeben
     */
    ICollectorItem<K,V> put(K key, Object[] parts, String presentation);

    /**
     * Im Collectedobjekt ein ICollectorItem unter dem Schlüssel speichern
     * @param key
     *          : Der angeführte Schlüssel, der zum Zugriff verwendet werden soll
     * @param value
     *          : ICollectorItem, das verwendet werden soll
     * @return
     *          Das gespeicherte Objekt wird unter einem {@link ICollectorItem} zurückgegeben
     */
    ICollectorItem<K,V> put(K key, ICollectorItem<K,V> value);

    /**
     * Im Collectedobjekt die Objektteile unter dem Schlüssel als ICollectorItem speichern
     * @param key
     *          : Der angeführte Schlüssel, der zum Zugriff verwendet werden soll
     * @param parts
     *          : die Objektteile, die gespeichert werden sollen
     * @return
     *          Das gespeicherte Objekt wird unter einem {@link ICollectorItem} zurückgegeben
     */
    ICollectorItem<K,V> put(K key, Object[] parts);


    /**
     * Unter Angabe eines Schlüssels das entsprechende ICollectorItem zurückgeben
     * @param key
     *          : Der angeführte Schlüssel, der zum Zugriff verwendet werden soll
     * @return
     *          Gibt das zum Schlüssel gespeicherte Element zurück
     */
    ICollectorItem<K,V> get(K key);

    /**
     * Unter Angabe eines Schlüssels alle entsprechenden ICollectorItems zurückgeben
     * @param key
     *          : Der Schlüssel, zu dem die Einträge gesucht werden
     * @return
     *          Gibt alle Items zum Schlüssel als Liste zurück
     */
    List<ICollectorItem<K,V>> getAll(K key);

    /**
     * Ausgabeformat auf Listdarstellung setzen
     * @param on
     *          : Soll die Listdarstellungsansicht verwendet werden?
     * @return
     *          Gibt Originalobjekt mit gesetztem Darstellungsflag zurueck
     */
    ICollected<K, V> useListView(boolean on);

    /**
     * Gibt zurück, wieviele Einträge es derzeit gibt
     * @return
     *          Die Anzahl der Items
     */
    int size();

    /**
     * Alle Elemente als Map darstellen
     * @return
     *          Gibt die gesammelten {@link ICollectorItem}-Elemente den Schluesselwerten zugeordnet zurueck
     */
    Map<K, ICollectorItem<K,V>> getMap();

    /**
     * Gibt den Formatstring zurück
     * @return
     *          Formatstring
     */
    String getFormat();

    /**
     * Gibt die verwendete Ausgabelocalisierung zurück
     * @return
     *          Ausgabelocale
     */
    Locale getLocale();

    /**
     * Schluesselsatz zurückgeben.
     */
    Set<K> getKeys();

    /**
     * Reihenfolge der Schlüssel geben, in der die Objekte gespeichert wurden.
     * @return
     *        Die Schlüssel als geordnete Liste
     */
    List<K> keyOrder();

    /**
     * Reihenfolge der Werte geben, in der die Objekte gespeichert wurden.
     * @return
     *        Die Werte als geordnete Liste
     */
    List<V> valueOrder();

    /**
     * Reihenfolge der Einträge geben, in der die Objekte gespeichert wurden.
     * @return
     *        Die Einträge als geordnete Liste
     */
    List<ICollectorItem<K,V>> entryOrder();

    /**
     * Darstellungsnamesordnung
     * @return
     *          Fügt die Strings, die jedes einzelne Ergebnisobjekt bereithält, zur Stringliste zusammen
     */
    List<String> presentationOrder();
    /**
     * Darstellungsnamesordnung
     * @return
     *          Fügt die Strings, die jedes einzelne Ergebnisobjekt bereithält, zum Stringarray zusammen
     */
    String[] presentationOrderAsArray();

    /**
     * Entfernt alle Einträge
     */
    ICollected<K, V> clear();

    /**
     * Fügt Objekt in einen Tracecontainer ein
     * @param trace
     *      : Soll Container übergeben werden, in den die Methodenschrittsteine eingefügt werden sollen
     * @param subTrace
     *      : Sollen Schritte in einem SubTrace gespeichert werden, sofern SubTrace indiziert sind?
     * @return
     *          Der Tracecontainer
     */
    ITraceRules addToTrace(ITraceRules trace, boolean subTrace);

    /**
     * Alle Einträge aus einer Sammlung entnehmen
     * @return
     *      Die Einträge als Map
     */
    Map<K, ICollectorItem<K,V>> collected();

    /**
     * <p>
     * Vereinigungsmenge der eigenen Menge mit einer anderen bilden, und als neue Menge zurückgeben.
     * </p>
     * @param other
     *          Menge, die mit der eigenen Menge vereinigt wird
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> union(ICollected<K, V> other);

    /**
     * <p>
     * Die SchnittMenge der eigenen Menge mit einer anderen bilden, und als neue Menge zurückgeben.
     * </p>
     * @param other
     *          Menge, die mit der eigenen Menge geschnitten wird
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> intersection(ICollected<K, V> other);

    /**
     * <p>
     * Differenzmenge der eigenen Menge mit einer anderen bilden, und als neue Menge zurückgeben.
     * </p>
     * @param other
     *          Menge, die von der eigenen Objektmenge abgezogen wird
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> residual(ICollected<K, V> other);

    /**
     * <p>
     * Mengenteilzuweisung
     * </p><p>
     * Legt die Menge der einzusammelnden Schlüssel fest.
     * </p>
     * @param key
     *          : Die Schlüsselwerte, die enthalten sein sollen
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> with(K ... key);

    /**
     * <p>
     * Mengenteilzuweisung
     * </p><p>
     * Legt die Menge der einzusammelnden Schlüssel fest.
     * </p>
     * @param key
     *          : Die Schlüsselwerte, die enthalten sein sollen
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> with(Iterable<K> key);

    /**
     * <p>
     * Mengenteilzuweisung
     * </p><p>
     * Legt die Menge der auszuschließenden Schlüssel fest.
     * </p>
     * @param key
     *          : Die Schlüsselwerte, die nicht enthalten sein sollen
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> withOut(K ... key);

    /**
     * <p>
     * Mengenteilzuweisung
     * </p><p>
     * Legt die Menge der auszuschließenden Schlüssel fest.
     * </p>
     * @param key
     *          : Die Schlüsselwerte, die nicht enthalten sein sollen
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> withOut(Iterable<K> key);

    /**
     * <p>
     * Mengenquerschnitt
     * </p><p>
     * Enthält alle Einträge, die auf das Filterkriterium passen
     * </p>
     * @param filterFunction
     *          : Filterkriterium
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> where(BiFunction<ICollected<K, V>, ICollectorItem<K, V>, Boolean> filterFunction);

    /**
     * Im ICollected befinden sich vermutlich mehrere Elemente mit gleichem Schlüssel
     * durch Filterung können Sie den Collected nur mit den unterscheidbaren einträgen darstellen.
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> unique();

    /**
     * Ermittelt alle mehrfach auftretenden Keywerte
     * @return
     *       Set, welches die Mehrfachvorkommen speichert
     */
    Set<K> multipleKeys();

    /**
     * Im ICollected befinden sich vermutlich mehrere Elemente mit gleichem Schlüssel
     * durch Filterung können Sie den Collected nur mit den mehrfach vorkommenden Einträgen darstellen.
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> multiple();

    /**
     * Schneidet von einem Collected eine Sequenz ab
     * @param offset
     *          : Der Bereichstart, ab dem abgeschnitten wird
     * @return
     *          Container annotiert den Containerabschnitt
     */
    ICollected<K, V> section(int offset);


    /**
     * Schneidet von einem Collected eine Sequenz ab
     * @param offset
     *          : Der Bereichstart, ab dem abgeschnitten wird
     * @param length
     *          : Länge zum Abschneiden des entsprechenden Bereichs
     * @return
     *          Container annotiert den Containerabschnitt
     */
    ICollected<K, V> section(int offset, int length);

    /**
     * Schneidet einen über einen Format-String beschriebenen Abschnitt ab
     * @param format
     *          : Das Formatstring, das den Abschnitt beschreibt
     * @param values
     *          : Die Werte für das Formatstring
     * @return
     *          Container annotiert den Containerabschnitt
     */
    ICollected<K, V> section(String format, Object ... values);

    /**
     * Ermittelt ein sortiertes Collected.
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> sort();

    /**
     * Sortiert das Collected nach Schlüsseln und gibt das Objekt mit den sortierten Werten zurück
     * @param comparator
     *          : Der Vergleicher, der zum Sortieren notwendig ist
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> sortByKey(Comparator<K> comparator);

    /**
     * Sortiert das Collected nach Werten und gibt das Objekt mit den sortierten Werten zurück
     * @param comparator
     *          : Der Vergleicher, der zum Sortieren notwendig ist
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> sortByValue(Comparator<ICollectorItem<K,V>> comparator);

    /**
     * Formatierung setzen
     */
    ICollected<K, V> useFormat(Locale locale, String format);

    /**
     * Entfernt die Duplikate
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> removeDuplicates();

    /**
     * Entfernt die Duplikate zu einem Schlüssel
     * @param key
     *          : Der Schlüssel
     * @return
     *          {@link ICollected}
     */
    ICollected<K, V> removeDuplicates(K key);

    /**
     * Ordnungssichere Iteratorausgabe
     * @return
     *          Gibt Iterator zurück
     */
    @Override
    Iterator<ICollectorItem<K, V>> iterator();

    /**
     * toString-Methode für Collected-Klasse
     * @return
     *          Die Textdarstellung
     */
    @Override
    public String toString();
}
