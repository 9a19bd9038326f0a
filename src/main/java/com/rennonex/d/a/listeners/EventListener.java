/*
 * Callback interface told which DropDownBox raised an event.
 */
package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.DropDownBox;

public abstract interface EventListener
{
  public abstract void onEvent(DropDownBox sender);
}
