/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.rennonex.android.shell;

class ShellUtils {
}
