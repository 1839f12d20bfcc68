/*
 * Whitespace functions: collapse runs to one blank and trim, delete all whitespace, trim, or
 * replace each whitespace character by a tilde or by U+2423.
 */
package de.lansavik.junit.processing;

import java.util.function.Function;

public class Spaces {

    public static Function<String,String> removeUnnecessary = s -> s.replaceAll("\\s+", " ").trim();
    public static Function<String,String> removeAll = s -> s.replaceAll("\\s*", "");
    public static Function<String,String> trim = s -> s.trim();
    public static Function<String,String> toTilde = s -> s.replaceAll("\\s", "~");
    public static Function<String,String> toOpenBox = s -> s.replaceAll("\\s", "\u2423");

}
