/*
 * Tests a JUnit runner that orders test methods by their @AfterMethod names, reports unknown names
 * and cycles as failures, and skips methods whose @Define values do not satisfy the condition
 * given to TestCondition. The nested fixture classes append their method names to the shared
 * static calls list, and each outer test clears that list before running a fixture and then checks
 * it. TestCondition holds global state, so it is set before a fixture runs and cleared in a
 * finally block.
 */
package de.lansavik.junit.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.JUnitRun;
import de.lansavik.junit.annotations.AfterMethod;
import de.lansavik.junit.annotations.Define;
import de.lansavik.junit.execution.TestCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunListener;

public class TopologicalSortRunnerTest {

	/**
	 * Shared by every fixture and never synchronized, so these tests rely on the fixtures running
	 * one at a time.
	 */
	static List<String> calls = new ArrayList<>();

	/**
	 * The constraints are: c after b, and b after both a and d. So a and d take indexes 0 and 1 in
	 * either order, b is at 2 and c at 3.
	 */
	@RunWith(TopologicalSortRunner.class)
	public static class Ordered {
		@Test
		@AfterMethod("b")
		public void c() {
			calls.add("c");
		}

		@Test
		public void d() {
			calls.add("d");
		}

		@Test
		@AfterMethod({ "a", "d" })
		public void b() {
			calls.add("b");
		}

		@Test
		public void a() {
			calls.add("a");
		}
	}

	@RunWith(TopologicalSortRunner.class)
	public static class Unknown {
		@Test
		@AfterMethod("fehlt")
		public void a() {
		}
	}

	@RunWith(TopologicalSortRunner.class)
	public static class Cycle {
		@Test
		@AfterMethod("b")
		public void a() {
		}

		@Test
		@AfterMethod("a")
		public void b() {
		}
	}

	@RunWith(TopologicalSortRunner.class)
	public static class Defined {
		@Test
		@Define("fast")
		public void fast() {
			calls.add("fast");
		}

		@Test
		@Define("fast=false, slow")
		public void slow() {
			calls.add("slow");
		}

		@Test
		public void plain() {
			calls.add("plain");
		}
	}

	public static class DefinedChild extends Defined {
	}

	@Test
	public void afterMethodOrdersTheMethods() {
		// a and d have no ordering constraint between them, so the run is repeated to check that
		// the constraints hold on every run and not just once.
		for (int i = 0; i < 10; i++) {
			calls.clear();
			assertTrue(new JUnitRun(Ordered.class).result.wasSuccessful());
			assertTrue(calls.indexOf("a") < calls.indexOf("b") && calls.indexOf("d") < calls.indexOf("b"));
			// Only c must come after b, and b comes after a and d, so c is the only method that
			// can be last at index 3.
			assertEquals("c", calls.get(3));
		}
	}

	@Test
	public void unknownMethodAndCycleFail() {
		Result unknown = new JUnitRun(Unknown.class).result;
		assertEquals("Method a references unknown method fehlt", unknown.getFailures().get(0).getMessage());
		Result cycle = new JUnitRun(Cycle.class).result;
		// The regex accepts either order of the two method names, so the test does not depend on
		// the order in which the cycle is listed.
		assertTrue(cycle.getFailures().get(0).getMessage().matches("Zyklische .*: (a, b|b, a)"));
	}

	@Test
	public void defineRunsMethodsThatFulfilTheCondition() {
		calls.clear();
		TestCondition.set("fast && !slow");
		try {
			Result result = new JUnitRun(Defined.class).result;
			assertEquals(1, result.getIgnoreCount());
			// fast and plain have no required order, so sorting makes the comparison independent
			// of run order.
			calls.sort(null);
			assertEquals(Arrays.asList("fast", "plain"), calls);
			List<String> ignored = new ArrayList<>();
			JUnitCore core = new JUnitCore();
			core.addListener(new RunListener() {
				@Override
				public void testIgnored(Description description) {
					ignored.add(description.getClassName());
				}
			});
			core.run(DefinedChild.class);
			assertEquals(Arrays.asList(DefinedChild.class.getName()), ignored);
		} finally {
			TestCondition.clear();
		}
	}

	@Test
	public void testConditionStack() {
		TestCondition.set("a");
		TestCondition.push();
		TestCondition.push(null, "b");
		TestCondition.pop();
		assertEquals("b", TestCondition.get());
		TestCondition.pop();
		assertEquals("a", TestCondition.get());
		TestCondition.clear();
		TestCondition.pop();
		assertEquals(null, TestCondition.get());
	}
}
