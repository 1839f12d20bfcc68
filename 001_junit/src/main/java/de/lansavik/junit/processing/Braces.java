/*
 * Each static function wraps a string in one kind of bracket pair; for example curly turns "a"
 * into "{a}", and an empty string gives just "{}".
 */
package de.lansavik.junit.processing;

import java.util.StringJoiner;
import java.util.function.Function;

public class Braces {

    public static Function<String, String> curly = s -> new StringJoiner("", "{", "}").add(s).toString();

    public static Function<String, String> curved = s -> new StringJoiner("", "(", ")").add(s).toString();

    public static Function<String, String> lace = s -> new StringJoiner("", "<", ">").add(s).toString();

    public static Function<String, String> square = s -> new StringJoiner("", "[", "]").add(s).toString();

}
