package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Locale;
import java.util.function.BiFunction;

/**
 * <p>
 * CvsCollectors werden verwendet sie Zeichenketten von Daten zu evaluieren, die vordefinierte Formate oder Separatoren aufweisen.
 * Insbesondere sind .csv-Dateien ein populäres Beispiel für solche Daten. Sie werden typischerweise verwendet um zweidimensionale
 * Tabellen zu speichern, um Messreihen anzuspeichern oder um Daten zwischen anderen Programmen auszutauschen.
 * </p><p>
 * Jede einzelne Zeile der Quelle wird vom CsvCollector als Objekt verwaltet. Als Schlüssel dient dabei ein Schlüssel,
 * der von der Funktion {@link BiFunction } aus den Feldern der entsprechenden Zeile ermittelt wird.
 * </p><p>
 * Neben dem parameterfreien Einsammeln stellt der Collector Methoden zur Verfügung,
 * die zusätzliche Argumente oder eine {@link BiFunction} zum Aufbereiten der Felder verwenden.
 * </p>
 */
public class CsvCollector<K, T> extends Collectors<K, T> {

    /**
     * The separator is a regular expression for String.split, not a literal, so whitespace around
     * each comma is removed with it: "a , b" gives ["a", "b"]. Characters such as "|" or "." must
     * be escaped when set through useSeparator.
     */
    private String separator = "\\s*,\\s*";
    private BiFunction<CsvCollector<K, T>, Object[], K> keyIndexFunc;
    /**
     * startLine is the number of lines skipped before reading. endLine is the zero-based index at
     * which reading stops, exclusive. With 2 and 5, lines 2, 3 and 4 are collected.
     */
    private int startLine = 0;
    private int endLine = Integer.MAX_VALUE;

    /**
     * Konstruktor mit Angabe eines Jtools-Trace-Objektes, eines Formatstrings und der Funktion zur Berechnung des Schlüssels.
     * @param trace
     *          Das Jtools-Traceobjekt, in dem alle Tracemeldungen zur Auswertung gespeichert werden.
     * @param format
     *          Der String, der das Ausgabeformat für den Collector festlegt.
     * @param keyIndexFunc
     *          Eine BiFunction auf dem Collector und ein Objekt, die den Schlüsselwert ermittelt.
     */
    public CsvCollector(ITraceRules trace, String format, BiFunction<CsvCollector<K, T>, Object[], K> keyIndexFunc) {
        super(trace, format);
        this.keyIndexFunc = keyIndexFunc;
    }

    /**
     * Ermittelte Teile aus CSV-Zeile in den Collector einfügen
     * @param csv
     *          Die zeichenkettenkodierten Einzeldaten
     * @return
     *          Gibt das {@link ICollectorItem} zurück
     */
    public ICollectorItem<K, T> collect(String csv) {
        // A null line still produces an item. keyIndexFunc is called with null instead of a field
        // array, so it must accept null, and the stored item holds null parts.
        if (csv == null) return storage.put(keyIndexFunc.apply(this, null), (Object[]) null);
        // String.split drops trailing empty fields, so "a,b,," yields two fields while "a,,b"
        // keeps the empty middle one.
        Object[] parts = csv.split(separator);
        return storage.put(keyIndexFunc.apply(this, parts), parts);
    }

    /**
     * Daten in den Collector einfügen, und als Objekte zurückgeben.
     * @param csv
     *          Die CSV-Zeichenkette
     * @param args
     *          Ausserdem kann ein Objekt-Array angegeben werden, das an die Felder angehängt wird
     * @return
     *          Gibt das {@link ICollectorItem} zurück
     */
    public ICollectorItem<K, T> collect(String csv, Object... args) {
        if (csv == null) return storage.put(keyIndexFunc.apply(this, null), (Object[]) null);
        // The extra arguments are appended after the fields, and keyIndexFunc sees the combined
        // array. Fields ["a", "b"] with args [1] give ["a", "b", 1].
        Object[] parts = csvParts(csv.split(separator), args);
        return storage.put(keyIndexFunc.apply(this, parts), parts);
    }

    /**
     * Daten in den Collector einfügen, und als Objekte zurückgeben.
     * @param csv
     *          Die CSV-Zeichenkette
     * @param formatFunc
     *          Ausserdem wird eine BiFunction übergeben, die zu der String-Eingabe ein Objekt-Array zurückgibt
     * @return
     *          Gibt das {@link ICollectorItem} zurück
     */
    public ICollectorItem<K, T> collect(String csv, BiFunction<CsvCollector<K, T>, String[], Object[]> formatFunc) {
        if (csv == null) return storage.put(keyIndexFunc.apply(this, null), (Object[]) null);
        String[] csvParts = csv.split(separator);
        // formatFunc receives the raw fields, and its result is appended after them rather than
        // replacing them. A line "x,y" with a result of [3] is stored as ["x", "y", 3]. formatFunc
        // must not return null, because csvParts reads the length of its result.
        Object[] parts = csvParts(csvParts, formatFunc.apply(this, csvParts));
        K key = keyIndexFunc.apply(this, parts);
        return storage.put(key, parts);
    }

