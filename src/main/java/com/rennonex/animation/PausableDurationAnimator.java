/*
 * Waits out a duration that survives pauses: each pause subtracts the time since lastTime from
 * remaining, and the next step reschedules the task for remaining. step continues only on the
 * first tick after start or resume, so the tick after that ends the run.
 */
package com.rennonex.animation;

import com.rennonex.ui.widget.TaskScheduler;

/**
 * Animator that waits for a duration; the remaining time is kept across pause and resume.
 */
public class PausableDurationAnimator extends Animator {
  int remaining;
  int initialDuration;
  int lastTime;
  private boolean firstTick = true;

  public PausableDurationAnimator(TaskScheduler tasks, int duration, boolean countsAsActive) {
    // Zero becomes 1 because the base constructor checks the given interval is positive.
    super(tasks, ((duration == 0)?1:duration), countsAsActive);
    this.remaining = duration;
    this.initialDuration = duration;
    setImmediate(true);
  }

  @Override
  public void start() {
    lastTime = getCurrentTime();
    super.start();
  }

  @Override
  protected boolean step(int now) {
    boolean result = false;
    if (firstTick) {
      firstTick = false;
      int diff = getCurrentTime() - lastTime;
      remaining -= diff;
      lastTime = getCurrentTime();
      
      result = true;
    }
    return result;
  }

  @Override
  protected int getDuration() {
    return remaining;
  }

  @Override
  public void pause() {
    int diff = getCurrentTime() - lastTime;
    remaining -= diff;
    super.pause();
  }

  @Override
  public void resume(){
	  firstTick = true;
	  lastTime = getCurrentTime();
	  super.resume();
  }
}
