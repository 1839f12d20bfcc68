package de.lansavik.junit.conditional;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Spezialisierte Reflexion für Prüfungen von Klassen und Methoden.
 */
public class Reflect {

	/** ehm. ... ohne ... ähh Parameter ... */
	public static final Class<?>[] NOPARAM = new Class[0];

	/** Auswahl aller Modifier. */
	public static final int ALLMODIFIERS = -1;

	/** Statische String-Kollektion aller Modifier (Index entspricht der Bitposition des Modifiers). */
	public static final String[] MODIFIERS = { "public", "private", "protected", "static", "final", "synchronized",
			"volatile", "transient", "native", "inferface", "abstract", "strict" };

	/**
	 * Liefert den String des Klassennamens.
	 * 
	 * @param object Objekt oder Klasse
	 * 
	 * @return Klassenname oder <code>null</code>
	 * 
	 * @see Object#getClass()
	 */
	public static String nameOf(Object object) {
		if (object != null) {
			// getName yields the binary name, e.g. "java.util.Map$Entry" for a nested type.
			return classOf(object).getName();
		}
		return null;
	}

	/**
	 * Wahrheitswert, ob die Klasse ein positiv deklariertes Interface besitzt. Ein positives Interface ist auch eines
	 * das über eine Klassenhirarchie (Vererbung) gefunden werden kann. Gleichzeitig wird ein nur deklariertes Interface
	 * gefunden und nicht nur das Implementierte, also verlangte.
	 * 
	 * @param object Objekt oder Klasse
	 * @param inferface Gesuchtes Interface
	 * 
	 * @return <code>true</code>, wenn die Interfaces bzw. dessen Implementierung deklariert wurde
	 * 
	 * @see Class#getInterfaces()
	 */
	public static boolean hasInferface(Object object, Class<?> inferface) {
		if (object != null) {
			return hasInferface(classOf(object), inferface);
		}
		return false;
	}

	/**
	 * Prüft Rekursiv die deklarierten Interfaces ob diese Implementiert wurden.
	 * 
	 * @param clazz Klasse
	 * @param inferface Gesuchtes Interface
	 * 
	 * @return <code>true</code>, wenn die Interfaces bzw. dessen Implementierung deklariert wurde
	 * 
	 * @see Class#getInterfaces()
	 */
	private static boolean hasInferface(Class<?> clazz, Class<?> inferface) {
		if (clazz != null) {
			// The search covers direct interfaces, then their superinterfaces recursively, then
			// the superclass chain. Recursion ends at the null superclass of Object, interfaces
			// and primitives.
			for (Class<?> classInterface : clazz.getInterfaces()) {
				if (classInterface.equals(inferface))
					return true;
				if (hasInferface(classInterface, inferface))
					return true;
			}
			return hasInferface(clazz.getSuperclass(), inferface);
		}
		return false;
	}

	/**
	 * Wahrheitswert, ob es sich bei dem Objekt bzw. der Phantomklasse um ein Array handelt.
	 * 
	 * @param object Objekt oder Klasse
	 * 
	 * @return <code>true</code>, wenn JA
	 * 
	 * @see Class#isArray()
	 */
	public static boolean isArray(Object object) {
		if (object != null) {
			return classOf(object).isArray();
		}
		return false;
	}

