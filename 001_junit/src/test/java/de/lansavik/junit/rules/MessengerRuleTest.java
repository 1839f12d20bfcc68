/*
 * Runs small fixtures through JUnitRun and compares their console output for each RuleControl
 * setting. The output shows version notes, test descriptions, compatibility warnings and the
 * integrity result. The static option field is read when a fixture instance creates its rule, so
 * run() must set it before starting the run.
 */
package de.lansavik.junit.rules;

import static org.junit.Assert.assertEquals;

import de.lansavik.junit.JUnitRun;
import de.lansavik.junit.annotations.AddOnVersion;
import de.lansavik.junit.annotations.TestDescription;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.common.Version;
import de.lansavik.junit.integrity.IntegrityFixture;
import de.lansavik.junit.integrity.IntegrityWrongFixture;

import org.junit.Rule;
import org.junit.Test;

public class MessengerRuleTest {

	static RuleControl option = RuleControl.NONE;

	public static class Described {
		@Rule
		public IMessengerRules messenger = MessengerRule.newInstance(option);

		@Test
		@TestDescription("Eine Beschreibung.")
		public void test() {
		}
	}

	/**
	 * Declares an add-on version of 1.0, which produces the incompatibility notice.
	 */
	@AddOnVersion("1.0")
	public static class Old extends Described {
	}

	@AddOnVersion("4.6.1")
	public static class Current extends Described {
	}

	private static String run(RuleControl control, Class<?> fixture) {
		option = control;
		return new JUnitRun(fixture).out;
	}

	@Test
	public void announcesVersionDescriptionAndCompatibility() {
		assertEquals(Version.VERSION + "\nTestbeschreibung......: Eine Beschreibung.\n",
				run(RuleControl.VERSION, Described.class));
		assertEquals(Version.INCOMPATIBLE + "\nTestbeschreibung......: Eine Beschreibung.\n",
				run(RuleControl.NONE, Old.class));
		assertEquals("Testbeschreibung......: Eine Beschreibung.\n", run(RuleControl.NONE, Current.class));
		// QUIET holds back even the incompatibility notice.
		assertEquals("", run(RuleControl.QUIET, Old.class));
	}

	@Test
	public void publishesIntegrityOnce() {
		// The integrity result is printed as a single line for the one test.
		assertEquals("Integritaetspruefung..: OK.\n", run(RuleControl.NONE, IntegrityFixture.class));
		assertEquals("Integritaetspruefung..: Integritaetspruefung fehlgeschlagen!\n",
				run(RuleControl.NONE, IntegrityWrongFixture.class));
	}
}
