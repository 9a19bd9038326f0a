/*
 * Availability states reported by the voting and skill-games configuration parts.
 */
package com.rennonex.android.shell;

public enum ConsentState {

    NOT_YET,

    YES,

    NOT_ANY_MORE
}
