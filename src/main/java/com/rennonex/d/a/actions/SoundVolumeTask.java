package com.rennonex.d.a.actions;

import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

/**
 * This task stops a sound on a sound player, fading it out over a given time.
 *
 */
public class SoundVolumeTask implements Runnable {

   private final SoundClip sound;

   private final SoundPlayer mixer;

   /**
    * Stays 0 until setFadeMs is called; the value is read only when the task runs.
    */
   private int fadeMs;


   public SoundVolumeTask(final SoundPlayer mixer,
      final SoundClip sound) {

      this.sound = sound;
      this.mixer = mixer;
   }



   /**
    * Sets the fade time in ms before task is run.
    * 
    * @param fadeMs the fade time in ms.
    */
   public void setFadeMs(final int fadeMs) {

      this.fadeMs = fadeMs;
   }


   @Override
   public void run() {

      // Each run stops the sound, fading it out over the current value in ms.
      this.mixer.fadeOut(this.sound, this.fadeMs);
   }
}
