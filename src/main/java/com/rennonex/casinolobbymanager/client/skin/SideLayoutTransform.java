package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.descriptor.WidgetGroup;

/**
 * Four slots, all at y -100: x 128, 248, 1168 and 1288. Each inner slot sits 120 pixels inside its
 * outer slot.
 */
public class SideLayoutTransform extends TableTransform {
   public SideLayoutTransform() {
      super();
   }

   public SideLayoutTransform(int everyNRounds) {
      super(everyNRounds);
   }

   @Override
   public WidgetGroup transformLeftOuter(WidgetGroup build, FeatureHost host) {
      return build.setPosition(128, -100);
   }

   @Override
   public WidgetGroup transformRightInner(WidgetGroup build, FeatureHost host) {
      return build.setPosition(1168, -100);
   }

   @Override
   public WidgetGroup transformRightOuter(WidgetGroup build, FeatureHost host) {
      return build.setPosition(1288, -100);
   }

   @Override
   public WidgetGroup transformLeftInner(WidgetGroup build, FeatureHost host) {
      return build.setPosition(248, -100);
   }
}
