/*
 * Starts the animator given at construction each time it runs, with no parent check before the
 * call.
 */
package com.rennonex.d.a.actions;

import com.rennonex.animation.Animator;

/**
 * This task starts a specified animator.
 *
 */
public class CallbackTask implements Runnable {

   private final Animator callback;


   public CallbackTask(final Animator callback) {

      this.callback = callback;
   }


   @Override
   public void run() {

      this.callback.start();
   }
}
