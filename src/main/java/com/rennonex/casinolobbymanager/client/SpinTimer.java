package com.rennonex.casinolobbymanager.client;

import com.rennonex.animation.Animator;
import com.rennonex.curves.LehmerRandom;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/** switches the image of a room button on a random timer */
class SpinTimer extends Animator
{
	int lastTime;
	boolean reversing;
	int speed;
	ButtonInfo button;
	int cycles;
	int switchInterval;
	int elapsed;

	/** constructor */
	SpinTimer (TaskScheduler sch, LehmerRandom lr, ButtonInfo button, int scale)
	{
		// Steps every 1000 ms. The random starting elapsed value staggers when buttons first
		// switch.
		super (sch, 1000, false);
		reversing = lr.chance (0.5);
		// speed is always odd, 2*k+1.
		speed = 2*lr.nextUniform (scale/2)+1;
		this.button = button;
		cycles = lr.nextUniform (2);
		switchInterval = 25000+lr.nextUniform (5000);
		elapsed = lr.nextUniform (25000);
	}
	
	/** shows the current state and starts the timer. */
	@Override
	public void start ()
	{
		tick ();
		// The first step measures elapsed time from here.
		lastTime = getCurrentTime ();
		super.start ();
	}
	
	/** the button timer ticks at a random frequency between 25 and 30 seconds. */
	@Override
	protected boolean step (int msec)
	{
		int elapsedSinceLast = msec-lastTime;
		lastTime = msec;
		// A null logo ends the timer. Hidden or disabled buttons still advance lastTime, so time
		// spent paused is never counted.
		if (null != button.holder && null == button.holder.logo)
			return false;
		if (null != button.holder && GuiObject.isAlive (button.holder.logo) && button.holder.logo.isHidden ())
			return true;
		if (!button.enabled)
			return true;
		elapsed = elapsed+elapsedSinceLast;
		if (elapsed < switchInterval)
			return true;
		elapsed = elapsed-switchInterval;
		// Reversing lasts two intervals and non-reversing lasts one. Starting at cycles 0
		// reversing, the second interval clears it and the third sets it again.
		if (reversing)
		{
			++cycles;
			if (2 == cycles)
			{
				reversing = false;
				cycles = 0;
			}
		} else
			reversing = true;
		tick ();
		return true;
	}
	
	/** send one spinner cycle. */
	public void tick ()
	{
		if (null == button.holder || !GuiObject.isAlive (button.holder.logo))
			return;
		// Reversing shows row 0. Otherwise the row at speed times the logo height is shown.
		button.holder.logo.setSourcePoint (0, reversing ? 0 : button.holder.logo.getHeight ()*speed);
	}
}
