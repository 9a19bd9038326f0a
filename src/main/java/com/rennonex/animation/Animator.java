package com.rennonex.animation;

import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * Base class for animators driven by a task scheduler.
 *
 * An animator can be started, paused, resumed and ended; listeners are notified on start and end.
 *
 * Common subclasses will need to implement step() for custom run-time handling.
 */
public class Animator {
   private final TaskScheduler timeline;
   private boolean running;
   protected boolean finished;
   private AnimatorTask task;
   private int interval;
   private boolean paused;
   private boolean actionDeferred;
   private boolean finalized;
   private boolean countsAsActive;
   private final Vector startListeners, endListeners;
   private boolean notifyListeners;
   private boolean updateEveryFrame;
   private boolean immediate;
   private int startTime;

   /**
    * Constructs a new animator.
* @param interval ignored if updateEveryFrame is true
    */
   public Animator(TaskScheduler t, int interval, boolean countsAsActive) {
      timeline=t;
      // The interval is kept at 1 or more so enqueueAt always moves forward in time; for example,
      // 0 becomes 1. The check still reports the value that was passed.
      this.interval = ((interval <= 0) ? 1 : interval);
      Log2.checkCondition( interval > 0, "interval <=0");
      this.countsAsActive = countsAsActive;
      immediate = false;
      running = false;
      finished = false;
      actionDeferred = false;
      startListeners = new Vector();
      endListeners = new Vector();
      notifyListeners = true;
      startTime = 0;
      updateEveryFrame = false;
   }

   /**
    * Runs this animator once to perform the next step each time it is ticked.
    */
   private void tick() {
      // While paused, a tick only records that a step is owed; resume() runs it.
      if (paused) {
         actionDeferred=true;
      }
      else {
         if (this.finished) {
            finish();
         }
         // Run the animator.
         else {
            int now = timeline.now();
            boolean continues=step(now);
            // step() must not end the animator itself; if finished was set during step, that is
            // reported here.
            Log2.checkCondition(!finished, "dont call kill() inside of action()");
            if (continues) {
               if (!updateEveryFrame) {
                  // In time mode the same task is queued again after getDuration(). In frame mode
                  // the frame task list drives the ticks, so nothing is queued.
                  timeline.enqueueAt(this.task, now + getDuration()); // add time for delay
               }
            } else {
               finish();
            }
         }
      }
   }

   // Finalizes the animator once and notifies the end listeners.
   private void finish() {
      // A second call is only logged, so end listeners are notified at most once per run.
      if (finalized) {
         System.err.println("finalizeAnimator called twice");
         Log2.printCallStack();
      } else {
         if (updateEveryFrame) {
            timeline.removeFrameTask(task);
         }
         finished=true;

         // Finalize this object.
         task.cancel();
         // The task is marked cancelled and removed from the scheduler, so a run that is still
         // queued cannot step the ended animator.
         timeline.cancel(task, false);
         task = null;
         if (countsAsActive) {
            // Undoes the +1 from start(); the two calls must stay paired.
            timeline.adjustBlocking(-1);
         }
         finalized = true;


         // Notify the end listeners.
         if (notifyListeners) {
            // Listeners run on a copy, so a listener may add or remove listeners without
            // disturbing this loop.
            Vector<Runnable> clone = (Vector<Runnable>)(endListeners.clone());
            int n = clone.size();
            for (int i=0; i<n; ++i) {
               clone.elementAt(i).run();
            }
         }
      }
   }

   /**
    * Tick the animator so that it performs the first step
    */
   public void start() {
      // running stays true after the animator finishes, until reset(), so a finished animator
      // ignores start() until it is reset.
      if (!running) {
         // Each run gets a new task, so a cancelled task from an earlier run cannot drive this
         // one.
         task = new AnimatorTask(this);
         running = true;
         finalized = false;
         startTime = timeline.now();
         if (countsAsActive) {
            timeline.adjustBlocking(1);
         }
         Vector<Runnable> clone = (Vector<Runnable>)(startListeners.clone());
         int n = clone.size();
         for (int i=0; i<n; ++i) {
            clone.elementAt(i).run();
         }
         if (updateEveryFrame) {
            timeline.addFrameTask(task);
            // With immediate set, the first step runs inside start(); otherwise it is queued with
            // zero delay.
            if (immediate) {
               update();
            }
         } else {
            if (immediate) {
               update();
            } else {
               timeline.enqueueAfter(task, 0);
            }
         }
      }
   }

