/*
 * Fills a shared table with transcriptions for umlauts and sharp s; replace applies it, leaving
 * other characters unchanged, e.g. "Größe" gives "Groesse".
 */
package de.lansavik.junit.processing;

import java.util.function.Function;

/**
 * Replaces German umlauts and sharp s by their ASCII transcriptions.
 */
public class Umlaute {

    public static LookUpTable LUT = new LookUpTable();

    public static Function<String,String> replace;

    static{
        LUT.put('\u00e4',"ae");
        LUT.put('\u00f6',"oe");
        LUT.put('\u00fc',"ue");
        LUT.put('\u00c4',"Ae");
        LUT.put('\u00d6',"Oe");
        LUT.put('\u00dc',"Ue");
        LUT.put('\u00df',"ss");
        // Reads LUT on every call, so later puts to the shared table change the result.
        replace = s -> LUT.apply(s);
    }

}