    /**
     * Ein Array von CSV-Zeichenketten einsammeln.
     * @param csvArray
     *          Die CSV-Daten
     * @param args
     *          Optional ein Objekt-Array mit weiteren infos
     * @return
     *          Gibt den ICollected-Container mit den Einzeldaten zurück
     */
    public ICollected<K, T> collectAll(String[] csvArray, Object... args) {
        // The same args are appended to every line.
        if (objectNotNull(csvArray)) for (String csv: csvArray) collect(csv, args);
        return storage;
    }

    /**
     * Ein Array von CSV-Zeichenketten einsammeln.
     * @param csvArray
     *          Die CSV-Daten
     * @param formatFunc
     *          Stattdessen ein optionales per Parameter formatierendes Funktionsobjekt
     * @return
     *          Gibt den ICollected-Container mit den Einzeldaten zurück
     */
    public ICollected<K, T> collectAll(String[] csvArray, BiFunction<CsvCollector<K, T>, String[], Object[]> formatFunc) {
        if (objectNotNull(csvArray)) for (String csv: csvArray) collect(csv, formatFunc);
        return storage;
    }

    /**
     * Ein Iterierbares Objekt von CSV-Zeichenketten einsammeln.
     * @param csvCollection
     *          Das Mengenobjekt, welches die Objekte speichert und iterierbar ist.
     * @param args
     *          Ein optionales Objekt-Array mit weiteren Daten
     * @return
     *          Gibt den ICollected-Container mit den CSV-Daten als CollectorItems zurück
     */
    public ICollected<K, T> collectAll(Collection<String> csvCollection, Object... args) {
        if (objectNotNull(csvCollection)) {
            for (String csv: csvCollection) collect(csv, args);
        }
        return storage;
    }

    /**
     * Ein Iterierbares Objekt von CSV-Zeichenketten einsammeln.
     * @param csvCollection
     *          Das Mengenobjekt, welches die Objekte speichert und iterierbar ist.
     * @param formatFunc
     *          Stattdessen wird ein optionales, per Parameter formatierendes Funktionsobjekt übergeben
     * @return
     *          Gibt den ICollected-Container mit den CSV-Daten als CollectorItems zurück
     */
    public ICollected<K, T> collectAll(Collection<String> csvCollection, BiFunction<CsvCollector<K, T>, String[], Object[]> formatFunc) {
        for (String csv: csvCollection) collect(csv, formatFunc);
        return storage;
    }

    /**
     * Eine existierende CSV-Datei zeilenweise einlesen und speichern.
     * @param fileName
     *          Der Dateiname als Zeichenkette
     * @param args
     *          Optional Objekt-Array
     * @return
     *          Annotiere den {@link ICollected}-Container als Ausgabe
     * @throws IOException
     */
    public ICollected<K, T> collectAll(String fileName, Object... args) throws IOException {
        FileReader fr = new FileReader(new File(fileName));
        BufferedReader br = new BufferedReader(fr);

        String csv;
        // n goes on as the zero-based index of the next line. If the file is shorter than
        // startLine, the first readLine below returns null and nothing is collected. The range
        // check runs before readLine, so no line past endLine is consumed.
        try {
            int n = skipLines(br);
            while(n++ < endLine && (csv = br.readLine()) != null) collect(csv, args);
        } finally {
            br.close();
            fr.close();
        }
        return storage;
    }

    /**
     * Eine existierende CSV-Datei zeilenweise einlesen und speichern.
     * @param fileName
     *          Der Dateiname als Zeichenkette
     * @param args
     *          Stattdessen ein Array an Objekt-Arrays, je Zeile eines
     * @return
     *          Annotiere den {@link ICollected}-Container als Ausgabe
     * @throws IOException
     */
    public ICollected<K, T> collectAll(String fileName, Object[] ... args) throws IOException {
        FileReader fr = new FileReader(new File(fileName));
        BufferedReader br = new BufferedReader(fr);

        String csv;
        // p picks the argument array for each collected line, counting from the first line after
        // the skipped ones. Lines beyond args.length are collected without extra arguments.
        int p = 0;
        try {
            int n = skipLines(br);
            while(n++ < endLine && (csv = br.readLine()) != null) {
                if (p < args.length) collect(csv, args[p++]);
                else collect(csv);
            }
        } finally {
            br.close();
            fr.close();
        }
        return storage;
    }

