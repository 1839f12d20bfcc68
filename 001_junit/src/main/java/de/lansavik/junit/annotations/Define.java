package de.lansavik.junit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the pseudo-code can be read by reflection; each statement belongs on its own
 * line, with uniform indentation.
 */
@Target ( ElementType.METHOD )
@Retention (value = RetentionPolicy.RUNTIME)
public @interface Define
{
	/**
	 * Definition der Methode in Anlehnung an einen deutsch nahen Pseudo-Code.
	 * <p>
	 * Zeilenweise (also jede Anweisung steht in einer eigenen Zeile) und ab einer einheitlichen Einrückung.
	 */
	public abstract String value ();
}
