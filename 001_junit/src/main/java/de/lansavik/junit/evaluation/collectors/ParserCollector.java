package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.parser.Parser;

import java.util.Locale;
import java.util.function.BiFunction;

/**
 * Der Parser-Collector sammelt Ergebnisse aus vorher parse-barem Quelltext ein.
 * Der Quelltext wird vorher hierfür geparsed, sodass einzelne Werte aus diesem ausgelesen werden.
 * Aus den ausgelesenen Werten wird ein Schlüssel gebaut, unter dem sie im Container gespeichert werden.
 */
public class ParserCollector<K, T> extends Collectors<K, T> {
    private Parser parser;
    private BiFunction<ParserCollector<K, T>, Object[], K> keyIndexFunc;

    /**
     * Konstruktor für ParserCollector
     *
     * @param trace        : Das Jtools-Trace-Objekt, in das die Meldungen eingetragen werden
     * @param format       : Das Formatstring, über dass die Präsentation angegeben wird
     * @param keyIndexFunc : Die Funktion, die aus den ausgelesenen Werten den Schlüssel ermittelt
     */
    public ParserCollector(ITraceRules trace, String format, BiFunction<ParserCollector<K, T>, Object[], K> keyIndexFunc) {
        super(trace, format);
        this.keyIndexFunc = keyIndexFunc;
    }

    /**
     * Liest die Werte zu den ids unterhalb von root aus dem Quelltext aus und sammelt sie ein
     *
     * @param source
     *          : Der zu parsende Quelltext
     * @param root
     *          : Der Wurzelpfad, unterhalb dessen die Werte liegen
     * @param ids
     *          : Selektionsstrings zur Einzelauswahl der Werte
     * @return
     *          Gibt das ICollectorItem zurück
     */
    public ICollectorItem<K, T> collect(String source, String root, String... ids) {
        // If source is null, args stays all null and an item is still stored under the key
        // computed from it.
        Object[] args = new Object[ids.length];
        if (parseSource(source)) {
            int i = 0;
            for (String id : ids) {
                // A null or empty root reads ids directly under "result". Root "items.[2]" with id
                // "name" reads "result.items.[2].name".
                String format = root != null && root.length() != 0 ? "result.%1$s.%2$s" : "result.%2$s";
                String path = String.format(format, root, id);
                args[i++] = parser.get(path);
            }
        }
        return storage.put(keyIndexFunc.apply(this, args), args);
    }

    /**
     * Sammelt für jedes Element eines Arrays im Quelltext die Werte zu den ids ein.
     * @param source
     *          : Das Quellobjekt, das einfach in das Parserobjekt geladen wird
     * @param arrayRoot
     *          : Baumpfadbezeichnung für das Array-Objekt, welches im Baum eine gleichförmige Substruktur haben muss.
     * @param ids
     *          : Zusätzliche, unterhalb dieses Arrays angegebene Schlüsselbezeichnungen
     * @return
     *          Der Container mit den gesammelten Werten
     */
    public ICollected<K, T> collectAll(String source, String arrayRoot, String ... ids) {
        if (parseSource(source)) {
            int i = 0;
            // The value at "result.<arrayRoot>" is parsed as the element count. A non-numeric
            // value raises NumberFormatException.
            int n = Integer.parseInt(parser.get("result." + arrayRoot));
            while (i < n) {
                // collect adds the "result." prefix itself, so the path here leaves it out.
                String path = String.format("%s.[%d]", arrayRoot, i++);
                // Every element passes the same source, so parseSource reuses the parser instead
                // of parsing again.
                collect(source, path, ids);
            }
        }
        return storage;
    }

    /**
     * Formatierung setzen
     */
    public ParserCollector<K, T> useFormat(String format, Locale locale) {
        return (ParserCollector<K, T>) super.useFormat(locale, format); }

    /**
     * Schlüsselgenerator zuweisen, um den Zugriff zu regeln
     */
    public ParserCollector<K, T> useKeyIndex(BiFunction<ParserCollector<K, T>, Object[], K> keyIndexFunc) {
        this.keyIndexFunc = keyIndexFunc; return this; }

    /**
     * Parst den Quelltext, sofern er sich vom bisherigen unterscheidet.
     * @param source : Der zu parsende Quelltext
     * @return : true, wenn ein Quelltext vorhanden ist, sonst false
     */
    private boolean parseSource(String source) {
        if (source != null) {
            // The parser is rebuilt only when the source differs from the text parsed last.
            if (parser == null || !parser.getSource().equals(source))  parser = new Parser(source).parse();
            return true;
        }
        else {
            // A null source is traced and reported as false, and no parser is built.
            trace.add("<Parser source ist null>");
            return false;
        }
    }

    /**
     * Standard-Stringdarstellung
     * @return
     *      Stringdarstellung mit Format, Quelltext und Schlüsselfunktion
     */
    @Override
    public String toString() {
        String source = parser != null ? parser.getSource() : null;
        return new StringBuilder("ParserCollector [format=").append(storage.getFormat())
            .append(", source=").append(source).append(", keyIndexFunc=").append(keyIndexFunc).append("]").toString(); }
}
