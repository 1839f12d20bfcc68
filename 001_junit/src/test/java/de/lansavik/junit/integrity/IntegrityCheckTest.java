/*
 * Tests the source checksum check on fixture classes with a right, a wrong and an unreadable
 * checksum, and the Version helpers. checkTestIntegrity returns a message, while
 * checkFileIntegrity raises an AssertionError only on a mismatch.
 */
package de.lansavik.junit.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lansavik.junit.annotations.Integrity;
import de.lansavik.junit.common.Version;

import org.junit.Test;
import org.junit.runner.Description;

public class IntegrityCheckTest {

	/**
	 * Declares a checksum with no source folder; the test expects its source to be unreadable.
	 */
	@Integrity("0")
	public static class Missing {
	}

	/**
	 * Passes the fixture's own Integrity annotation together with a description of that class.
	 */
	private static String check(Class<?> fixture) {
		return IntegrityCheck.checkTestIntegrity(Description.createTestDescription(fixture, "test"),
				fixture.getAnnotation(Integrity.class));
	}

	@Test
	public void checksumMatchesFailsOrCannotBeRead() {
		assertEquals("OK.", check(IntegrityFixture.class));
		assertEquals("Integritaetspruefung fehlgeschlagen!", check(IntegrityWrongFixture.class));
		assertEquals("Testdatei konnte zur Integritaetspruefung nicht gelesen werden!", check(Missing.class));
		// Returns normally because the checksum matches.
		IntegrityCheck.checkFileIntegrity(Description.createTestDescription(IntegrityFixture.class, "test"));
	}

	@Test(expected = AssertionError.class)
	public void checkFileIntegrityThrows() {
		IntegrityCheck.checkFileIntegrity(Description.createTestDescription(IntegrityWrongFixture.class, "test"));
	}

	@Test
	public void versionRequestAndInfo() {
		// request accepts 4.5.2 but rejects 4.6, though the current version is 4.6.1.
		assertTrue(Version.request("4.5.2"));
		assertFalse(Version.request("4.6"));
		assertEquals("JUnit4AddOn Version 4.6.1", Version.VERSION);
		String info = Version.getInfo();
		assertTrue(info.startsWith(Version.ORGANISATION + System.lineSeparator() + Version.VERSION));
		assertTrue(info.contains("4.5.3") && info.endsWith("]"));
	}
}
