package de.lansavik.junit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the compatible add-on version can be read reflectively from the test class.
 */
@Target ( ElementType.TYPE )
@Retention (value = RetentionPolicy.RUNTIME)
public @interface AddOnVersion
{
	/**
	 * Übergabe der JUnit4AddOn Version, mit der der Test kompatibel ist.
	 * 
	 */
	public abstract String value ();
}
