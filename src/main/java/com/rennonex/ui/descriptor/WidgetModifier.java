package com.rennonex.ui.descriptor;

/**
 * An operation that can be applied to a widget descriptor.
 *
 */
public interface WidgetModifier {

   /**
    * Applies the operations contained in this instance to a widget descriptor.
    * 
    * @param widget the descriptor in question.
    */
   public void applyTo(final BaseDescriptor2 widget);
}
