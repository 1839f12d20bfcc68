package de.lansavik.junit.integrity;

import de.lansavik.junit.annotations.Integrity;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.rules.MessengerRule;

import org.junit.Rule;
import org.junit.Test;

/**
 * Test fixture: a test class whose checksum does not match its source.
 */
@Integrity(value = "0", source = "src/test/java")
public class IntegrityWrongFixture {
	@Rule
	public IMessengerRules messenger = MessengerRule.newInstance();

	@Test
	public void test() {
	}
}
