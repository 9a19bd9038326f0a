package com.rennonex.ui.descriptor;

import com.rennonex.graphics.RgbColor;

/**
 * Color builder.
 *
 */
public final class ColorBuilder extends Widget {

   /**
    * Null until a setter runs. Each setter replaces the previous color rather than mixing with it.
    */
   protected RgbColor color;


   /**
    * Constructor.
    */
   protected ColorBuilder() {

      super();
   }


   public static ColorBuilder create() {

      return new ColorBuilder();
   }


   public ColorBuilder setColor(final int color) {

      this.color = new RgbColor(color);
      return this;
   }


   public ColorBuilder setRgb(final int r, final int g, final int b) {

      this.color = new RgbColor(r, g, b);
      return this;
   }

   
   public ColorBuilder setBlack() {
   
      // The presets share the RgbColor constants rather than creating new objects.
      color = RgbColor.BLACK;
      return this;
   }


   public ColorBuilder setWhite() {
   
      color = RgbColor.WHITE;
      return this;
   }
   
   
   public ColorBuilder setGray() {
      
      color = RgbColor.GRAY;
      return this;
   }


   public ColorBuilder setBlue() {
      
      color = RgbColor.BLUE;
      return this;
   }


   @Override
   public boolean equals(final Object anObject) {

      boolean result = true;

      if (this == anObject) {
         result = true;
      } else if (anObject == null) {
         result = false;
      } else if (!(anObject instanceof ColorBuilder)) {
         result = false;
      } else {
         final ColorBuilder that = (ColorBuilder)anObject;
         // Two builders with no color are equal; otherwise RgbColor.equals decides.
         if (this.color == null) {
            if (that.color != null) {
               result = false;
            }
         } else if (!this.color.equals(that.color)) {
            result = false;
         }
      }

      return result;
   }


   public ColorBuilder setYellow() {

      color = RgbColor.YELLOW;
      return this;
   }
   
   
   public ColorBuilder setRed() {

      color = RgbColor.RED;
      return this;
   }


   public RgbColor getColor() {

      return this.color;

   }
}
