/*
 * Three fixed horizontal alignments, compared by identity. Each turns an anchor x into a left edge
 * and combines with a VerticalAlign into one bit-flag value.
 */
package com.rennonex.d.a.text;

/**
 * Horizontal alignment
 *
 */
public class HorizontalAlign {

   public static final HorizontalAlign LEFT = new HorizontalAlign("left");

   public static final HorizontalAlign CENTER = new HorizontalAlign("hcenter");

   public static final HorizontalAlign RIGHT = new HorizontalAlign("right");

   private String name;


   private HorizontalAlign(final String name) {

      this.name = name;
   }


   /**
    * Example with x 100 and width 30: CENTER gives 85 (integer halving), RIGHT gives 70 and LEFT
    * gives 100. An odd width rounds the half down.
    */
   public int alignX(final int x, final int width) {

      int result = x;

      if (this == HorizontalAlign.CENTER) {
         result -= width / 2;
      } else if (this == HorizontalAlign.RIGHT) {
         result -= width;
      }

      return result;
   }


   /**
    * LEFT and TOP add no bits, so RIGHT with BOTTOM gives 2 | 8 = 10. A null or TOP align adds no
    * vertical bits.
    */
   public int toFlags(final VerticalAlign align) {

      // Hcenter=1, Right=2, Vcenter=4, Bottom=8
      final int hFlags = (this == HorizontalAlign.CENTER) ? 1
         : ((this == HorizontalAlign.RIGHT) ? 2 : 0);

      int vFlags = 0;
      if (align == VerticalAlign.CENTER) {
         vFlags = 4;
      } else if (align == VerticalAlign.BOTTOM) {
         vFlags = 8;
      }

      return hFlags | vFlags;
   }


   @Override
   public String toString() {

      return this.name;
   }

}