   /**
    * Add a start listener.
    */
   public void addStartListener(Runnable startListener) {
      // A listener that is already registered, by equals(), is not added again.
      if (!this.startListeners.contains(startListener)) {
         this.startListeners.addElement(startListener);
      }
   }

   /**
    * Add an end listener.
    */
   public void addEndListener(Runnable endListener) {
      if (!this.endListeners.contains(endListener)) {
         this.endListeners.addElement(endListener);
      }
   }

   /**
    * Remove an end listener.
    */
   public void removeEndListener(Runnable endListener) {
      this.endListeners.removeElement(endListener);
   }

   /**
    * Set whether the animation is to be performed immediately or at least one
    * frame time after starting. The default is not-immediate. Setting immediate means that
    * the action will be performed during start() call.
    */
   public void setImmediate(boolean immed) {
      this.immediate = immed;
   }

   /**
    * Sets whether this animator uses task-scheduler time or normal render frames.
    */
   public void setUpdateEveryFrame(boolean updateEveryFrame) {
      // Must be set before start, because start, pause, resume and finish choose between the frame
      // task list and the queue from this flag.
      Log2.checkCondition(!running, "can't set setUpdateEveryFrame when animator is running");
      this.updateEveryFrame = updateEveryFrame;
   }

   /**
    * Stops the animation and makes it startable again.
    */
   protected void reset() {
      // stop() notifies the end listeners if the animator is still active.
      stop();
      running = false;
      finished = false;
      actionDeferred = false;
      notifyListeners = true;
      startTime = 0;
   }

   /**
    * Subclasses should override this to perform your particular action.
    * Advise if animation continues.
    */
   protected boolean step(int now) {
      return false;
   }

   /**
    * Ends the animation.
    * The step() function will not be called.
    * @param notifyListeners whether listeners should be notified of the kill.
    */
   public void endAnimation(boolean notifyListeners) {
      // Does nothing if the animator was never started, has already finished, or its task is
      // already cleared.
      if (!isActive() || (task == null)) {
         return;
      }
      finished = true;
      this.notifyListeners = notifyListeners;
      paused = false;
      actionDeferred = false;
      finish();
   }

   /**
    * Whether it is already running.
    *
    * When paused, still running.
    */
   public final boolean isRunning() {
      return running;
   }

   /**
    * Returns true if the animator has been started and has not yet finished.
    * When paused, still active.
    */
   public final boolean isActive() {
      return (running && !finished);
   }

   /**
    * Ends the animation and notifies the end listeners.
    */
   public final void stop() {
      endAnimation(true);
   }

   /**
    * Ends the animation without notifying the end listeners.
    */
   public final void cancel() {
      endAnimation(false);
   }

   protected int getDuration() {
      return interval;
   }

   void update() {
      tick();
   }

   /**
    * Temporarily stops the execution of this animation.
    * Does nothing if the animator is inactive or paused.
    * @see #resume
    */
   public void pause() {
      if (!running || finished || paused) {
         return;
      }
      paused = true;
      // In frame mode the frame task is removed. In time mode the queued task still fires, and
      // tick() defers its step.
      if (updateEveryFrame) {
         timeline.removeFrameTask(task);
      }
   }

   /**
    * Unpauses this animation. If there is a pending action it will be run before
    * this method returns.
    * Does nothing if the animator has not been started (or has been canceled or
    * stopped), is not paused, or is already completed.
    * @see #pause
    */
   public void resume() {
      if (!running || finished || !paused) {
         return;
      }
      paused = false;
      // The owed step runs before the frame task is added back.
      if (actionDeferred) {
         actionDeferred = false;
         update();
      }
      if (updateEveryFrame) {
         timeline.addFrameTask(task);
      }
   }

   /**
    * @return true if the animator is paused or has a deferred action.
    */
   public final boolean hasPendingAction() {
      return actionDeferred || paused;
   }

   protected int getCurrentTime() {
      return timeline.now();
   }

   protected int getStartTime() {
      return startTime;
   }

   protected final TaskScheduler getTimeline() {
      return timeline;
   }
}
