/*
 * Single accessor for the shell's ShellConfig.
 */
package com.rennonex.android.shell;

public interface ShellConfigProvider {
    ShellConfig getConfig();
}
