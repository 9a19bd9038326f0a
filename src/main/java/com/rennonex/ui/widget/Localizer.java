/*
 * Supplies a string for a key through its single method getArg.
 */
package com.rennonex.ui.widget;

public interface Localizer {

	String getArg(String key);
	
}
