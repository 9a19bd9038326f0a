/*
 * A chainable holder for one RgbColor. create returns an empty builder, each setter replaces the
 * stored color and returns the same builder, and getColor reads the result. Named setters pick
 * shared RgbColor constants, while setColor and setRgb build a new RgbColor on every call. Only
 * the last setter called counts, and equals compares builders by that color alone.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.graphics.RgbColor;

/**
 * Color builder.
 *
 */
public final class ColorBuilder extends Widget {

   /**
    * Stays null until a setter runs. A fresh builder therefore returns null from getColor, and two
    * fresh builders are equal.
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


   /**
    * Builds a new RgbColor from the single int on each call; how that int maps to channels is left
    * to RgbColor.
    */
   public ColorBuilder setColor(final int color) {

      this.color = new RgbColor(color);
      return this;
   }


   /**
    * No range check happens here; the three channel values go straight to the RgbColor
    * constructor.
    */
   public ColorBuilder setRgb(final int r, final int g, final int b) {

      this.color = new RgbColor(r, g, b);
      return this;
   }

   
   public ColorBuilder setBlack() {
   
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


   /**
    * Two ColorBuilders are equal when both colors are null or when this color's equals accepts the
    * other one. Other Widget state is not compared. A null color against a set one gives false in
    * either direction.
    */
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


   /*
    * Palette presets. The palette values are not known from the code: each preset picks one of
    * the RgbColor constants, so that texts (white, yellow), outlines and shadows (black), frames
    * and backgrounds (gray, silver) and accents (orange, cyan) stay readable and apart.
    */

   public ColorBuilder setTransparent() {
      color = RgbColor.TRANSPARENT;
      return this;
   }

   /**
    * Eight setters from here through setPresetD store the same WHITE constant, so switching among
    * them leaves the builder unchanged.
    */
   public ColorBuilder primary() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder setPrimary() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder usePrimary() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder light() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder setDefaultPreset() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder setTextPreset() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder setPreset() {
      color = RgbColor.WHITE;
      return this;
   }

   public ColorBuilder setPresetD() {
      color = RgbColor.WHITE;
      return this;
   }

   /**
    * This group of seven setters stores the same BLACK constant that setBlack uses.
    */
   public ColorBuilder dark() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder contrast() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder setSolid() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder setShadowPreset() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder setBorderPreset() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder setPresetB() {
      color = RgbColor.BLACK;
      return this;
   }

   public ColorBuilder setPresetI() {
      color = RgbColor.BLACK;
      return this;
   }

   /**
    * These three store GRAY, the same constant setGray uses.
    */
   public ColorBuilder neutral() {
      color = RgbColor.GRAY;
      return this;
   }

   public ColorBuilder dimmed() {
      color = RgbColor.GRAY;
      return this;
   }

   public ColorBuilder setMuted() {
      color = RgbColor.GRAY;
      return this;
   }

   /**
    * These four are the only setters that store SILVER.
    */
   public ColorBuilder setSecondary() {
      color = RgbColor.SILVER;
      return this;
   }

   public ColorBuilder useSecondary() {
      color = RgbColor.SILVER;
      return this;
   }

   public ColorBuilder setAlternatePreset() {
      color = RgbColor.SILVER;
      return this;
   }

   public ColorBuilder setPresetE() {
      color = RgbColor.SILVER;
      return this;
   }

   /**
    * These four store the same YELLOW constant as setYellow.
    */
   public ColorBuilder highlight() {
      color = RgbColor.YELLOW;
      return this;
   }

   public ColorBuilder setHighlight() {
      color = RgbColor.YELLOW;
      return this;
   }

   public ColorBuilder setHighlightPreset() {
      color = RgbColor.YELLOW;
      return this;
   }

   public ColorBuilder setPresetC() {
      color = RgbColor.YELLOW;
      return this;
   }

   /**
    * ORANGE comes only from these three setters.
    */
   public ColorBuilder accent() {
      color = RgbColor.ORANGE;
      return this;
   }

   public ColorBuilder setAccent() {
      color = RgbColor.ORANGE;
      return this;
   }

   public ColorBuilder setPresetM() {
      color = RgbColor.ORANGE;
      return this;
   }

   /**
    * This is the only setter that stores CYAN.
    */
   public ColorBuilder setPresetF() {
      color = RgbColor.CYAN;
      return this;
   }


   /**
    * Returns the stored reference itself. After a preset or named setter, that reference is the
    * shared RgbColor constant.
    */
   public RgbColor getColor() {

      return this.color;

   }
}
