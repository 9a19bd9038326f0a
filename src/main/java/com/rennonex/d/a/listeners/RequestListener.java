package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.Controllable;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * onValueChanged takes a Controllable, while onRefresh takes a StatefulSprite.
 */
public abstract interface RequestListener
{
  public abstract void onValueChanged(Controllable controllable);
  
  public abstract void onRefresh(StatefulSprite sprite);
}