	/**
	 * Liefert alle implementierten Konstruktoren.
	 * 
	 * @param object Objekt oder Klasse
	 * 
	 * @return Optional ein {@linkplain Constructor} Array
	 * 
	 * @see Class#getConstructors()
	 */
	public static Constructor<?>[] construktors(Object object) {
		if (object != null) {
			try {
				// getConstructors returns public constructors only. The result is null both for a
				// null argument and when access is denied.
				return classOf(object).getConstructors();
			} catch (SecurityException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Sucht im Objekt nach einem Konstruktor mit den übergebenen Parametern.
	 * 
	 * @param object Objekt oder Klasse
	 * @param param Klassenkollektion (z.B. <code>String.class, int.class, Map.class</code>)
	 * 
	 * @return <code>true</code>, wenn der Konstruktor vorhanden ist
	 * 
	 * @see Class#getConstructor(Class[])
	 */
	public static boolean hasConstruktor(Object object, Class<?>... param) {
		if (object != null) {
			try {
				// This needs a public constructor with exactly these parameter types. No
				// parameters, or NOPARAM, asks for the public no-arg constructor.
				classOf(object).getConstructor(param);
				return true;
			} catch (NoSuchMethodException | SecurityException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Sucht nach der Methode aus der ggf. zufragen gewesenen Klasse.
	 * 
	 * @param object Objekt oder Klasse
	 * @param method Name der Methode
	 * @param returnType Erwarteter Rückgabedatentyp oder <code>null</code> für beliebig
	 * @param params Optionale bzw. komplette Kollektion aller Parameter wie Datentyp
	 * 
	 * @return <code>true</code>, wenn die Methode vorhanden ist
	 * 
	 * @see Class#getMethod(String, Class[])
	 * @see Method
	 */
	public static boolean hasMethod(Object object, String method, Class<?> returnType, Class<?>... params) {
		Method in = getMethod(object, method, returnType, params);
		if (in != null)
			return true;
		return false;
	}

	/**
	 * Sucht nach der Methode aus der ggf. zufragen gewesenen Klasse.
	 * 
	 * @param object Objekt oder Klasse
	 * @param method Name der Methode
	 * @param returnType Erwarteter Rückgabedatentyp oder <code>null</code> für beliebig
	 * @param params Optionale bzw. komplette Kollektion aller Parameter wie Datentyp
	 * 
	 * @return Optional die Methode
	 * 
	 * @see Class#getMethod(String, Class[])
	 * @see Method
	 */
	public static Method getMethod(Object object, String method, Class<?> returnType, Class<?>... params) {
		if (object != null) {
			try {
				// getMethod finds public methods only, inherited ones included.
				Method m = classOf(object).getMethod(method, params);
				// The return type must be the identical class, not a subtype. A method returning
				// ArrayList does not match List.class.
				return (returnType == null || m.getReturnType() == returnType) ? m : null;
			} catch (NoSuchMethodException | SecurityException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Prüft, ob die Klasse eine Methode <code>public static void main(String[])</code> besitzt.
	 * 
	 * @param object Objekt oder Klasse
	 * 
	 * @return <code>true</code>, wenn alle Kriterien erfüllt wurden
	 */
	public static boolean hasMain(Object object) {
		// The modifiers must be exactly public and static, so an extra flag such as final or
		// synchronized fails the check.
		int modifier = Modifier.PUBLIC | Modifier.STATIC;
		Method method = getMethod(object, "main", void.class, String[].class);
		if (method != null && method.getModifiers() == modifier)
			return true;
		return false;
	}

	/**
	 * Prüft, ob das übergebene Objekt ein eigenes toString() besitzt und dieses public ist.
	 * 
	 * @param object Objekt oder Klasse
	 * 
	 * @return <code>true</code>, wenn erfüllt
	 */
	public static boolean hasToString(Object object) {
		Method method = getMethod(object, "toString", String.class);
		// toString must be declared below Object and carry exactly public, so a final toString is
		// rejected.
		if (method != null && method.getDeclaringClass() != Object.class && method.getModifiers() == Modifier.PUBLIC)
			return true;
		return false;
	}

	/**
	 * Ermittelt die Modifier für eine Methode, um diese auf Public, Private, Final usw. zu prüfen. Um die Modifier als
	 * Namen zu erhalten, kann die Methode {@linkplain Reflect#getModifiers(int, Object, String, Class...)} genutzt
	 * werden.
	 * 
	 * @param object Objekt oder Klasse
	 * @param method Name der Methode
	 * @param params Optionale bzw. komplette Kollektion aller Parameter wie Datentyp
	 * 
	 * @return Nutzwert der {@linkplain Modifier}-Klasse
	 * 
	 * @see Method#getModifiers()
	 * @see Modifier
	 */
	public static int getModifiers(Object object, String method, Class<?>... params) {
		if (object != null) {
			try {
				Method m = classOf(object).getMethod(method, params);
				return m.getModifiers();
			} catch (NoSuchMethodException | SecurityException e) {
				// Only public methods are found, so 0 here means not found or not accessible.
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Methode zum Prüfen aller Modifier einer Methode. Ermittelt die Modifier für eine Methode und liefert die
	 * ausgewählten Modifier als Namen.
	 * 
	 * @param selection Welche Modifier sind von Interesse, z.B. {@link #ALLMODIFIERS}
	 * @param object Objekt oder Klasse
	 * @param method Name der Methode
	 * @param params Optionale bzw. komplette Kollektion aller Parameter wie Datentyp
	 * 
	 * @return Liste der Namen der gesetzten Modifier
	 * 
	 * @see Method#getModifiers()
	 * @see Modifier
	 */
	public static List<String> getModifiers(int selection, Object object, String method, Class<?>... params) {
		// Bit i of the modifier mask maps to MODIFIERS[i]: PUBLIC (1) is index 0 and STATIC (8) is
		// index 3.
		List<String> modifiers = new ArrayList<>(MODIFIERS.length);
		// ALLMODIFIERS is -1 with all bits set, so the & keeps every modifier. Example: public
		// static (9) yields "public" and "static".
		int mods = getModifiers(object, method, params) & selection;
		// The loop stops once no selected bits remain. Bits beyond the last index of MODIFIERS are
		// not reported.
		for (int bit = 0; mods > 0 && bit < MODIFIERS.length; mods >>= 1, bit++) {
			if ((mods & 1) > 0) {
				modifiers.add(MODIFIERS[bit]);
			}
		}
		return modifiers;
	}

	/**
	 * Ruft die übergebene Methode auf.
	 * 
	 * @param <T> Erwarteter Rückgabedatentyp
	 * @param object Objekt oder Klasse
	 * @param method Optionale Methode
	 * @param param Optionale Parameter
	 * 
	 * @return Rückgabewert
	 * @throws RuntimeException Wenn bei der Ausführung der Methode etwas nicht stimmt.
	 * 
	 * @see Method#invoke(Object, Object...)
	 */
	@SuppressWarnings("unchecked")
	public static <T> T call(Object object, Method method, Object... param) {
		try {
			// A null method returns null without invoking anything. invoke ignores object for
			// static methods.
			return method != null ? (T) method.invoke(object, param) : null;
		} catch (Exception e) {
			// Every failure leaves as a RuntimeException, including an exception thrown by the
			// called method itself, which arrives wrapped in InvocationTargetException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prüft den direkt zugehörenden Superclass. Das heißt <code>Object.class</code> und <code>Enum.class</code> und
	 * alles was ein Java-Interface ist, ist nicht der direkte Superclass.
	 * 
	 * @param object Objekt oder Klasse
	 * @param superclass Gegenstück
	 * 
	 * @return <code>true</code>, wenn der Superclass dem Übergebenen entspricht.
	 * @see Class#getSuperclass()
	 */
	public static boolean hasSuperclass(Object object, Class<?> superclass) {
		if (object != null) {
			// Only the direct superclass is compared, by identity, so an indirect ancestor does
			// not count.
			return (classOf(object).getSuperclass() == superclass) ? true : false;
		}
		return false;
	}

	//---------------------------------------------------------------------------------------------------- private traits

	/**
	 * Ermittelt oder bereitet vor, damit die Phantomklasse nutzbar wird.
	 * 
	 * @param obj Objekt oder Klasse
	 * 
	 * @return Klasse des Objektes
	 */
	private static Class<?> classOf(Object obj) {
		// A Class argument is used as is, anything else through getClass. So String.class examines
		// String, not Class.
		return (obj instanceof Class) ? (Class<?>) obj : obj.getClass();
	}
}
