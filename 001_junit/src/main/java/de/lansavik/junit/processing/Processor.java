/*
 * Keeps an ordered array of functions for each key and runs a value through the array for that
 * key, so each function's output is the next one's input. Chains are set with assign or extended
 * with append before apply is used.
 */
package de.lansavik.junit.processing;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

/**
 * Association of one ore more functions to an ID for sequentiell execution.
 *
 */
public class Processor<K,V> {

    private Map<K, Function<V,V>[]> processor = new HashMap<>();

    public Processor() {}

    @SafeVarargs
    public Processor(K processID, Function<V,V> ... process) {
        processor.put(processID, process);
    }

    /**
     * Stores the given array for the key, replacing any chain already there.
     */
    @SafeVarargs
    public final Processor<K, V> assign(K processID, Function<V,V> ... process) {
        processor.put(processID, process);
        return this;
    }

    @SafeVarargs
    public final Processor<K, V> append(K processID, Function<V,V> ... process) {
        // With an existing chain, a longer copy takes the new functions after the old ones, e.g.
        // [f,g] plus [h] gives [f,g,h]; otherwise the given array is stored as it is.
        Function<V,V>[] fArray = processor.get(processID);
        if (fArray != null) {
            int start = fArray.length;
            fArray = Arrays.copyOf(fArray, fArray.length + process.length);
            for(int i = start; i < fArray.length; i++)
                fArray[i] = process[i - start];
            processor.put(processID, fArray);
            return this;
        }
        else
            processor.put(processID, process);
        return this;
    }

    public Map<K,Function<V,V>[]> getProcessor() {
        return processor;
    }

    public V apply(K processID, V value) {
        // A key without a chain returns the value unchanged.
        Function<V,V>[] pp = processor.get(processID);
        if (pp != null) {
            for (Function<V,V> f : pp)
                value = f.apply(value);
            return value;
        }
        else
            return value;
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner("\n", "\nProzessor\n", "\n");
        // One line per key, listing the simple class names of its functions in map iteration
        // order.
        for(Map.Entry<K,Function<V,V>[]> entry : processor.entrySet()) {  // for all Entries
            StringJoiner array = new StringJoiner(", ","<",">");
            for(Function<V,V> func : entry.getValue())                    // for all functions to key[entry.process()]
                array.add(func.getClass().getSimpleName());                // for all functions
            joiner.add("<" + entry.getKey() + "> --> " + array);
        }
        return joiner.toString();
    }

}
