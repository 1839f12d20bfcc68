/*
 * Immutable record of a name and an age whose only behaviour is its toString text.
 */
package de.lansavik.junit.test.examples;

import java.io.Serializable;

/**
 * Beispiel-Datensatz mit Name und Alter.
 */
public class DataClass implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int alter;

    public DataClass(final String name, final int alter) {
        this.name = name;
        this.alter = alter;
    }

    @Override
    public String toString() {
        return "DataClass [name=" + name + ", alter=" + alter + "]";
    }
}
