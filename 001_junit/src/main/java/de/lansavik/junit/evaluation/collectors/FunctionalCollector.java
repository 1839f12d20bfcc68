package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.evaluation.Evaluate;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * <p>
 * Funktionalobjektcollector, mit dem Funktionalobjekte (Lambdafunktionen) ausgewertet, verglichen, und zentral verwaltet werden können.
 * Jede Funktion wird unter einer ID gespeichert, um diese im Collectortrace zu unterscheiden.
 * </p><p>
 * Wie für alle anderen Collectortypen wird vor dem Einfügen ein Schlüsselwert berechnet.
 * </p>
 */
public class FunctionalCollector<K, T> extends Collectors<K, T> {

    /**
     * LinkedHashMap keeps definition order, which fixes the slot of each function's result in the
     * stored array. Redefining an existing ID keeps its original slot.
     */
    private Map<String, FunctionCall> functionMap = new LinkedHashMap<>();
    private BiFunction<FunctionalCollector<K, T>, T, K> keyIndexFunc;
    /**
     * Holds the slot of the function being evaluated during collect. Functions read it through
     * FunctionCall.index().
     */
    private int index = 0;

    /**
     * Collectortyp, der zum Mehrmethodenaufrufvergleich verwendet wird.
     * Jeder Funktion kann dabei eine ID mitgegeben werden, die gleichzeitig noch den
     * Methodennamen enthalten kann. Um diese abzutrennen wird der String an der Stelle '~'
     * geteilt; der Teil vor der Tilde wird als Funktionsname im Trace verwendet.
     * Wichtig zum Vergleich ist aber immer die gleiche Reihenfolge der eröffneten Methoden.
     * @param trace
     *          (trace):   Das zentrale Tracekollektierungsobjekt
     * @param format
     *          (format): Das Ausgabeformat der gesammelten Ergebnisse
     * @param keyIndexFunc : Funktion, die zu einem Objekt den Schlüssel ermittelt
     */
    public FunctionalCollector(ITraceRules trace, String format, BiFunction<FunctionalCollector<K, T>, T, K> keyIndexFunc) {
        super(trace, format);
        this.keyIndexFunc = keyIndexFunc;
    }

    /**
     * In der Liste der Evaluationsfunktionen wird die Funktion unter der ID
     * mit den übergebenen Standardparametern gespeichert.
     * @param functionID
     *          (methodName): Der Funktionsbezeichner. Wird er mit einer Tilde abgetrennt, wird der Teil vor der Tilde als Funktionsname verwendet
     * @param function
     *          (function): Die auszuwertende Funktion
     * @param defaultParams
     *          (defaultParams): Die Standardparameter
     * @return
     *          Gibt den FunctionalCollector zurück
     */
    public FunctionalCollector<K, T> define(String functionID, BiFunction<T, FunctionCall, Object> function, Object ... defaultParams) {
        // The split removes whitespace around the tilde. "size ~ 2" is traced as "size" but stored
        // under the full ID, so one name can be defined several times under different IDs.
        String[] parts = functionID.split("\\s*~\\s*");
        functionMap.put(functionID, new FunctionCall(parts[0], function, defaultParams));
        return this;
    }

    /**
     * Verändert die über die ID definierte Funktion mit neuen Parameterwerten.
     * @param functionID
     *          (methodName): Der String, der die Funktion identifiziert
     * @param params
     *          (params): Das Objektarray mit den entsprechenden Parametern
     * @return
     *          Annotiert den FunktionalCollector als Rückgabeobjekt
     */
    public FunctionalCollector<K, T> define(String functionID, Object ... params) {
        FunctionCall fc = functionMap.get(functionID);
        // An ID that was never defined is ignored, not created.
        if (fc != null) {
            String[] parts = functionID.split("\\s*~\\s*");
            // Only the parameters change; the stored function is kept.
            functionMap.put(functionID, new FunctionCall(parts[0], fc.function(), params));
        }
        return this;
    }

    /**
     * Wertet alle definierten Funktionen auf dem Objekt aus und sammelt die Ergebnisse ein.
     * Dabei müssen vorher alle Funktionen mit benötigten Parametern bereits definiert sein.
     * @param obj
     *           (obj)  : Zu bewertendes Objekt
     * @param params
     *           (args) : Parameter für die Funktionen, die Parameter erwarten
     * @return
     *           Gibt das ICollectorItem zurück
     */
    public ICollectorItem<K, T> collect(T obj, Object[] ... params) {
        // The key is computed before the null check, so keyIndexFunc must accept a null object.
        K key = keyIndexFunc.apply(this, obj);
        if (obj != null) {
            Object[] result = new Object[functionMap.size()];
            // Reset for each object so that FunctionCall.index() inside a function gives its slot
            // in result, for example 1 for the second defined function.
            index = 0;
            int paramIdx = 0;
            for (String id: functionMap.keySet()) {
                FunctionCall fc = functionMap.get(id);
                // Only functions defined with default parameters consume entries of params, in
                // definition order. setParams replaces the stored parameters, so they stay in
                // effect for later objects. Once params runs out, the remaining functions use
                // whatever parameters they last had.
                if (fc.params().length > 0 && paramIdx < params.length) fc.setParams(params[paramIdx++]);
                // The call is traced before the function runs.
                call(key, fc.functionID(), fc.params());
                // index is incremented only after apply, so the function still sees its own slot.
                result[index] = fc.function().apply(obj, fc);
                index++;
            }
            return storage.put(key, result);
        } else {
            // A null object is stored with no parts and "<null>" as its presentation.
            String[] parts = new String[0];
            return storage.put(key, parts, "<null>");
        }
    }

