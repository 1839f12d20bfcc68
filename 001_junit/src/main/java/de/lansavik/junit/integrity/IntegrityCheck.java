package de.lansavik.junit.integrity;

import de.lansavik.junit.annotations.Integrity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.junit.runner.Description;

public class IntegrityCheck {

	/**
	 * Last class checked by publish(). It is static, so alternating classes are checked again on
	 * each switch.
	 */
	private static Class<?> testClass = null;

	/**
	 * Performs the integrity check once per test class and writes the result to
	 * the given output.
	 * 
	 * @param description the description of the current test class
	 * @param consoleOut  defines the output for the integrity result(usually system
	 *                    out)
	 */
	public static void publish(Description description, PrintStream consoleOut) {
		// Compared by identity, so consecutive tests of one class print a single result.
		if (testClass != description.getTestClass()) { // eine Integritaetspruefung je Testklasse ist genug
			Integrity integrity = description.getTestClass().getAnnotation(Integrity.class);
			if (integrity != null) {
				consoleOut.println("Integritaetspruefung..: " + checkTestIntegrity(description, integrity));
			}
			testClass = description.getTestClass();
		}
	}

	/**
	 * Performs the integrity check for the current test.
	 * 
	 * @param description the description of the current test class
	 * @param integrity   the parameter value for an integrity check
	 * @return the result as text
	 */
	public static String checkTestIntegrity(Description description, Integrity integrity) {
		try {
			// Turns the qualified name into a relative path, e.g. "a.b.C" becomes "a/b/C" on Unix.
			// The separator is escaped because replaceAll treats a backslash in the replacement
			// specially.
			String classPath = description.getClassName().replaceAll("\\.", "\\" + File.separator);
			String path = integrity.source() + File.separator + classPath + ".java";
			String chk = createIntegrityValue(path); // neuen Integritaetswert bestimmen.
			// With the environment variable integrity=show, the computed hash is printed so it can
			// be copied into the annotation.
			if ("show".equals(System.getenv().get("integrity"))) {
				System.out.println("Integrity of " + path + ": " + chk);
			}
			if (integrity.value().equals(chk)) {
				return "OK.";
			}
			return "Integritaetspruefung fehlgeschlagen!";
		} catch (IOException e) {
			return "Testdatei konnte zur Integritaetspruefung nicht gelesen werden!";
		} catch (NoSuchAlgorithmException e) {
			return "Integritaetsalgorithmus nicht gefunden!";
		}
	}

	/**
	 * Performs the integrity check for the current test.
	 * Throws an AssertionError if the integrity check was not successful.
	 * 
	 * @param description the description of the current test class
	 */
	public static void checkFileIntegrity(Description description) {
		// Unlike publish(), this checks on every call and reports failure by throwing.
		Integrity integrity = description.getTestClass().getAnnotation(Integrity.class);
		if (integrity != null) { // integrity-check performed
			try {
				String classPath = description.getClassName().replaceAll("\\.", "\\" + File.separator);
				String path = integrity.source() + File.separator + classPath + ".java";
				String chk = createIntegrityValue(path); // neuen Integritaetswert bestimmen.
				if ("show".equals(System.getenv().get("integrity"))) {
					System.out.println("Integrity of " + path + ": " + chk);
				}
				if (!integrity.value().equals(chk)) {
					throw new AssertionError("Integritaetspruefung fehlgeschlagen!");
				}
			} catch (IOException e) {
				throw new AssertionError("Testdatei konnte zur Integritaetspruefung nicht gelesen werden!");
			} catch (NoSuchAlgorithmException e) {
				throw new AssertionError("Integritaetsalgorithmus nicht gefunden!");
			}
		}

	}
	
	/**
	 * Creates the MD5 sum of the source file.
	 * 
	 * @param filePath the path of the file of which the integrity value should be created
	 * @return the hash sum MD5 for the provided file
	 * @throws IOException
	 * @throws NoSuchAlgorithmException in case of an error
	 */
	private static String createIntegrityValue(String filePath) throws IOException, NoSuchAlgorithmException {

		File file = new File(filePath);
	    FileReader fReader = null;
		BufferedReader reader = null;

		fReader = new FileReader(file);
		reader = new BufferedReader(fReader);
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");

			String line;
			while ((line = reader.readLine()) != null) {
				// All whitespace is removed, so reformatting does not change the hash.
				line = line.replaceAll("\\s*", ""); // remove all whitespace signs
				// Lines starting with @Integrity are left out, so the annotation that stores the
				// hash does not change it.
				if (line.length() > 0 && !line.startsWith("@Integrity")) {
					// getBytes() uses the platform charset, so non-ASCII source can hash
					// differently on other platforms.
					md.update(line.getBytes());
				}
			}
		} finally {
			reader.close();
			fReader.close();
		}

		// Signum 1 keeps the value non-negative, and %032x keeps leading zeros, e.g. a digest
		// starting 0x0a gives "0a...".
		return String.format("%032x", new BigInteger(1, md.digest()));
	}
}
