package de.lansavik.junit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the names of methods that must run afterwards can be read from each method.
 */
@Target ( ElementType.METHOD )
@Retention (value = RetentionPolicy.RUNTIME)
public @interface AfterMethod
{
	/**
	 * Methoden, die nach dieser Methode ausgeführt werden müssen.
	 * 
	 */
	public abstract String[] value ();
}
