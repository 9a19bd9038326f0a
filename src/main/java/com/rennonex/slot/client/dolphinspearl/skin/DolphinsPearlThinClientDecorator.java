/*
 * Replaces both background hooks with a bare game.jpg taken by absolute resource path, with no
 * logo and no container. The plain background also gets the 100, 100, 150 frame offset; params is
 * dropped in both.
 */
package com.rennonex.slot.client.dolphinspearl.skin;

import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TransformBuilder;

public class DolphinsPearlThinClientDecorator extends SkinDecorator
{

	@Override
	public BaseDescriptor2 decorateGetGameBackground(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return ImageDescriptor2.create()
				.setFile("/com/rennonex/slot/client/dolphinspearl/res/game.jpg");
	}
	
	@Override
	public BaseDescriptor2 decorateGetBackground(BaseDescriptor2 params,	DecoratorChainSkin skin)
	{
		return (ImageDescriptor2.create()
				.setFile("/com/rennonex/slot/client/dolphinspearl/res/game.jpg")
				.setFrame(TransformBuilder.create().setOffset(100, 100, 150)));
	}
}
