/*
 * Base skin of the game. applyLayout registers the 1 by 6 logo grid from buildButtonLook after the
 * base layout. A subclass override of buildButtonLook changes which logo gets registered.
 */
package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.widget.ResourceContext;

public class SizzlingHotSkin extends DecoratorChainSkin {

	public ImageDescriptor buildButtonLook() {
		return ImageDescriptor.create().setImageName("logo_sizzling.jpg")
				.setGrid(1, 6);

	}

	@Override
	public void applyLayout(ResourceContext context) {
		super.applyLayout(context);
		buildButtonLook().applyTo(context.getResourceManager());
	}

}
