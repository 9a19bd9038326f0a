/*
 * Builds an offline session from the server class name in the bundle's ShellConfig item. Names
 * containing ".slot." get the slot session, names containing ".roulette." get the roulette
 * session, and all others get the American poker session. The class is loaded by reflection and
 * built through its Bundle constructor. Every reflective failure listed is printed and leads to a
 * null return.
 */
package com.rennonex.android.main;

import android.os.Bundle;

import com.rennonex.android.shell.ShellConfig.Item;

import java.lang.reflect.InvocationTargetException;

public class SessionFactory {

	public static AppletSessionBase createSession(Bundle args) {

		Item item = (Item) args.getParcelable("appletconfigparcelable");

		String className = item.serverClassName;

		// ".slot." is tested first, so a name containing both markers maps to the slot session.
		if (className.contains(".slot.")) {
			className = "com.rennonex.android.main.AndroidSessionOfflineSlot";
		} else if (className.contains(".roulette.")){
			className = "com.rennonex.android.main.AndroidSessionOfflineRoulette";
		}  else {
			className = "com.rennonex.android.main.AndroidSessionOfflineAmericanPoker";
		}

		AppletSessionBase ret = null;
		try {
			ret = (AppletSessionBase) Class.forName(className).getDeclaredConstructor(
					Bundle.class).newInstance(args);
		} catch (ClassNotFoundException e1) {
			System.out.println("ClassNotFoundException");
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			System.out.println("InstantiationException");
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			System.out.println("IllegalAccessException");
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			System.out.println("IllegalArgumentException");
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			System.out.println("InvocationTargetException");
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			System.out.println("NoSuchMethodException");
			e1.printStackTrace();
		}
		return ret;
	}

}
