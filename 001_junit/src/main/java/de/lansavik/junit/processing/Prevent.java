/*
 * Each function maps null, and for the last two also the empty string, to its own replacement
 * text; any other input passes through unchanged.
 */
package de.lansavik.junit.processing;

import java.util.function.Function;

/**
 * Functions to prevent undesirable states of strings.
 */
public class Prevent {

    public static Function<String,String> avoidNull = s -> s == null ? "" : s;

    public static Function<String,String> avoidEmpty = s -> (s == null || s.length() == 0) ? "<Schluessel / Wert nicht vorhanden!>" : s;

    public static Function<String,String> signalNull = s -> (s == null || s.length() == 0) ? "<null>" : s;

}
