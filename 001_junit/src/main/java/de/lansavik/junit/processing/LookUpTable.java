package de.lansavik.junit.processing;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A LUT is a special Map that accepts only characters as key and Strings as values.
 */
public class LookUpTable {

    /**
     * One replacement per character, and putting a key again overwrites it. A key mapped to null
     * is treated as absent by apply.
     */
    private Map<Character,String> map = new HashMap<>();

    public LookUpTable() {
    }

    /**
     * Tables are copied in argument order, so later tables override earlier ones for the same
     * character.
     */
    public LookUpTable(LookUpTable... luts) {
        for(LookUpTable lut : luts)
            map.putAll(lut.map);
    }

    /**
     * Applies this LookUpTable by means of character substitution to the string.
     * If an character does not exist in the LUT, it remains as it is.
     *
     * @param s string to be translated by character substitution
     * @return copy of string s in that characters existing in the LUT are substituted.
     */
    public String apply(String s) {
        StringBuffer sb = new StringBuffer();
        String chr;
        // Works per UTF-16 char, so a character outside the Basic Multilingual Plane is looked up
        // as two separate halves.
        for(int i = 0; i < s.length(); i ++) {
            chr = map.get(s.charAt(i));
            sb.append(chr != null ? chr : s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Applies this LookUpTable by means of character substitution to the string.
     * If an character does not exist in the LUT, it is passed to function
     * apply to determine the output string.
     *
     * @param s string to be translated by character substitution
     * @param apply to retrieve for missing characters the substitution keys
     * @return copy of string s in that characters existing in the LUT are substituted.
     */
    public String apply(String s, Function<Character,String> apply) {
        StringBuffer sb = new StringBuffer();
        String chr;
        for(int i = 0; i < s.length(); i ++) {
            chr = map.get(s.charAt(i));
            // The fallback is called only for characters without an entry. If it returns null,
            // StringBuffer appends the text "null".
            sb.append(chr != null ? chr : apply.apply(s.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Applies this LookUpTable by means of character substitution to the string.
     * If an character does not exist in the LUT, it is passed to function
     * apply to determine the output string.
     *
     * @param s string to be translated by character substitution
     * @param applyTo to retrieve for existing characters the substitution keys
     * @param applyElse to retrieve for missing characters the substitution keys
     * @return copy of string s in that characters existing in the LUT are substituted.
     */
    public String apply(String s, Function<Character,String> applyTo, Function<Character,String> applyElse) {
        StringBuffer sb = new StringBuffer();
        String chr;
        for(int i = 0; i < s.length(); i ++) {
            chr = map.get(s.charAt(i));
            // applyTo gets the original character, not the stored value. The table only decides
            // which function runs.
            sb.append(chr != null ? applyTo.apply(s.charAt(i)) : applyElse.apply(s.charAt(i)));
        }
        return sb.toString();
    }

    public LookUpTable put(Character chr, String s) {
        map.put(chr, s);
        return this;
    }

    /**
     * Builds a new table. This one stays unchanged, and later arguments win on equal keys.
     */
    public LookUpTable merge(LookUpTable... luts) {
        LookUpTable lut = new LookUpTable();
        lut.map.putAll(this.map);
        for(LookUpTable t : luts)
            lut.map.putAll(t.map);
        return lut;
    }

    public boolean containsKey(Character chr) {
        return map.containsKey(chr);
    }

    public boolean containsValue(String s) {
        return map.containsValue(s);
    }

    public String get(Character chr) {
        return map.get(chr);
    }

    public String remove(Character chr) {
        return map.remove(chr);
    }

    public void clear() {
        map.clear();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public int size() {
        return map.size();
    }

    public Set<Character> keySet() {
        return map.keySet();
    }

    /**
     * Returns the internal map, so changes made through it alter this table.
     */
    public Map<Character, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }

    /**
     * Lets the table serve as a Function, for example in a Processor. It uses the entries present
     * at call time.
     */
    public Function<String,String> apply = s -> apply(s);
}
