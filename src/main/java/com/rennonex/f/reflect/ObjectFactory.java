/*
 * Creates an object from a fully qualified class name by reflection. It picks the first public
 * constructor that accepts the runtime classes of the given arguments, and wrapper objects are
 * accepted for primitive parameters. Every failure is shown to the user as an error dialog on the
 * given context and its stack trace is printed. The method then returns null instead of throwing.
 */
package com.rennonex.f.reflect;

import android.content.Context;

import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ObjectFactory {
	
	public ObjectFactory() {
		
	}
	
	/**
	 * Returns the new instance, or null when the class, a fitting constructor or the construction
	 * itself fails. Every element of _args must be non-null, because its runtime class drives the
	 * constructor search.
	 */
	public static Object createInstance(Context _context, String _classDef, Object... _args) {
		Object rc = null;
		try {
			Class<?> targetClass = Class.forName(_classDef);
			Class<?>[] argTypes = new Class<?>[_args.length];
			for (int i = 0; i < _args.length; i++)
				argTypes[i] = _args[i].getClass();
			// Matching uses runtime classes, so an Integer argument can select a constructor
			// taking int, Integer, Number or Object. Whichever of these comes first in the array
			// returned by getConstructors is used.
			Constructor<?> targetConstructor = findConstructor(targetClass, argTypes);
			// Throwing here sends the no-match case to the same "Constructor not found" dialog.
			if (targetConstructor == null)
				throw new NoSuchMethodException();
			rc = targetConstructor.newInstance(_args);
		} catch (ClassNotFoundException e) {
			MessageHelper.showDialog(_context, "Class not found: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			MessageHelper.showDialog(_context, "Constructor not found: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			MessageHelper.showDialog(_context, "IllegalArgumentException while instanciating: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		} catch (InstantiationException e) {
			MessageHelper.showDialog(_context, "InstantiationException while instanciating: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			MessageHelper.showDialog(_context, "IllegalAccessException while instanciating: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Raised when the chosen constructor itself throws; the constructor's own exception is
			// wrapped inside this one.
			MessageHelper.showDialog(_context, "InvocationTargetException while instanciating: " + _classDef, Severity.ERROR, android.R.string.ok, -1, null, null);
			e.printStackTrace();
		}
		// Still null if any of the handled failures occurred.
		return rc;
	}
	
	/**
	 * Only public constructors are considered, and null argTypes counts as zero arguments.
	 * Example: for a constructor (int, String) and argument types [Integer, String], the check
	 * int.isAssignableFrom(Integer) fails. It then passes through matchesPrimitive(int, Integer),
	 * and String matches String, so this constructor is returned.
	 */
	private static Constructor<?> findConstructor(Class<?> theClass, Class<?>[] argTypes) {
		Constructor<?>[] constructors = theClass.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			if (constructors[i].getParameterTypes().length == (argTypes != null ? argTypes.length : 0)) {
				Class<?>[] parameter = constructors[i].getParameterTypes();
				boolean match = true;
				for (int p = 0; p < (argTypes != null ? argTypes.length : 0); p++)
					if (!(parameter[p].isAssignableFrom(argTypes[p]) || (parameter[p].isPrimitive() && matchesPrimitive(parameter[p], argTypes[p])))) {
						match = false;
						break;
					}
				if (match)
					return constructors[i];
			}
		}
		return null;
	}
	
	/**
	 * True only when objectType is exactly the wrapper class of primitiveType, with no widening.
	 * An Integer therefore does not match a long parameter, and void or any other type yields
	 * false.
	 */
	private static boolean matchesPrimitive(Class<?> primitiveType, Class<?> objectType) {
		boolean rc = true;
		if (primitiveType.equals(Boolean.TYPE)) {
			if (!objectType.equals(Boolean.class))
				rc = false;
		} else if (primitiveType.equals(Byte.TYPE)) {
			if (!objectType.equals(Byte.class))
				rc = false;
		} else if (primitiveType.equals(Character.TYPE)) {
			if (!objectType.equals(Character.class))
				rc = false;
		} else if (primitiveType.equals(Double.TYPE)) {
			if (!objectType.equals(Double.class))
				rc = false;
		} else if (primitiveType.equals(Float.TYPE)) {
			if (!objectType.equals(Float.class))
				rc = false;
		} else if (primitiveType.equals(Integer.TYPE)) {
			if (!objectType.equals(Integer.class))
				rc = false;
		} else if (primitiveType.equals(Long.TYPE)) {
			if (!objectType.equals(Long.class))
				rc = false;
		} else if (primitiveType.equals(Short.TYPE)) {
			if (!objectType.equals(Short.class))
				rc = false;
		} else
			rc = false;
		return rc;
	}

}
