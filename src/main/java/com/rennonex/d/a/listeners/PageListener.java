/*
 * Callback interface for pointer interactions on a StatefulSprite. It covers click, enter, exit,
 * press, drag and release, and each callback receives the sprite involved.
 */
package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.StatefulSprite;

public abstract interface PageListener
{
  public abstract void onClick(StatefulSprite source);
  
  public abstract void onEnter(StatefulSprite source);
  
  public abstract void onExit(StatefulSprite source);
  
  public abstract void onPress(StatefulSprite source);
  
  public abstract void onDrag(StatefulSprite source);
  
  public abstract void onRelease(StatefulSprite source);
}
