package com.rennonex.android.statelayout;

import com.rennonex.android.shell.popup.ScreenController;

/**
 * Builds the screen controller of a state id; null for ids it does not know.
 */
public interface StateProvider {

    ScreenController getState(int stateId);
}
