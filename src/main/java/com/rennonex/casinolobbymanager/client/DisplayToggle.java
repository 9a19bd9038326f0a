/*
 * Alternates between showing one big panel and showing a left and right panel pair, driven by an
 * animator on the applet's scheduler. start marks the toggle as expanded, shows the big panel and
 * starts the animator. Each later step flips the flag and calls showState, which hides the other
 * side and runs keyframe animators on whatever became visible. The cycle ends once any of the
 * three panels has lost its parent.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.animation.Animator;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;

/** switches between showing the big panel and showing the left and right panels. */
class DisplayToggle extends Animator
{
	boolean expanded;
	ClientCasinoApplet applet;
	TileSprite bigPanel;
	TextButton leftPanel;
	TextButton rightPanel;
	
	/** constructor */
	DisplayToggle (ClientCasinoApplet applet, TileSprite bigPanel, TextButton leftPanel, TextButton rightPanel)
	{
		// The first keyframe timing (0, 4500, 500) and the later one (500, 4000, 500) each sum to
		// 5000, the value passed here.
		super (applet.getScheduler (), 5000, false);
		this.applet = applet;
		this.bigPanel = bigPanel;
		// The big panel stays hidden until start() reveals it.
		bigPanel.setHidden (true);
		this.leftPanel = leftPanel;
		this.rightPanel = rightPanel;
	}
	
	/** shows the corresponding state */
	private void showState (boolean first)
	{
		if (expanded)
		{
			bigPanel.setHidden (false);
			leftPanel.setHidden (true);
			rightPanel.setHidden (true);
			if (first)
				new KeyframeAnimator (applet.getScheduler (), bigPanel, false, 0, 4500, 500).start ();
			else
			{
				// Unlike the first showing, a repeat showing resets the panel value to 0 and uses
				// the 500, 4000, 500 timing.
				bigPanel.onValue (0); 
				new KeyframeAnimator (applet.getScheduler (), bigPanel, false, 500, 4000, 500).start ();
			}
		} else
		{
			bigPanel.setHidden (true);
			leftPanel.setHidden (false);
			rightPanel.setHidden (false);
			// Jackpot labels are refreshed each time the side panels return, before their values
			// are reset and animated.
			applet.updateJackpotLabels (leftPanel, rightPanel);
			leftPanel.onValue (0);
			rightPanel.onValue (0);
			new KeyframeAnimator (applet.getScheduler (), leftPanel, false, 500, 4000, 500).start ();
			new KeyframeAnimator (applet.getScheduler (), rightPanel, false, 500, 4000, 500).start ();
		}
	}
	
	/** start displaying animation */
	@Override
	public void start ()
	{
		expanded = true;
		showState (true);
		super.start ();
	}
	
	/** toggles the state; returns false to be removed from the queue once a panel is detached */
	@Override
	protected boolean step (int msec)
	{
		if (!bigPanel.hasParent () || !leftPanel.hasParent () || !rightPanel.hasParent ())
			return false;
		
		expanded = !expanded;
		showState (false);
		return true;
	}
}
