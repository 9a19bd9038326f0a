/*
 * Receives a CursorType value through its single onEvent callback.
 */
package com.rennonex.ui.widget;

public interface EventHandler
{
    void onEvent(CursorType event);
}
