package de.lansavik.junit.test.examples;

import java.util.Scanner;

/**
 * Beispielprogramm: liest zwei Dezimalzahlen von der Standardeingabe und gibt ihre Summe aus.
 */
public class Add {

    public static void main(final String[] args) {
        final Scanner in = new Scanner(System.in);
        final double x = Double.parseDouble(in.next());
        final double y = Double.parseDouble(in.next());
        System.out.println("Ergebnis = " + (x + y));
    }
}
