package com.rennonex.d.a.text;

/**
 * A button state, naming one of the four frame slots of a StatefulSprite: 0 disabled, 1 normal,
 * 2 touched, 3 timeout (hover). Several names share a slot; the first four are in slot order, so
 * their ordinal equals their index.
 */
public enum ButtonState {

   DISABLED(0),
   NORMAL(1),
   PRESSED(2),
   HOVER(3),
   FIRST(0),
   SECOND(1),
   THIRD(2),
   UP(1),
   DOWN(2),
   ENABLED(1),
   DEFAULT(1),
   FRAME(1),
   PRIMARY(1),
   SECONDARY(2);

   private final int index;

   private ButtonState(final int index) {
      this.index = index;
   }

   public int getIndex() {
      return this.index;
   }
}
