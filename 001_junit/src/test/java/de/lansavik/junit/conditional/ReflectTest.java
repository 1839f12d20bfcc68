/*
 * Tests the Reflect helper on sample classes: finding a main method, listing modifiers through a
 * bit mask, finding an own toString, checking interfaces on classes and instances, and invoking a
 * looked-up method. The second test checks that a failure inside the invoked method reaches the
 * caller as a RuntimeException.
 */
package de.lansavik.junit.conditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.test.examples.DataClass;
import de.lansavik.junit.test.examples.Rechner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class ReflectTest {

	@Test
	public void inspectsClassesAndMethods() {
		assertTrue(Reflect.hasMain(Rechner.class));
		assertFalse(Reflect.hasMain(DataClass.class));
		assertEquals(Arrays.asList("public", "static"),
				Reflect.getModifiers(Reflect.ALLMODIFIERS, Rechner.class, "main", String[].class));
		// Mask 8 is the Modifier.STATIC bit, so only "static" is left of "public static", while
		// ALLMODIFIERS keeps both.
		assertEquals(Collections.singletonList("static"),
				Reflect.getModifiers(8, Rechner.class, "main", String[].class));
		assertTrue(Reflect.hasToString(new DataClass("A", 1)));
		assertFalse(Reflect.hasToString(new Object()));
		assertTrue(Reflect.hasInferface(ArrayList.class, Collection.class));
		assertTrue(Reflect.hasInferface(new DataClass("A", 1), Serializable.class));
		// A null instance yields false rather than an exception.
		assertFalse(Reflect.hasInferface(null, Serializable.class));
		assertEquals(3, (int) Reflect.call("abc", Reflect.getMethod("abc", "length", int.class)));
	}

	@Test(expected = RuntimeException.class)
	public void callWrapsThrownException() {
		// The type after the method name is the return type (char) and the rest are parameter
		// types; charAt(5) on "abc" fails inside the call.
		Reflect.call("abc", Reflect.getMethod(String.class, "charAt", char.class, int.class), 5);
	}
}
