/*
 * Declares an empty abstract base type with no members.
 */
package com.rennonex.ui.descriptor;

public abstract class Widget{
	
}
