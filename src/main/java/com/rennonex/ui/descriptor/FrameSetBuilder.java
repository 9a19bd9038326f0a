/*
 * Holds ButtonState entries in a Vector indexed by frame number. setFrame fills slots in any order
 * and grows the vector as needed. getFrames turns the vector into an array.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.ButtonState;

import java.util.Vector;

/**
 * Sets of button state descriptors, stored by index.
 *
 */
public final class FrameSetBuilder extends Widget {

   private Vector frames;


   /**
    * Constructor.
    */
   protected FrameSetBuilder() {

      super();
      this.frames = new Vector();
   }


   public static FrameSetBuilder create() {

      return new FrameSetBuilder();
   }


   /**
    * Grows the vector to n + 1 when needed and pads with null, so setting frame 3 on an empty
    * builder gives four slots with slots 0 to 2 null. A negative n makes setElementAt throw.
    */
   public FrameSetBuilder setFrame(final int n, final ButtonState bs) {

      if (this.frames.size() <= n) {
         this.frames.setSize(n + 1);
      }
      
      this.frames.setElementAt(bs, n);
      return this;
   }


   /**
    * Copies into a new array on every call, so gaps left by setFrame come back as null entries.
    */
   public ButtonState[] getFrames() {

      final int l = this.frames.size();
      
      final ButtonState[] aArray = new ButtonState[l];
      for (int i = 0; i < l; i++) {
         aArray[i] = (ButtonState)this.frames.elementAt(i);
      }
      
      return aArray;
   }


   /**
    * Compares the vectors element by element through Vector.equals, so padding nulls count and
    * order matters.
    */
   @Override
   public boolean equals(final Object anObject) {

      boolean result = true;

      if (this == anObject) {
         result = true;
      } else if (anObject == null) {
         result = false;
      } else if (!(anObject instanceof FrameSetBuilder)) {
         result = false;
      } else {
         final FrameSetBuilder that = (FrameSetBuilder)anObject;
         if (this.frames == null) {
            if (that.frames != null) {
               result = false;
            }
         } else if (!this.frames.equals(that.frames)) {
            result = false;
         }
      }

      return result;
   }
}
