package com.rennonex.ui.widget;

/**
 * Runs the wrapped task only if the owner's play count has not
 * changed since this wrapper was created.
 */
class GuardedTask implements Runnable {
  SoundClip owner;
  Runnable task;
  int generation;

  GuardedTask(final SoundClip owner, Runnable task) {
    this.owner = owner;
    this.task = task;
    // Snapshot of the play count. A later change turns run into a no-op, dropping callbacks from
    // an earlier play.
    generation = owner.playCount;
  }

  @Override
  public void run() {
    if (owner.playCount == generation) {
      task.run();
    }
  }
}
