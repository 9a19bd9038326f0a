/*
 * Hands a sound clip to a sound player, either looping it or playing it once with an optional
 * finish callback. The constructors fix the looping mode, and setPosition and setOnFinish adjust
 * the rest before run. Each run first checks the done flag and an optional attached GUI object. It
 * returns without playing once that object has no parent.
 */
package com.rennonex.d.a.actions;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

/**
 * This is a task that either plays or loops a sound.
 *
 */
public class SoundPlayTask implements Runnable {

   private final SoundClip sound;

   private final SoundPlayer mixer;

   private final boolean looping;

   /**
    * The three pan values start at -1. run passes them to loopRange only when all three are 0 or
    * more; otherwise it passes 0, the clip length and 0 instead.
    */
   private double panX;

   private double panY;

   private double panZ;

   private double volume;

   private Runnable onFinish;

   private boolean done;

   /**
    * Both full constructors set this to 100, and it is passed unchanged to every mixer call in
    * run.
    */
   private int maxDistance;

   private GuiObject attachedTo;


   /**
    * Delegates with looping false, so the sound plays once at volume 0 with no finish callback.
    */
   public SoundPlayTask(final SoundPlayer mixer,
      final SoundClip sound) {

      this(mixer, sound, false);
   }


   public SoundPlayTask(final SoundPlayer mixer,
      final SoundClip sound, final double volume,
      final Runnable onFinish) {

      this.mixer = mixer;
      this.sound = sound;
      this.onFinish = onFinish;
      this.volume = volume;
      this.looping = false;
      this.panX = -1;
      this.panY = -1;
      this.panZ = -1;
      this.done = false;
      this.maxDistance = 100;
   }


   /**
    * Ties playback to a GUI object: once that object loses its parent, run returns before reaching
    * the mixer.
    */
   public SoundPlayTask(final SoundPlayer mixer,
      final SoundClip sound, final double volume,
      final Runnable onFinish, final GuiObject attachedTo) {

      this(mixer, sound, volume, onFinish);
      this.attachedTo = attachedTo;
   }


   public SoundPlayTask(final SoundPlayer mixer,
      final SoundClip sound, final boolean looping) {

      this.mixer = mixer;
      this.sound = sound;
      this.looping = looping;
      this.panX = -1;
      this.panY = -1;
      this.panZ = -1;
      // The looping constructor leaves volume at 0 and the finish callback empty.
      this.volume = 0;
      this.onFinish = null;
      this.done = false;
      this.maxDistance = 100;
   }


   public void setPosition(final double panX, final double panY,
      final double panZ) {

      this.panX = panX;
      this.panY = panY;
      this.panZ = panZ;
   }


   /**
    * Only allowed for non-looping tasks, because only the play-once branch of run passes the
    * callback to the mixer.
    */
   public void setOnFinish(final Runnable onFinish) {

      Log2.checkCondition(!this.looping,
         "Looping sounds can't have finish callbacks.");

      this.onFinish = onFinish;
   }


   @Override
   public void run() {

      if (this.done) {
         return;
      }

      // an attached object that has no parent any more cancels the sound
      if (this.attachedTo != null && !this.attachedTo.hasParent()) {
         return;
      }

      if (this.looping) {
         if (this.panX >= 0 && this.panY >= 0 && this.panZ >= 0) {
            this.mixer.loopRange(this.sound, this.panX, this.panY, this.panZ,
               this.maxDistance, this.volume);
         } else {
            this.mixer.loopRange(this.sound, 0, this.sound.getLength(), 0,
               this.maxDistance, this.volume);
         }
      } else {
         // Playing once ignores the pan values and passes 0 and 0 in their place.
         this.mixer.playThenAdvanced(this.sound, this.onFinish, 0, 0,
            this.maxDistance, this.volume);
      }
   }
}
