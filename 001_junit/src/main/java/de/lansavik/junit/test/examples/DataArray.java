package de.lansavik.junit.test.examples;

import java.util.Arrays;

/**
 * Beispiel-Datenarray fester Kapazit&auml;t f&uuml;r {@link DataClass}-Elemente.
 */
public class DataArray {

    private final DataClass[] array;
    private int size = 0;

    public DataArray(final int capacity) {
        array = new DataClass[capacity];
    }

    /**
     * F&uuml;gt ein Element hinzu.
     *
     * @return false, wenn das Array voll ist.
     */
    public boolean add(final DataClass data) {
        if (size == array.length) {
            return false;
        }
        array[size++] = data;
        return true;
    }

    /**
     * @return das Element am Index oder null au&szlig;erhalb von 0 bis Kapazit&auml;t-1.
     */
    public DataClass get(final int index) {
        return index >= 0 && index < array.length ? array[index] : null;
    }

    /** @return die Kapazit&auml;t. */
    public int getLength() {
        return array.length;
    }

    /** @return die Anzahl der hinzugef&uuml;gten Elemente. */
    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "DataArray [size=" + size + ", array=" + Arrays.toString(Arrays.copyOf(array, size)) + "]";
    }
}
