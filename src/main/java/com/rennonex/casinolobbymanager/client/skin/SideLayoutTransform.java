/*
 * Places the four side button containers on row y = -100 at fixed x positions: left outer 128,
 * left inner 248, right inner 1168, right outer 1288, so the two containers on each side are 120
 * apart.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.descriptor.ButtonContainerDescriptor;

public class SideLayoutTransform extends TableTransform {
   public SideLayoutTransform() {
      super();
   }

   /**
    * The round count is only passed on to TableTransform.
    */
   public SideLayoutTransform(int everyNRounds) {
      super(everyNRounds);
   }

   @Override
   public ButtonContainerDescriptor transformLeftOuter(ButtonContainerDescriptor build, FeatureHost host) {
      return build.setPosition(128, -100);
   }

   @Override
   public ButtonContainerDescriptor transformRightInner(ButtonContainerDescriptor build, FeatureHost host) {
      return build.setPosition(1168, -100);
   }

   @Override
   public ButtonContainerDescriptor transformRightOuter(ButtonContainerDescriptor build, FeatureHost host) {
      return build.setPosition(1288, -100);
   }

   @Override
   public ButtonContainerDescriptor transformLeftInner(ButtonContainerDescriptor build, FeatureHost host) {
      return build.setPosition(248, -100);
   }
}
