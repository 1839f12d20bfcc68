package de.lansavik.junit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the plain-language description can be read from each test method.
 */
@Target ( ElementType.METHOD )
@Retention (value = RetentionPolicy.RUNTIME)
public @interface TestDescription
{
	/**
	 * Ausschliessliche Beschreibung des Tests in Umgangssprache.
	 * <p>
	 * Details des Testcodes werden hier nicht erörtert.
	 */
	public abstract String value ();
}
