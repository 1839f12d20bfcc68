package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.evaluation.Evaluate;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * <p>
 * Collector realisiert das Sammeln bzw. Kollektieren von Objekten mit einem festen Zugriffsschlüssel, die gleichzeitig im festen
 * Format formatiert werden können. Gesammelt werden die Ergebnisse der per Reflection aufgerufenen, definierten Methoden.
 * </p>
 */
public class MethodCollector<K, T> extends Collectors<K, T> {

    /**
     * Insertion order fixes the slot of each method's result in the stored array.
     */
    private Map<String, Method> methodMap = new LinkedHashMap<>();
    private BiFunction<MethodCollector<K, T>, T, K> keyIndexFunc;
    private Class<?> clazz;

    /**
     * Konstruktor für den MethodCollector
     * @param trace
     *          Jtool-Traceobjekt, in das die Aufrufe eingetragen werden
     * @param clazz
     *          : Die Klasse, in der die Methoden gesucht werden
     * @param format
     *          : Das Formatstring für die Ausgabe
     * @param keyIndexFunc
     *          : Funktion, die zu einem Objekt den Schlüssel ermittelt
     */
    public MethodCollector(ITraceRules trace, Class<?> clazz, String format, BiFunction<MethodCollector<K, T>, T, K> keyIndexFunc) {
        super(trace, format);
        this.clazz = clazz;
        this.keyIndexFunc = keyIndexFunc;
    }

    /**
     * In der Liste der auszuwertenden Methoden wird die Methode unter dem Bezeichner gespeichert.
     * @param name
     *   : Der Bezeichner; der Teil vor einer Tilde ist der Methodenname.
     * @param returnType
     *   : Der Rückgabewert der Methode
     * @param paramTypes
     *   : die Parametertypen
     * @return
     *   Gibt den Collector zurück
     */
    public MethodCollector<K, T> define(String name, Class<?> returnType, Class<?> ... paramTypes) {
        // Only the part before the tilde is looked up in clazz as the method name. The full name
        // is the map key, so one method name can be defined several times, for example "get~a" and
        // "get~b" with different parameter types.
        String[] parts = name.split("\\s*~\\s*");
        methodMap.put(name, Collectors.method(clazz, parts[0], returnType, paramTypes));
        return this;
    }

    /**
     * Ruft alle definierten Methoden auf dem Objekt auf und sammelt die Ergebnisse ein
     * @param obj
     *          : Zu bewertendes Objekt
     * @param args
     *          : Argumente für die Methoden mit Parametern
     * @return
     *          Gibt ICollectorItem zurück
     */
    public ICollectorItem<K, T> collect(T obj, Object[] ... args) {
        // The key is computed before the null check, so keyIndexFunc must accept a null object.
        K key = keyIndexFunc.apply(this, obj);
        if (obj != null) {
            Object[] result = new Object[methodMap.size()];
            int i = 0;
            // p counts only methods that take parameters, and args[p] is the whole argument array
            // for the p-th such method. Methods without parameters consume no entry.
            int p = 0;
            for (String id: methodMap.keySet()) {
                try {
                    Method method = methodMap.get(id);
                    if (method.getParameterCount() == 0) {
                        call(key, method.getName());
                        result[i] = method.invoke(obj);
                    } else {
                        // If there are fewer argument arrays than methods with parameters, args[p]
                        // throws ArrayIndexOutOfBoundsException, which the catch below wraps like
                        // any other failure.
                        call(key, method.getName(), args[p]); result[i] = method.invoke(obj, args[p++]);
                    }
                    i++;
                } catch (Exception e) {
                    // Any failure, including an exception thrown by the invoked method, stops the
                    // whole object. Nothing is stored for it, and later methods are not called.
                    throw new RuntimeException(e);
                }
            }
            return storage.put(key, result);
        } else {
            // A null object is stored with no parts and "<null>" as its presentation.
            String[] parts = new String[0];
            return storage.put(key, parts, "<null>");
        }
    }

