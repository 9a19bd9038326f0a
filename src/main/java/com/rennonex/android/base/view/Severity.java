package com.rennonex.android.base.view;

/**
 * 
 * defines alert styles.
 * 
 *
 */
public enum Severity {
	/**
	 * Passed through to showAlert; the base implementation does not use it.
	 */
	SUCCESS,
	INFO,
	WARNING,
	ERROR;
}
