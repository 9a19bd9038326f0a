package com.rennonex.d.a.actions;

import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;

/**
 * This task hands a sound and a volume to a sound player.
 *
 */
public class SoundVolumeTask implements Runnable {

   private final SoundClip sound;

   private final SoundPlayer mixer;

   /**
    * Stays 0 until setVolume is called; the value is read only when the task runs.
    */
   private int volume;


   public SoundVolumeTask(final SoundPlayer mixer,
      final SoundClip sound) {

      this.sound = sound;
      this.mixer = mixer;
   }



   /**
    * Sets the volume before task is run.
    * 
    * @param volume the volume.
    */
   public void setVolume(final int volume) {

      this.volume = volume;
   }


   @Override
   public void run() {

      // Each run stops the sound, fading it out over the current value in ms.
      this.mixer.fadeOut(this.sound, this.volume);
   }
}