    /**
     * Ruft alle definierten Methoden auf dem Objekt auf, wobei die Argumente von Funktionen geliefert werden
     * @param obj
     *          : Zu bewertendes Objekt
     * @param argFunc
     *          : Funktionen, die zum Index die Argumente liefern
     * @return
     *          Gibt ICollectorItem zurück
     */
    public ICollectorItem<K, T> collectFunc(T obj, Function<Integer, Object[]> ... argFunc) {
        K key = keyIndexFunc.apply(this, obj);
        if (obj != null) {
            Object[] result = new Object[methodMap.size()];
            int i = 0;
            int p = 0;
            for (String id: methodMap.keySet()) {
                try {
                    Method method = methodMap.get(id);
                    if (method.getParameterCount() == 0) {
                        call(key, method.getName());
                        result[i] = method.invoke(obj);
                    } else {
                        // argFunc[p] receives p, the number of methods with parameters that came
                        // before this one. With size(), get(int) and indexOf(Object) defined, get
                        // receives argFunc[0].apply(0) and indexOf receives argFunc[1].apply(1).
                        // Each function is applied twice, once for the trace and once for the
                        // call, so it must return equal arguments both times.
                        call(key, method.getName(), argFunc[p].apply(p));
                        result[i] = method.invoke(obj, argFunc[p].apply(p));
                        p++;
                    }
                    i++;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return storage.put(key, result);
        } else {
            String[] parts = new String[0];
            return storage.put(key, parts, "<null>");
        }
    }

    /**
     * Sammelt die Ergebnisse für alle Objekte eines Arrays ein
     * @param array
     *          : Zu bewertende Objekte
     * @param argFunc
     *          : Funktionen, die zum Index die Argumente liefern
     * @return
     *          Rückgabe der annotierten Collected-Struktur
     */
    public ICollected<K, T> collectAllFunc(T[] array, Function<Integer, Object[]> ... argFunc) {
        if (objectNotNull(array)) {
            int i = 0;
            for (T entry: array) {
                // Passes true only from the second entry on, and only when more than one method
                // runs per entry.
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collectFunc(entry, argFunc);
            }
        }
        return storage;
    }

    /**
     * Sammelt die Ergebnisse für alle Objekte einer Collection ein
     * @param collection
     *           : Zu bewertende Objekte
     * @param argFunc
     *           : Funktionen, die zum Index die Argumente liefern
     * @return
     *          Rückgabe der annotierten Collected-Struktur
     */
    public ICollected<K, T> collectAllFunc(Collection<T> collection, Function<Integer, Object[]> ... argFunc) {
        if (objectNotNull(collection)) {
            int i = 0;
            for (T entry: collection) {
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collectFunc(entry, argFunc);
            }
        }
        return storage;
    }

    /**
     * Sammelt die Ergebnisse für alle Objekte eines Iterable ein
     * @param iterable
     *           : Zu bewertende Objekte
     * @param argFunc
     *           : Funktionen, die zum Index die Argumente liefern
     * @return
     *          Rückgabe der annotierten Collected-Struktur
     */
    public ICollected<K, T> collectAllFunc(Iterable<T> iterable, Function<Integer, Object[]> ... argFunc) {
        if (objectNotNull(iterable)) {
            int i = 0;
            for (T entry: iterable) {
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collectFunc(entry, argFunc);
            }
        }
        return storage;
    }

    /**
     * Sammelt die Ergebnisse für alle Objekte eines Arrays ein.
     * @param array
     *          (array): Zu bewertende Objekte
     * @param args
     *          (args): Argumente für die Methoden mit Parametern
     * @return
     *          Rückgabe der annotierten Collected-Struktur
     */
    public ICollected<K, T> collectAll(T[] array, Object[] ... args) {
        if (objectNotNull(array)) {
            int i = 0;
            for (T entry: array) {
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collect(entry, args);
            }
        }
        return storage;
    }

    public ICollected<K, T> collectAll(Collection<T> collection, Object[] ... args) {
        if (objectNotNull(collection)) {
            int i = 0;
            for (T entry: collection) {
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collect(entry, args);
            }
        }
        return storage;
    }

    public ICollected<K, T> collectAll(Iterable<T> iterable, Object[] ... args) {
        if (objectNotNull(iterable)) {
            int i = 0;
            for (T entry: iterable) {
                trace.separator(i++ > 0 && methodMap.size() > 1);
                collect(entry, args);
            }
        }
        return storage;
    }

    /**
     * Formatierung setzen
     */
    public MethodCollector<K, T> useFormat(String format, Locale locale) {
        // The argument order is reversed compared with the superclass method.
        return (MethodCollector<K, T>) super.useFormat(locale, format); }

    /**
     * Registriert einen Methodenaufruf im Trace-Container, indem der Aufruf in Java-Stilen im Trace verewigt wird.
     * @param key
     *        (key): Enthaelt den Schluessel, zu dem der Bezeichner ermittelt wird
     * @param methodName
     *        (methodName): Enthaelt den String, der den Methodennamen enthaelt
     * @param params
     *        (params): Die Parameter, die im Aufruf dargestellt werden
     */
    private void call(K key, String methodName, Object ... params) {
        // Nothing is traced while identifier is null.
        if (identifier != null)
            trace.add(Evaluate.callMethod(identifier(key), methodName, params));
    }

    /**
     * Alternative Ausgabefunktion zum Darstellen der Abschlüsse im Evaluationscontainer.
     */
    @Override
    public String toString() {
        return new StringBuilder("MethodCollector [format=").append(storage.getFormat()).append(", methodMap=").append(methodMap).append("]").toString(); }
}