    /**
     * Einfüge-Methode für Arrays von zu evaluierenden Objekten, für die die Menge an zu evaluierenden Funktion transparent gehalten wird.
     * Hier wird das Zielobjekt in einem Javaarray übergeben.
     * @param array
     *          (array): Das Array-Objekt
     * @param params
     *          (params): Evtl. notwendige Parameter
     * @return
     *          Der Container kann zurückgegeben werden
     */
    public ICollected<K, T> collectAll(T[] array, Object[] ... params) {
        if (objectNotNull(array)) {
            int i = 0;
            for (T entry: array) {
                // Passes true only from the second entry on, and only when more than one function
                // runs per entry.
                trace.separator(i++ > 0 && functionMap.size() > 1);
                collect(entry, params);
            }
        }
        return storage;
    }

    /**
     * Einfügemethode für Mengenobjekte von zu evaluierenden Objekten, für die die Menge an zu evaluierenden Funktion transparent gehalten wird.
     * Hier wird das Zielobjekt als Collection übergeben.
     * @param collection
     *           (collection): Die zu evaluierenden Objekte
     * @param params
     *           (params): Interne Parameter für die Mehrfachaufrufe
     * @return
     *           Der Container mit den gesammelten Ergebnissen
     */
    public ICollected<K, T> collectAll(Collection<T> collection, Object[] ... params) {
        if (objectNotNull(collection)) {
            int i = 0;
            for (T entry: collection) {
                trace.separator(i++ > 0 && functionMap.size() > 1);
                collect(entry, params);
            }
        }
        return storage;
    }

    /**
     * Einfügemethode für iterierbare Mengenobjekte von zu evaluierenden Objekten, für die die Menge an zu evaluierenden Funktion transparent gehalten wird.
     * Hier wird das Zielobjekt als Iterierbares übergeben.
     * @param iterable
     *          (iterable): Die zu evaluierenden Objekte
     * @param params
     *          (params): Interne Parameter für die Mehrfachaufrufe
     * @return
     *          Der Container mit den gesammelten Ergebnissen
     */
    public ICollected<K, T> collectAll(Iterable<T> iterable, Object[] ... params) {
        if (objectNotNull(iterable)) {
            int i = 0;
            for (T entry: iterable) {
                trace.separator(i++ > 0 && functionMap.size() > 1);
                collect(entry, params);
            }
        }
        return storage;
    }

    /**
     * Schlüsselgenerator zuweisen, um den Zugriff zu regeln
     * @param keyIndexFunc : Funktion, die zu einem Objekt den Schlüssel ermittelt
     * @return
     *          Gibt den Collector zurück
     */
    public FunctionalCollector<K, T> useKeyIndex(BiFunction<FunctionalCollector<K, T>, T, K> keyIndexFunc) {
        this.keyIndexFunc = keyIndexFunc; return this; }

    /**
     * Formatierung setzen
     */
    public FunctionalCollector<K, T> useFormat(String format, Locale locale) {
        return (FunctionalCollector<K, T>) super.useFormat(locale, format); }

    /**
     * Registriert einen Methodenaufruf im Trace-Container, indem der Aufruf in Java-Stilen im Trace verewigt wird.
     * @param key
     *          (key): Enthaelt den Schluessel, zu dem der Bezeichner ermittelt wird
     * @param functionID
     *          (functionID): Enthaelt den String, der den Funktionsnamen enthaelt
     * @param params
     *          (params): Die Parameter, die im Aufruf dargestellt werden
     */
    private void call(K key, String functionID, Object ... params) {
        // Nothing is traced while identifier is null.
        if (identifier != null)
            trace.add(Evaluate.callMethod(identifier(key), functionID, params));
    }

    /**
     * Alternative Ausgabefunktion zum Darstellen der Abschlüsse im Evaluationscontainer.
     */
    @Override
    public String toString() {
        return new StringBuilder("FunctionalCollector [")
            .append("index=").append(index).append(", format=").append(storage.getFormat())
            .append(", functionMap=").append(functionMap)
            .append("]").toString();
    }

    /**
     * Gespeicherter Funktionsaufruf mit ID, Funktion und Parametern.
     */
    public class FunctionCall {

        private BiFunction<T, FunctionCall, Object> function;
        private Object[] params;
        private String functionID = "";

        public FunctionCall(String functionID, BiFunction<T, FunctionCall, Object> function, Object ... params) {
            this.functionID = functionID; this.function = function; this.params = params;
        }

        public BiFunction<T, FunctionCall, Object> function() { return function; }
        public void setFunction(BiFunction<T, FunctionCall, Object> function) { this.function = function; }

        public Object[] params() { return params; }
        public void setParams(Object ... params) { this.params = params; }

        public String functionID() { return functionID; }
        public void setFunctionID(String functionID) { this.functionID = functionID; }

        /**
         * Reads the enclosing collector's current slot, so the value is only meaningful while
         * collect runs.
         */
        public int index() { return FunctionalCollector.this.index; }
        /**
         * These accessors cast directly. A parameter of another type raises ClassCastException,
         * and an index beyond params raises ArrayIndexOutOfBoundsException. asInt and asDouble
         * unbox, so a null parameter raises NullPointerException.
         */
        public int asInt(int index) { return (Integer)params[index]; }
        public String asString(int index) { return (String)params[index]; }
        public double asDouble(int index) { return (Double)params[index]; }

        @Override
        public String toString() {
            return new StringBuilder("FunctionCall [functionID=").append(functionID)
                .append(", params=").append(Arrays.toString(params)).append(", function=").append(function).append("]").toString(); }
    }
}
