package de.lansavik.junit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level and kept at runtime; when only the checksum is given, source falls back to the
 * directory "src".
 */
@Target ( ElementType.TYPE )
@Retention (value = RetentionPolicy.RUNTIME)
public @interface Integrity
{
	/**
	 * Der Wert dieser Annotation ist eine geforderte Checksumme.
	 * 
	 */
	public abstract String value ();

	/**
	 * Der Wert dieser Annotation ist das Quellverzeichnis, in dem die Produktionsdateien liegen.
	 * <p>
	 * Der Default ist das Verzeichnis <tt>"src"</tt>.
	 * </p>
	 * @return die Annotationseinträge.
	 */
	public abstract String source () default "src";
}