    /**
     * Eine existierende CSV-Datei zeilenweise einlesen und speichern.
     * @param fileName
     *          Der Dateiname als Zeichenkette
     * @param formatFunc
     *          Stattdessen eine Funktion zum Aufbereiten der Felder
     * @return
     *          Annotiere den {@link ICollected}-Container als Ausgabe
     * @throws IOException
     */
    public ICollected<K, T> collectAll(String fileName, BiFunction<CsvCollector<K, T>, String[], Object[]> formatFunc) throws IOException {
        FileReader fr = new FileReader(new File(fileName));
        BufferedReader br = new BufferedReader(fr);

        String csv;
        try {
            int n = skipLines(br);
            while(n++ < endLine && (csv = br.readLine()) != null) collect(csv, formatFunc);
        } finally {
            br.close();
            fr.close();
        }
        return storage;
    }

    /**
     * Überspringt die Zeilen vor der Startzeile.
     * @param br
     *          Der BufferedReader mit der .csv-Datei
     * @return
     *          Die Anzahl der übersprungenen Zeilen
     */
    private int skipLines(BufferedReader br) throws IOException {
        // Returns how many lines were actually skipped. This is less than startLine when the file
        // ends earlier, and callers use it as the index of the next line.
        int n = 0;
        while (n < startLine && br.readLine() != null) n++;
        return n;
    }

    /**
     * Formatierung setzen
     */
    public CsvCollector<K, T> useFormat(String format, Locale locale) {
        // The argument order is reversed compared with the superclass method, which takes the
        // locale first.
        return (CsvCollector<K, T>) super.useFormat(locale, format); }

    /**
     * Annotieren Sie Ihren CSV-Collector mit einem alternative Separator, der zumeist dem Komma
     * entspricht. Zum Aufruf ist der zu setzende Separator per Parameter zu übergeben.
     * @param separator
     *      : Setzt den regulären Ausdruck, mit dem der CSV-String zerteilt wird
     * @return
     *      : Gibt sich selbst voll typisiert zurück
     */
    public CsvCollector<K, T> useSeparator(String separator) {
        this.separator = separator;
        return this;
    }

    /**
     * Schlüsselgenerator zuweisen, um den Zugriff zu regeln
     */
    public CsvCollector<K, T> useKeyIndex(BiFunction<CsvCollector<K, T>, Object[], K> keyIndexFunc) {
        this.keyIndexFunc = keyIndexFunc;
        return this;
    }

    /**
     * Legt fest, ab welcher Zeile die .csv-Datei eingelesen wird.
     * @param fromLine
     *          Anzahl der Zeilen, die vor dem Einlesen übersprungen werden
     * @return
     *          Gibt den Collector voll typisiert zurück
     */
    public CsvCollector<K, T> useCsvRows(int fromLine) {
        // Integer.MAX_VALUE as the end means reading until the file ends.
        return useCsvRows(fromLine, Integer.MAX_VALUE);
    }

    /**
     * Legt fest, welcher Zeilenbereich der .csv-Datei eingelesen wird.
     * @param fromLine
     *          Anzahl der Zeilen, die vor dem Einlesen übersprungen werden
     * @param toLine
     *          Zeilennummer, vor der das Einlesen endet
     * @return
     *          Gibt den Collector voll typisiert zurück
     */
    public CsvCollector<K, T> useCsvRows(int fromLine, int toLine) {
        // When toLine is not above fromLine, the file loops collect nothing.
        startLine = fromLine;
        endLine = toLine;
        return this;
    }

    /**
     * Standard-toString-Methode
     */
    @Override
    public String toString() {
        return new StringBuilder("CsvCollector [format=").append(storage.getFormat()).append(", separator=").append(separator)
            .append("]").toString(); }

    /**
     * Hängt die Zusatzargumente an das parts-Array an
     * @param parts : Das Array mit den Teilobjekten
     * @param args  : Die anzuhängenden Objekte
     * @return      : Das erweiterte Array
     */
    private Object[] csvParts(Object[] parts, Object[] args) {
        // With no extra arguments, the parts array itself is returned, not a copy.
        if (args.length > 0) {
            int partSize = parts.length;
            Object[] objArray = new Object[parts.length + args.length];
            for (int i = 0; i < parts.length; i++) objArray[i] = parts[i];
            for (int i = partSize; i < objArray.length; i++) objArray[i] = args[i - partSize];
            return objArray;
        } else return parts;
    }
}
