package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.StatefulSprite;

/**
 * Each callback receives the StatefulSprite the event came from.
 */
public abstract interface PageListener
{
  public abstract void onOpen(StatefulSprite source);
  
  public abstract void onClose(StatefulSprite source);
  
  public abstract void onShow(StatefulSprite source);
  
  public abstract void onHide(StatefulSprite source);
  
  public abstract void onResize(StatefulSprite source);
  
  public abstract void onUpdate(StatefulSprite source);
}
