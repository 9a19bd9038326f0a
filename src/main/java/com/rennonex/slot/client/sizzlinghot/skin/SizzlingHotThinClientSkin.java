/*
 * Thin-client skin. It uses the same 1 by 6 logo grid from a different file, which the inherited
 * applyLayout registers, and game_tc.jpg as the game background.
 */
package com.rennonex.slot.client.sizzlinghot.skin;

import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class SizzlingHotThinClientSkin extends SizzlingHotSkin {

	@Override
	public ImageDescriptor buildButtonLook() {
		return ImageDescriptor.create().setImageName("game/logo_animation.jpg")
				.setGrid(1, 6);

	}
	
	@Override
	public BaseDescriptor2 getGameBackground(){
		return ImageDescriptor2.create().setFile("game_tc.jpg");
	}

}
