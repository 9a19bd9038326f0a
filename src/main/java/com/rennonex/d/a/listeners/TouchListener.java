/*
 * Callback interface for touches on a GuiObject, with move coordinates as ints.
 */
package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.GuiObject;

public abstract interface TouchListener
{
  public abstract void onTouch(GuiObject source);
  
  public abstract void onTouchMove(GuiObject source, int x, int y);
}
