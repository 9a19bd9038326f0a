/*
 * Marker type with no members, handed to a screen's purchase callback.
 */
package com.rennonex.android.shell.popup;

public interface ScreenBase {
}
