/*
 * A chainable modifier whose setters record a width and height plus whether each was set. applyTo
 * then copies only the recorded values into a BaseDescriptor2.
 */
package com.rennonex.ui.descriptor;

/**
 * Modifier that assigns the values that were set to a descriptor's x and y.
 *
 */
public class SizeBuilder implements WidgetModifier {

   protected int width;

   protected int height;

   /**
    * Flags are used instead of a sentinel, so any int, including -1, can be applied.
    */
   private boolean hasWidth;

   private boolean hasHeight;


   /**
    * Constructor.
    */
   protected SizeBuilder() {

      this.hasWidth = false;
      this.hasHeight = false;
   }


   public static SizeBuilder create() {

      return new SizeBuilder();
   }


   public SizeBuilder setWidth(final int width) {
      this.hasWidth = true;
      this.width = width;
      return this;
   }


   public SizeBuilder setHeight(final int height) {
      this.hasHeight = true;
      this.height = height;
      return this;
   }


   public SizeBuilder setSize(final int width, final int height) {
      this.hasWidth = true;
      this.hasHeight = true;
      this.width = width;
      this.height = height;
      return this;
   }


   @Override
   public void applyTo(final BaseDescriptor2 group) {

      if (this.hasWidth) {
         // Width goes into the descriptor's x and height into its y. setWidth(80) alone sets only
         // x, to 80.
         group.x = this.width;
      }
      if (this.hasHeight) {
         group.y = this.height;
      }
   }
}
