/*
 * Checked exception type for shell failures; it adds no fields of its own.
 */
package com.rennonex.android.shell;

public class ShellException extends Exception {
}
