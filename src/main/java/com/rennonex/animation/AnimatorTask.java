package com.rennonex.animation;

/**
 * Performs an update on an animator.
 * One instance per animator run; it can be canceled.
 */
class AnimatorTask implements Runnable {
  private Animator animator;
  private boolean cancelled;

  AnimatorTask(Animator animator) {
    this.animator=animator;
    this.cancelled=false;
  }

	/**
	 * Prevents any further update of the animator by this task.
	 */
	public void cancel() {
		this.cancelled=true;
	}

  @Override
  public void run() {
    // Cancelled tasks and tasks of inactive animators do nothing, so a stale queued run cannot
    // step a finished animator.
    if ((!cancelled) && animator!=null && animator.isActive()) {
      animator.update();
    }  // Be warned that update might cancel and thereby invalidate the animator.
  }
}
