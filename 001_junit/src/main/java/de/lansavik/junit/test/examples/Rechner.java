package de.lansavik.junit.test.examples;

import java.util.Scanner;

/**
 * Beispielprogramm: liest zwei ganze Zahlen von der Standardeingabe und gibt die vier
 * Grundrechenarten aus.
 */
public class Rechner {

    public static void main(final String[] args) {
        final Scanner in = new Scanner(System.in);
        final int x = Integer.parseInt(in.next());
        final int y = Integer.parseInt(in.next());
        System.out.println(x + " + " + y + " = " + (x + y));
        System.out.println(x + " - " + y + " = " + (x - y));
        System.out.println(x + " x " + y + " = " + (x * y));
        System.out.println(x + " / " + y + " = " + (x / y));
    }
}
