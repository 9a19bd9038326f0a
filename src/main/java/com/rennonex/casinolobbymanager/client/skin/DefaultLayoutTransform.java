/*
 * Table transform that places the component button container at the fixed position (1368, -100),
 * returning what setPosition returns.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.descriptor.ButtonContainerDescriptor;

public class DefaultLayoutTransform extends TableTransform {
   public DefaultLayoutTransform() {
      super();
   }

   public DefaultLayoutTransform(int everyNRounds) {
      super(everyNRounds);
   }

   @Override
   public ButtonContainerDescriptor transformComponent(ButtonContainerDescriptor build, FeatureHost host) {
      return build.setPosition(1368, -100);
   }
}
