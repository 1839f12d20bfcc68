/*
 * Static string functions for lower and upper case, and one that replaces each NUL character by
 * the text <0>.
 */
package de.lansavik.junit.processing;

import java.util.function.Function;

public class Letters {

    public static Function<String, String> toLowerCase = s -> s.toLowerCase();

    public static Function<String, String> toUpperCase = s -> s.toUpperCase();

    public static Function<String, String> markZero = s -> s.replaceAll(Character.toString((char)0), "<0>");

}
