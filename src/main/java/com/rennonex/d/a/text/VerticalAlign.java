/*
 * Three fixed vertical alignments, compared by identity. Each turns an anchor y into a top edge
 * and combines with a HorizontalAlign into the same flag layout HorizontalAlign uses.
 */
package com.rennonex.d.a.text;

/**
 * Vertical alignment
 *
 */
public class VerticalAlign {

   public static final VerticalAlign TOP = new VerticalAlign("top");

   public static final VerticalAlign CENTER = new VerticalAlign("vcenter");

   public static final VerticalAlign BOTTOM = new VerticalAlign("bottom");


   private String name;


   private VerticalAlign(final String name) {

      this.name = name;
   }


   /**
    * Example with y 50 and height 21: CENTER gives 50 - 10 = 40, BOTTOM gives 29 and TOP gives 50.
    */
   public int alignY(final int y, final int height) {

      int result = y;

      if (this == VerticalAlign.CENTER) {
         result -= height / 2;
      } else if (this == VerticalAlign.BOTTOM) {
         result -= height;
      }

      return result;
   }


   // Hcenter=1, Right=2, Vcenter=4, Bottom=8
   public int toFlags(final HorizontalAlign align) {

      // Returns the same value as HorizontalAlign.toFlags for the same pair; CENTER with CENTER
      // gives 1 | 4 = 5. A null align adds no horizontal bits.
      final int hFlags = (align == HorizontalAlign.CENTER) ? 1
         : ((align == HorizontalAlign.RIGHT) ? 2 : 0);

      int vFlags = 0;
      if (this == VerticalAlign.CENTER) {
         vFlags = 4;
      } else if (this == VerticalAlign.BOTTOM) {
         vFlags = 8;
      }

      return hFlags | vFlags;
   }


   @Override
   public String toString() {

      return this.name;
   }
}
