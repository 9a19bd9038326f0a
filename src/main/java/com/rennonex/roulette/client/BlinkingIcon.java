/*
 * Animator that keeps a color filter off a group for an initial delay and then switches it on and
 * off, one period at a time. start clears the filter and resets the countdown. step measures
 * elapsed time from the animator's start time, keeps remaining at the time left in the delay, and
 * picks the filter phase. endAnimation removes the filter, but only while the target is still
 * attached.
 */
package com.rennonex.roulette.client;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

/**
 * blinks a gui object by toggling a filter after an initial delay
 */
public class BlinkingIcon extends Animator{
	
	int startDelay,period;
	Group target;
	boolean running3;
	ColorTransformation blinkImage;
	/**
	 * Milliseconds of the start delay still to run. It drops to 0 once blinking begins.
	 */
	int remaining;
	
	public BlinkingIcon(TaskScheduler app,Group icon,ColorTransformation blinkimage,int inititialDelay,int blinkPeriod) {
		// The second argument is the smaller of half the period and a tenth of the delay. For
		// example, period 500 and delay 2000 give min(250,200)=200.
		super(app,Math.min(blinkPeriod/2,inititialDelay/10),false);
		Log2.checkCondition(icon!=null,"guiobject is null");
		
		// A negative delay is clamped to 0, so blinking starts at once.
		startDelay= Math.max(inititialDelay,0);
		period=blinkPeriod;
		target=icon;
		this.blinkImage=blinkimage;
		
	}

	/**
	 * start animation, also start updating
	 */
	@Override
	public void start() {
		running3=false;
		this.target.setFilter((ColorTransformation)null);
		// The countdown is reset on each start, so a restart waits the full delay again.
		remaining=startDelay;
		super.start();
	}
	
	@Override
	protected boolean step(int dt) {
		// A detached target returns false at this point instead of true.
		if(!target.hasParent()){
			return false;
		}
		//disabled buttons don't blink
		if((target instanceof StatefulSprite)&& !((StatefulSprite)target).isEnabled()){
			// The filter is cleared but true is still returned. Blinking resumes when the sprite
			// is enabled again, in the phase given by total elapsed time.
			target.setFilter((ColorTransformation)null);
			return true;
		} 
		
		final int current=dt-this.getStartTime();
		if(current<startDelay){
			remaining=startDelay-current;
		} else{
			final int time=current-startDelay;
			remaining=0;
			//enable when on, else disable the filter
			final boolean on=(time/period)%2==1;
			// Even period slots are off and odd slots are on. With delay 1000 and period 500,
			// current 1200 gives (200/500)%2=0 (off), and current 1600 gives (600/500)%2=1 (on).
			target.setFilter(on?blinkImage:null);
		}
		
		return  true;
	}

	@Override
	public void endAnimation(boolean complete) {
		super.endAnimation(complete);
		if(target.hasParent()){
			target.setFilter((ColorTransformation)null);
		}
	}
	
	
}
