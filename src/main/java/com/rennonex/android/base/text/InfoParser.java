package com.rennonex.android.base.text;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Set;

/**
 * user readable texts sometimes refences game names or else.
 * Use with prefix and postfix to make this string appear in the text
 */
public class InfoParser {
	/**
	 * Set once by create(); parse and addValues throw NullPointerException until then.
	 */
	private static InfoParser instance;
	
	private Bundle values = null;
	
	/**
	 * Returns "" if the package is not found.
	 */
	public static String getAppVersionName(Context from) {
		String result = "";
		try {
		    PackageInfo packageInfo = from.getPackageManager().getPackageInfo(from.getPackageName(), 0);
		    result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the text with string references resolved and the instance values replaced.
	 * @param text
	 * @return
	 */
	public static String parse(Context from, String text) {
		return parse(from, text, null);
	}
	
	/**
	 * References are resolved before any replacement, so "[$" inside a replacement value stays
	 * literal. Caller values are applied before the instance values, so they win for a shared key.
	 */
	public static String parse(Context from, String text, Bundle replace) {
		if(instance == null) {
			throw new NullPointerException("you need to create an instance of the InfoParser using InfoParser.create(hashmap)");
		}
		String result = resolveReferences(from, text);
		result = replaceBundleValues(result, replace);
		result = replaceBundleValues(result, instance.values);
		
		return result;
	}
	
	/**
	 * Will replace any values in the text that are also configured in the bundle of replace.
	 * @param text text to perform replacement on
	 * @param replace bundle of strings to-replace
	 * @return the text in which the selected values where replaced
	 */
	private static String replaceBundleValues(String text, Bundle replace) {
		String result = text;
		
		if(replace != null) {
			Set<String> keys = replace.keySet();
			
			// Plain substring replacement: each key is matched as literal text wherever it occurs.
			for(String key : keys) {
				String toReplace = (String)replace.getString(key);
				result = result.replace(key, toReplace);
			}
		}
		
		return result;
	}
	
	/**
	 * Creates the instance once.
	 * @param safeTypeMapping the values to replace in every parsed text
	 */
	public static void create(Bundle safeTypeMapping) {
		// Later calls are ignored and the first bundle is kept.
		if(instance == null) {
			instance = new InfoParser();
			instance.values = safeTypeMapping;
		}
	}
	
	/**
	 * Replaces each reference to a string resource, for example:
	 * [$pro_league_YZ_text]
	 * @param src
	 * @return
	 * @throws IllegalArgumentException
	 */
	private static String resolveReferences(Context from, String src)  {
		while(true) {
			// Each pass replaces the first "[$id]", e.g. "Play [$x]!" becomes "Play " + resolved +
			// "!". The result is rescanned, so nested references resolve too. Every "[$" needs a
			// closing "]".
			int start = src.indexOf("[$");
			if(start != -1) {
				int end = src.indexOf("]", start);
				
				String id = src.substring(start + 2, end);
				String resolved = (String) StringResourceMapping.lookupString(from, id);
				
				if(resolved == null) {
					throw new IllegalArgumentException("String " + id + " is not defined");
				}
				String head = ( start == 0 ) ? ("") : (src.substring(0, start));
				src = head + resolved + src.substring(end + 1);
			}
			else {
				break;
			}
		}
		
		return src;
	}



	public static void addValues(Bundle values) {
		if(instance == null) {
			throw new NullPointerException("you need to create an instance of TagParser first.");
		}
		
		// Adds the entries into the bundle given to create, so that bundle object sees the new
		// keys as well.
		instance.values.putAll(values);
	}
}
