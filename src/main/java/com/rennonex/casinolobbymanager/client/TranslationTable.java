/*
 * Two-way lookup between short and long strings; both lookups return their input unchanged when no
 * mapping exists.
 */
package com.rennonex.casinolobbymanager.client;

import java.util.Hashtable;

class TranslationTable
{
	Hashtable forward = new Hashtable ();
	Hashtable reverse = new Hashtable ();

	String translate (String type)
	{
		String t = (String) forward.get (type);
		if (null == t) return type;
		return t;
	}
	
	void add (String short1, String long1)
	{
		// Pairs with an empty side are ignored; re-adding a short key overwrites its forward entry
		// but leaves the old reverse entry in place.
		if (short1.length () > 0 && long1.length () > 0)
		{
			forward.put (short1, long1);
			reverse.put (long1, short1);
		}
	}
	
	/**
	 * Maps a long string back to its short form.
	 */
	String reverseTranslate (String short1)
	{
		String t = (String) reverse.get (short1);
		if (null == t) return short1;
		return t;
	}
}
