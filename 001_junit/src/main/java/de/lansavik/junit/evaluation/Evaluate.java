/*
 * Compares an expected and an actual collection item by item, by position or by key, and records
 * each comparison the PassTrace factory marks for the trace in the shared ITraceRules object. Each
 * comparison method returns a new collection holding the expected items that were not marked.
 * Every recorded event goes through occurrenceHandler, which counts it and can abort the
 * evaluation with a local or global exception. The local count restarts at the beginning of each
 * comparison method; the global count keeps growing until reset() is called. Static helpers build
 * readable call descriptions for trace messages.
 */
package de.lansavik.junit.evaluation;

import de.lansavik.junit.base.IPassTrace;
import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.PassTrace;
import de.lansavik.junit.evaluation.collectors.ICollected;
import de.lansavik.junit.evaluation.collectors.ICollectorItem;
import de.lansavik.junit.evaluation.exceptions.GlobalEvalException;
import de.lansavik.junit.evaluation.exceptions.LocalEvalException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringJoiner;
import java.util.function.Function;

public class Evaluate {
    /**
     * Used as the opposite side of a comparison when an entry exists on only one side, so missing
     * and extra entries go through the same PassTrace comparison as matched ones.
     */
    public static String noEntry = "<Kein Eintrag>";
    /**
     * A limit of 0, the default, never triggers, because the counter is always at least 1 after an
     * increment.
     */
    private int localOccurrenceLimit = 0;
    private int localOccurrences = 0;
    private int globalOccurrenceLimit = 0;
    private int globalOccurrences = 0;
    private ITraceRules trace;
    /**
     * The default handler writes a separator into the trace and returns true, so reaching a limit
     * throws; a handler returning false suppresses that throw.
     */
    private Function<Evaluate, Boolean> occurrenceExceptionHandler = (eval) -> {
        eval.getTrace().separator();
        return true;
    };

    public Evaluate(ITraceRules trace) {
        this.trace = trace;
    }

    public Evaluate(ITraceRules trace, int localLimit) {
        this(trace);
        localOccurrenceLimit = localLimit;
    }

    public Evaluate(ITraceRules trace, int localLimit, int globalLimit) {
        this(trace, localLimit);
        globalOccurrenceLimit = globalLimit;
    }

