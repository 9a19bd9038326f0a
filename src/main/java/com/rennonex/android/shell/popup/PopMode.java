package com.rennonex.android.shell.popup;

/**
 * Defines how the pop operation on the stack of states
 * will behave.
 */
public enum PopMode
{
	/**
	 * Pops all entries until the top of the stack matches the requested
	 * transition type.
	 */
	FIRST_EQUAL,
	
	/**
	 * Pops all entries until the top of the stack does not match the
	 * requested transition type.
	 */
	FIRST_DIFFERENT
}
