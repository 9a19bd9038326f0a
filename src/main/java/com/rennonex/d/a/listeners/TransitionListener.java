package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.SliderKnob;

/**
 * Paired start and stop callbacks, each given the SliderKnob involved.
 */
public abstract interface TransitionListener
{
  public abstract void onStart(SliderKnob caller);
  
  public abstract void onStop(SliderKnob caller);
}
