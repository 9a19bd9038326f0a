package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.SliderKnob;

/**
 * Value-changed and released callbacks, each given the SliderKnob involved.
 */
public abstract interface TransitionListener
{
  public abstract void onValueChanged(SliderKnob caller);
  
  public abstract void onReleased(SliderKnob caller);
}
