package de.lansavik.junit.integrity;

import de.lansavik.junit.annotations.Integrity;
import de.lansavik.junit.base.IMessengerRules;
import de.lansavik.junit.rules.MessengerRule;

import org.junit.Rule;
import org.junit.Test;

/**
 * Test fixture: a test class whose source carries its own checksum.
 */
@Integrity(value = "380274d7cae74760b65d3308f5d5712c", source = "src/test/java")
public class IntegrityFixture {
	@Rule
	public IMessengerRules messenger = MessengerRule.newInstance();

	@Test
	public void test() {
	}
}
