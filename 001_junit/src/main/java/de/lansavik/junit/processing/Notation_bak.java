package de.lansavik.junit.processing;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translate notations of floating point numbers from German to English and vice versa.
 * In German are decimal commas and points to mark 1000 instances..
 * In English decimal points and comma for 1000.
 */
public class Notation_bak {

    /**
     * Every digits-comma-digits run gets a point, ignoring thousands separators. "1,234,567"
     * becomes "1.234,567", because the search resumes after "234".
     */
    public static Pattern csv = Pattern.compile("(\\d+),(\\d+)");             // digits, comma, digits
    /**
     * Likewise for points: "3.14" becomes "3,14". Unlike Notation, no blank is needed before the
     * number.
     */
    public static Pattern psv = Pattern.compile("(\\d+)\\.(\\d+)");           // digits, point, digits

    public static Function<String, String> english = s -> {
        Matcher matcher = csv.matcher(s);                                              // decimal comma --> decimal point
        StringBuffer sb = new StringBuffer();
        while (matcher.find())
            matcher.appendReplacement(sb, "$1.$2");
        matcher.appendTail(sb);
        return sb.toString();
     };

    public static Function<String, String> german = s -> {
        Matcher matcher = psv.matcher(s);                                                   // decimal point --> decimal comma
        StringBuffer sb = new StringBuffer();
        while (matcher.find())
            matcher.appendReplacement(sb, "$1,$2");
        matcher.appendTail(sb);
        return sb.toString();
    };

}
