/*
 * Runs for a fixed time measured from each start, polling at a tenth of that time clamped to
 * 1..100 (500 gives 50, 5000 gives 100). Pause and resume move the scheduler's blocking count down
 * and up.
 */
package com.rennonex.animation;

import com.rennonex.ui.widget.TaskScheduler;

/**
 * Runs for a fixed duration; a negative duration runs until stopped.
 */
public class DurationAnimator extends Animator {
  int duration;
  int beginTime;
  
  public DurationAnimator(TaskScheduler tasks, int duration) {
    super(tasks, Math.min(100, Math.max(duration / 10, 1)), true);
    this.duration = duration;
  }
  @Override
  public void start(){
	// Resets first, so a finished run can start again with a fresh begin time.
	restart();
  	super.start();
  }
  @Override
  protected boolean step(int now) {
	  return (now - beginTime < duration) || duration < 0;
  }
  protected void restart(){
	  super.reset();
	  beginTime = getCurrentTime();
  }
  
  @Override
  public void endAnimation(boolean notifyListeners) {
	  if (hasPendingAction()) {
	        resume();
	    }
	  super.endAnimation(notifyListeners);
  }
  @Override
  public void pause(){
	super.pause();
	this.getTimeline().adjustBlocking(-1);
  }
  @Override
  public void resume(){
	this.getTimeline().adjustBlocking(+1); 
	super.resume();
  }
}
