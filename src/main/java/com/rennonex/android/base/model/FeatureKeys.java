package com.rennonex.android.base.model;

/**
 * The key is typed Object; GameSettings matches it with String.equals, which still compares the
 * string contents.
 */
public class FeatureKeys
{
	/**
	 * settings key telling whether ticket type 2 is supported
	 */
	final public static Object ticketType2SupportedKey = "IsTicketType2Supported";
}
