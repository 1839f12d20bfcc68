package de.lansavik.junit.processing;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translate notations of floating point numbers from German to English and vice versa.
 * In German are decimal commas and points to mark 1000 instances.
 * In english decimal points and comma for 1000.
 */
public class Notation {

    /**
     * English decimal points, # --> "#+[.,]#+
     */
    public static String csvRegEx = "(?<f>\\s|^)(?<a>[+-]?\\d+)(?<s>[\\.,](?<b>\\d+))?(?<m>[\\.,-_//]\\d+)?";
    /**
     * Compiled on first use or by forceCompile, so later changes to csvRegEx take effect only
     * after forceCompile. Group f is the blank or start before the number, so "x3,5" is not
     * matched. Group a is the signed integer part, s the separator with fraction b, and m a
     * further separator with digits.
     */
    private static Pattern csv = null;

    /**
     * German decimal comma, # --> "#+[.,]#+
     */
    public static String psvRegEx = "(?<f>\\s|^)(?<a>[+-]?\\d+)(?<s>[\\.,](?<b>\\d+))?(?<m>[\\.,-_//]\\d+)?";
    private static Pattern psv = null;

    public static Function<String, String> english = s -> {
        csv = csv == null ? Pattern.compile(csvRegEx) : csv;             // first call ?
        Matcher matcher = csv.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Only numbers with one separator and a fraction are rewritten, so " 3,14" becomes "
            // 3.14". "1.234,5" sets m and stays as it is. Skipped matches are not lost, because
            // the next appendReplacement or appendTail copies them.
            if (matcher.group("m") == null && matcher.group("b") != null)
                matcher.appendReplacement(sb, "${f}${a}.${b}");
        }
        matcher.appendTail(sb);
        return sb.toString();
    };

    public static Function<String, String> englishDelimiter = s -> {
        csv = csv == null ? Pattern.compile(csvRegEx) : csv;             // first call ?
        Matcher matcher = csv.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group("m") == null) {
                String a = insertDelimiter(matcher.group("a"),',');
                // "1234567,5" becomes "1,234,567.5". Without a fraction only the commas are
                // inserted.
                String r = "${f}" + (matcher.group("s") != null ? a + ".${b}" : a);
                matcher.appendReplacement(sb, r);
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    };

    public static Function<String, String> german = s -> {
        psv = psv == null ? Pattern.compile(psvRegEx) : psv;
        Matcher matcher = psv.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Mirror of english: " 3.14" becomes " 3,14".
            if (matcher.group("m") == null && matcher.group("b") != null)
                matcher.appendReplacement(sb, "${f}${a},${b}");
        }
        matcher.appendTail(sb);
        return sb.toString();
    };

    public static Function<String, String> germanDelimiter = s -> {
        psv = psv == null ? Pattern.compile(psvRegEx) : psv;
        Matcher matcher = psv.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group("m") == null) {
                String a = insertDelimiter(matcher.group("a"),'.');
                // "1234567.5" becomes "1.234.567,5".
                String r = "${f}" + (matcher.group("s") != null ? a + ",${b}" : a);
                matcher.appendReplacement(sb, r);
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    };

    /**
     * Forces compilation of out patterns to ameliorites runtime performance.
     * The patterns are compiled by first usage of the defined Function-Objects.
     */
    public static void forceCompile(){
        // Recompiles from the current regex strings, so edits to csvRegEx or psvRegEx take effect.
        psv = Pattern.compile(psvRegEx);
        csv = Pattern.compile(csvRegEx);
    }

    // Inserts delimiter after each group of three digits as seen from the end of number.
    // A leading sign is not counted as digit.
    private static String insertDelimiter(String s, char delimiter) {
        StringBuilder sb = new StringBuilder();
        char [] buff = s.toCharArray();
        int len = s.length();
        // A leading sign is left out of the digit count, so "-1234" starts with len 4 and becomes
        // "-1,234".
        len += (buff.length > 0 && Character.isDigit(buff[0])) ?  0 : -1;
        for(char c : s.toCharArray()) {
            sb.append(c);
            if (Character.isDigit(c) && --len > 0 && len % 3 == 0)
                sb.append(delimiter);
        }
        return sb.toString();
    }
}