    /**
     * Pairs the two collections by iteration order: index counts across matched, missing and extra
     * entries, so with 3 expected and 5 actual items the extras are numbered 3 and 4.
     */
    public <K, V> ICollected<K, V> equalsByOrder(ICollected<K, V> target, ICollected<K, V> actual) {
        ICollected<K, V> pass = target.blankCollected();
        Iterator<ICollectorItem<K, V>> gotIt = actual.iterator();
        localOccurrences = 0;

        int index = 0;
        int n = 0;
        int ts = trace.size();
        IPassTrace pt;
        for (ICollectorItem<K, V> exp : target) {
            if (gotIt.hasNext()) {
                pt = PassTrace.ifEquals("Auswertung Eintrag [%d].", exp, gotIt.next(), index++);
            } else {
                // Passes true only for the first missing entry, and only when this call has
                // already added trace entries since ts was taken.
                trace.separator(n++ == 0 && trace.size() > ts);
                pt = PassTrace.ifEquals("Fehlender Eintrag [%d].", exp, noEntry, index++);
            }

            // A marked comparison is traced and counted; otherwise the expected item is copied
            // into the result collection.
            if (pt.addToTrace()) {
                trace.add(pt);
                occurrenceHandler();
            } else {
                pass.put(exp.getKey(), exp);
            }
        }

        n = 0;
        // Anything still left in the actual iterator after all expected items have been consumed
        // is reported as an extra entry.
        while (gotIt.hasNext()) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Ueberzaehliger Eintrag [%d].", noEntry, gotIt.next(), index++));
            occurrenceHandler();
        }
        return pass;
    }

    /**
     * Same pairing as equalsByOrder, but matched pairs are checked with ifNotEquals; missing and
     * extra entries are still checked with ifEquals against noEntry.
     */
    public <K, V> ICollected<K, V> notEqualsByOrder(ICollected<K, V> target, ICollected<K, V> actual) {
        ICollected<K, V> pass = target.blankCollected();
        Iterator<ICollectorItem<K, V>> gotIt = actual.iterator();
        localOccurrences = 0;

        int index = 0;
        int n = 0;
        int ts = trace.size();
        IPassTrace pt;
        for (ICollectorItem<K, V> exp : target) {
            if (gotIt.hasNext()) {
                pt = PassTrace.ifNotEquals("Auswertung Eintrag [%d].", exp, gotIt.next(), index++);
            } else {
                trace.separator(n++ == 0 && trace.size() > ts);
                pt = PassTrace.ifEquals("Fehlender Eintrag [%d].", exp, noEntry, index++);
            }

            if (pt.addToTrace()) {
                trace.add(pt);
                occurrenceHandler();
            } else {
                pass.put(exp.getKey(), exp);
            }
        }

        n = 0;
        while (gotIt.hasNext()) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Ueberzaehliger Eintrag [%d].", noEntry, gotIt.next(), index++));
            occurrenceHandler();
        }
        return pass;
    }

    /**
     * Pairs items by key, so order does not matter; keys absent from actual are skipped in the
     * first loop and reported afterwards.
     */
    public <K, V> ICollected<K, V> equalsByKeys(ICollected<K, V> target, ICollected<K, V> actual) {
        ICollected<K, V> pass = target.blankCollected();
        localOccurrences = 0;

        int ts = trace.size();
        ICollectorItem<K, V> got;
        IPassTrace pt;

        for (ICollectorItem<K, V> exp : target) {
            got = actual.get(exp.getKey());
            // A null lookup means actual has no item for this key; it is handled by the residual
            // loop below instead.
            if (got != null) {
                pt = PassTrace.ifEquals("Auswertung Eintrag {%s}.", exp, got, exp.getKey());
                if (pt.addToTrace()) {
                    trace.add(pt);
                    occurrenceHandler();
                } else {
                    pass.put(exp.getKey(), exp);
                }
            }
        }

        int n = 0;
        // Items yielded by target.residual(actual) are compared with noEntry, so each produces a
        // trace entry describing the missing key.
        for (ICollectorItem<K, V> missing : target.residual(actual)) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Fehlender Eintrag {%s}.", missing, noEntry, missing.getKey()));
            occurrenceHandler();
        }

        n = 0;
        // The separator counter restarts here, so the extra-entry block gets its own leading
        // separator just like the missing-entry block.
        for (ICollectorItem<K, V> unExp : actual.residual(target)) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Unerwarteter Eintrag {%s}.", noEntry, unExp, unExp.getKey()));
            occurrenceHandler();
        }
        return pass;
    }

    /**
     * Key-based like equalsByKeys, but present keys are checked with ifNotEquals; missing and
     * unexpected keys are handled the same way.
     */
    public <K, V> ICollected<K, V> notEqualsByKeys(ICollected<K, V> target, ICollected<K, V> actual) {
        ICollected<K, V> pass = target.blankCollected();
        localOccurrences = 0;

        int ts = trace.size();
        IPassTrace pt;
        ICollectorItem<K, V> got;

        for (ICollectorItem<K, V> exp : target) {
            got = actual.get(exp.getKey());
            if (got != null) {
                pt = PassTrace.ifNotEquals("Auswertung Eintrag {%s}.", exp, got, exp.getKey());
                if (pt.addToTrace()) {
                    trace.add(pt);
                    occurrenceHandler();
                } else {
                    pass.put(exp.getKey(), exp);
                }
            }
        }

        int n = 0;
        for (ICollectorItem<K, V> missing : target.residual(actual)) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Fehlender Eintrag {%s}.", missing, noEntry, missing.getKey()));
            occurrenceHandler();
        }

        n = 0;
        for (ICollectorItem<K, V> unExp : actual.residual(target)) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Unerwarteter Eintrag {%s}.", noEntry, unExp, unExp.getKey()));
            occurrenceHandler();
        }
        return pass;
    }

    /**
     * Only keys in the intersection are compared, so expected items lacking in actual produce no
     * trace entry; only extra items in actual do.
     */
    public <K, V> ICollected<K, V> contains(ICollected<K, V> target, ICollected<K, V> actual) {
        ICollected<K, V> pass = target.blankCollected();
        localOccurrences = 0;

        int ts = trace.size();
        IPassTrace pt;
        ICollectorItem<K, V> got;

        for (ICollectorItem<K, V> exp : target.intersection(actual)) {
            got = actual.get(exp.getKey());
            pt = PassTrace.ifEquals("Auswertung Eintrag {%s}.", exp, got, exp.getKey());
            if (pt.addToTrace()) {
                trace.add(pt);
                occurrenceHandler();
            } else {
                pass.put(exp.getKey(), exp);
            }
        }

        int n = 0;
        for (ICollectorItem<K, V> unExp : actual.residual(target)) {
            trace.separator(n++ == 0 && trace.size() > ts);
            trace.add(PassTrace.ifEquals("Unerwarteter Eintrag {%s}.", noEntry, unExp, unExp.getKey()));
            occurrenceHandler();
        }
        return pass;
    }

    /**
     * Compares the intersection like contains, but never reports extra items; it only requires at
     * least minHit unmarked comparisons.
     */
    public <K, V> ICollected<K, V> matches(ICollected<K, V> target, ICollected<K, V> actual, int minHit) {
        ICollected<K, V> pass = target.blankCollected();
        localOccurrences = 0;

        int ts = trace.size();
        IPassTrace pt;
        ICollectorItem<K, V> got;

        for (ICollectorItem<K, V> exp : target.intersection(actual)) {
            got = actual.get(exp.getKey());
            pt = PassTrace.ifEquals("Auswertung Eintrag {%s}.", exp, got, exp.getKey());
            if (pt.addToTrace()) {
                trace.add(pt);
                occurrenceHandler();
            } else {
                pass.put(exp.getKey(), exp);
            }
        }
        // With minHit 3 and two items in pass, a comparison of 3 against 2 is traced; this entry
        // is not counted by occurrenceHandler.
        if (pass.size() < minHit) {
            trace.separator(trace.size() > ts);
            trace.add(PassTrace.ifEquals("Anzahl Uebereinstimmungen.", minHit, pass.size()));
        }
        return pass;
    }

    /**
     * Records the expected count as plain text, then the count comparison through addInfo; neither
     * goes through occurrenceHandler.
     */
    public <K, V> void size(ICollected<K, V> target, ICollected<K, V> actual) {
        trace.add("Erwartete Anzahl Eintraege: %d.", target.size());
        trace.addInfo(PassTrace.ifEquals("Anzahl Eintraege.", target.size(), actual.size()));
    }

    /**
     * Copies this evaluator's trace into the given one, passing whether it has occurrences, and
     * returns the given trace for chaining.
     */
    public ITraceRules addToTrace(ITraceRules trace) {
        trace.add(this.trace, this.trace.hasOccurrences());
        return trace;
    }

    public ITraceRules getTrace() {
        return trace;
    }

    public Evaluate occurrenceLimits(int localLimit) {
        localOccurrenceLimit = localLimit;
        return this;
    }

    /**
     * Sets the global limit, then delegates to the single-argument overload for the local one.
     */
    public Evaluate occurrenceLimits(int localLimit, int globalLimit) {
        globalOccurrenceLimit = globalLimit;
        return occurrenceLimits(localLimit);
    }

    public Evaluate occurrenceExceptionHandler(Function<Evaluate, Boolean> handler) {
        occurrenceExceptionHandler = handler;
        return this;
    }

    /**
     * Clears both counters but keeps the limits and the handler.
     */
    public Evaluate reset() {
        localOccurrences = 0;
        globalOccurrences = 0;
        return this;
    }

    public int getLocalLimit() {
        return localOccurrenceLimit;
    }

    public int getLocalOccurrences() {
        return localOccurrences;
    }

    public int getGlobalLinit() {
        return globalOccurrenceLimit;
    }

    public int getGlobalOccurrences() {
        return globalOccurrences;
    }

    private static final String MSG = "Obergrenze von %d %s Bewertungsereignis(sen) wurde erreicht.";

    /**
     * Renders each argument in source-like form: for ("a", 'b', null, new int[]{1, 2}, 5) the
     * result is "a" in double quotes, 'b', null, [1, 2], 5.
     */
    public static String paramsToString(Object... params) {
        StringJoiner sj = new StringJoiner(", ");
        for (Object p : params) {
            if (p == null) {
                sj.add("null");
            } else if (p.getClass().isArray()) {
                // wrapping handles primitive arrays as well; the outer brackets are stripped
                String s = Arrays.deepToString(new Object[] {p});
                // deepToString of the wrapped array gives "[[1, 2]]"; removing the first and last
                // character leaves "[1, 2]".
                sj.add(s.substring(1, s.length() - 1));
            } else if (p instanceof String) {
                sj.add("\"" + p + "\"");
            } else if (p instanceof Character) {
                sj.add("'" + p + "'");
            } else {
                sj.add(p.toString());
            }
        }
        return sj.toString();
    }

    public static String methodToString(String methodName, Object... params) {
        return String.format("%s(%s)", methodName, paramsToString(params));
    }

    public static String callMethod(String objName, String methodName, Object... args) {
        // Yields text such as Aufruf der Methode obj.add(1, "x").
        return String.format("Aufruf der Methode %s.%s.", objName, methodToString(methodName, args));
    }

    public static String callMethodReturn(String objName, String methodName, Object retVal, Object... args) {
        // The return value is formatted with paramsToString, so a String return value appears in
        // quotes.
        return String.format("Aufruf der Methode %s.%s soll %s liefern.", objName, methodToString(methodName, args), paramsToString(retVal));
    }

    public static String callConstruktor(String instanceName, Class<?> clazz, Object... args) {
        // Uses the class's simple name as the method name, so no package prefix appears in the
        // message.
        return String.format("Aufruf des Konstruktors %s fuer Instanz %s.", methodToString(clazz.getSimpleName(), args), instanceName);
    }

    public static String callConstruktor(Class<?> clazz, Object... args) {
        return String.format("Aufruf des Konstruktors %s.", methodToString(clazz.getSimpleName(), args));
    }

    // Counts an evaluation event and throws once the local or global limit is reached.
    private void occurrenceHandler() {
        // At Integer.MAX_VALUE the modulo gives 0, so the counter wraps to 1 instead of
        // overflowing to a negative value.
        localOccurrences = localOccurrences % Integer.MAX_VALUE + 1;
        globalOccurrences = globalOccurrences % Integer.MAX_VALUE + 1;
        // Only exact equality triggers, so if the handler returns false at the limit, this counter
        // does not trigger again until it is reset or wraps. When the local check fails because
        // the handler returned false, the global check still runs, so the handler can be applied
        // twice for one event.
        if ((localOccurrences == localOccurrenceLimit) && occurrenceExceptionHandler.apply(this)) {
            throw new LocalEvalException(MSG, localOccurrences, "lokalen");
        } else if ((globalOccurrences == globalOccurrenceLimit) && occurrenceExceptionHandler.apply(this)) {
            throw new GlobalEvalException(MSG, globalOccurrences, "globalen");
        }
    }
}
