/*
 * Passes a slider knob's value to the applet: every value change selects that round, and releasing
 * the knob shows the round at that index.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.d.a.listeners.TransitionListener;
import com.rennonex.ui.widget.SliderKnob;

/** forwards slider knob events to the applet */
class AppletEventAdapter implements TransitionListener
{
	ClientCasinoStandardApplet applet;
	AppletEventAdapter (ClientCasinoStandardApplet applet)
	{
		this.applet = applet;
	}
  @Override
  public void onValueChanged (SliderKnob sk) { applet.selectRound (sk.getValue ()); }
  @Override
  public void onReleased (SliderKnob sk) { applet.showIndexRound (sk.getValue ()); }
}
