package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.Controllable;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * onReady takes a Controllable, while onRefresh takes a StatefulSprite.
 */
public abstract interface RequestListener
{
  public abstract void onReady(Controllable controllable);
  
  public abstract void onRefresh(StatefulSprite sprite);
}
