/*
 * Moves each text area descriptor passed through it to the fixed position (0, -10000).
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.descriptor.TextAreaDescriptor;

public class ResetPositionTransform extends TableTransform {
   @Override
   public TextAreaDescriptor transformTextArea(TextAreaDescriptor build, FeatureHost host) {
      return build.setPosition(0, -10000);
   }
}
