package com.rennonex.gfx.ui.descriptor;

import com.rennonex.slot.client.gamepanel.AnimatedToggleButton;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import java.util.Vector;

/**
 * Descriptor of a frame animation: a toggle button whose frames are built from the added
 * descriptors, in the order the button's state map reads them (0 disabled, 1 normal, 2 touched,
 * 3 timeout). The console switches its pulsing animation on and off per console state.
 */
public class AnimationDescriptor extends BaseDescriptor2
{
	/**
	 * Frame descriptors, in frame order.
	 */
	private final Vector frames = new Vector();


	protected AnimationDescriptor()
	{
	}


	public static AnimationDescriptor create()
	{
		return new AnimationDescriptor();
	}


	/**
	 * @param id the id the console finds the animation by
	 */
	public AnimationDescriptor setId(int id)
	{
		this.zOrder = id;
		return this;
	}


	public AnimationDescriptor setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		return this;
	}


	public AnimationDescriptor addFrame(ContainerDescriptor frame)
	{
		frames.addElement(frame);
		return this;
	}


	@Override
	public GuiObject toComponent(Group parent, ResourceContext context)
	{
		AnimatedToggleButton animation = new AnimatedToggleButton(parent, x, y, width, height, context.getTimer());
		for (int i = 0; i < frames.size(); i++)
		{
			((BaseDescriptor2) frames.elementAt(i)).toComponent(animation, context);
		}
		// Shows only the frame of the current state.
		animation.updateSize();
		animation.setZOrder(zOrder);
		return animation;
	}


	@Override
	public void load(ResourceContext context)
	{
		for (int i = 0; i < frames.size(); i++)
		{
			((BaseDescriptor2) frames.elementAt(i)).load(context);
		}
	}
}
