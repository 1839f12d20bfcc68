/*
 * Answers reflection questions about an object, where a Class argument is inspected itself and any
 * other object through its runtime class. Each query treats a null object, a missing member or a
 * SecurityException as a negative answer (false, null or 0).
 */
package de.lansavik.junit.conditional;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Reflect {
	public final static Class<?> [] NOPARAM = new Class<?>[0];
	
	public static String nameOf(Object object) {
		if (object != null) {
			return classOf(object).getName();
		}
		return null;
	}
	public static boolean hasInferface(Object object, Class<?> iface) {
		if (object != null) {
			return hasInferface(classOf(object), iface);
		}
		return false;
	}
	/**
	 * Searches the interfaces of the class and each of their superinterfaces recursively, then the
	 * superclass chain; reaching null above the top ends the search with false.
	 */
	private static boolean hasInferface(Class<?> clazz, Class<?> iface) {
	  if (clazz != null) {
	    for(Class<?> classInterface : clazz.getInterfaces()) {
	      if(classInterface.equals(iface)) {
	        return true;
	      } else if(hasInferface(classInterface, iface)) {
	        return true;
	      }
	    }
	    return hasInferface(clazz.getSuperclass(), iface);
	  }
	  return false;
	}
	public static boolean isArray(Object object) {		
		if (object != null) {
			return classOf(object).isArray();			
		}
		return false;
	}
	public static Constructor<?> [] construktors(Object object) {
		if (object != null) {
			try {
				return classOf(object).getConstructors();
			} catch (SecurityException e) {}
		}
		return null;		
	}	
	public static boolean hasConstruktor(Object object, Class<?>... params) {
		if (object != null) {
			try {
				classOf(object).getConstructor(params);
				return true;
			} catch (NoSuchMethodException | SecurityException e) {}					
		}
		return false;			
	}
	
	/**
	 * getMethod finds only public methods, inherited ones included; a null returnType skips the
	 * check, otherwise the return type must be exactly that class.
	 */
	public static boolean hasMethod(Object object, String name, Class<?> returnType, Class<?>... params) {
		if (object != null) {
			try {				
				Method m = classOf(object).getMethod(name, params);
				if (returnType != null) {
					if (m.getReturnType() != returnType) return false;
				}				
				return true;
			} catch (NoSuchMethodException | SecurityException e) {} 			
		}
		return false;		
	}
	
	/**
	 * Because getMethod only returns public methods, a found method always has the PUBLIC bit set,
	 * so 0 means the method was not found.
	 */
	public static int getModifiers(Object object, String name, Class<?>... params) {
		if (object != null) {
			try {				
				Method m = classOf(object).getMethod(name, params);
				return m.getModifiers();
			} catch (NoSuchMethodException | SecurityException e) {}			
		}
		return 0;
	}
	public static boolean hasSuperclass(Object object, Class<?> superclass) {
		if (object!= null) {
			// Only the direct superclass is checked, by identity.
			if ( classOf(object).getSuperclass() == superclass) return true;
		}
		return false;		
	}	
	private static Class<?> classOf(Object obj) {
		return (obj instanceof Class<?>?(Class<?>)obj:obj.getClass());
	}
}
