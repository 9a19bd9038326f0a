/*
 * A chainable modifier built through create, setY and setPosition. Its applyTo copies the stored
 * pair into a BaseDescriptor2 as the class comment describes.
 */
package com.rennonex.ui.descriptor;

/**
 * Modifier that assigns the values other than -1 to a descriptor's width and height.
 *
 */
public class PositionBuilder implements WidgetModifier {

   protected int x;
   
   protected int y;


   /**
    * Constructor.
    */
   protected PositionBuilder() {
      
      x = -1;
      y = -1;
   }


	public static PositionBuilder create() {

		return new PositionBuilder();
	}

   public PositionBuilder setY(final int value) {
      y = value;
      return this;
   }
   
   public PositionBuilder setPosition(final int x, final int y) {
      this.x = x;
      this.y = y;
      return this;
   }


   /**
    * Because -1 means "not set", a real value of -1 can never be written. For example, setY(40)
    * alone changes only the height, to 40.
    */
   @Override
   public void applyTo(final BaseDescriptor2 group) {

      if (this.x != -1) {
         group.width = this.x;
      }
      if (this.y != -1) {
         group.height = this.y;
      }
   }
}
