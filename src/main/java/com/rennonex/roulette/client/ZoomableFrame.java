/*
 * Stateful sprite with a sprite node that applyZoom scales equally on both axes while it is alive,
 * and that is destroyed after the frame detaches.
 */
package com.rennonex.roulette.client;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;

public class ZoomableFrame extends StatefulSprite{
	private SpriteNode zoomer;

	public ZoomableFrame(Group parent,int xx, int yy) {
		super(parent,xx, yy);
	}

	void applyZoom(double factor){
		if(GuiObject.isAlive(zoomer)){
			zoomer.accept(factor,factor);
		}
	}
	
	@Override
	protected void detach(int depth,boolean reuseLastCell){
		super.detach(depth, reuseLastCell);
		GuiObject.destroy(zoomer);
	}

}
