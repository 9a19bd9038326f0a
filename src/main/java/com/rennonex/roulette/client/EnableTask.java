package com.rennonex.roulette.client;

import com.rennonex.ui.widget.GuiObject;

/**
 * enables an object by moving it to front
 *
 */
public class EnableTask implements Runnable{
	
	GuiObject target;
	
	public EnableTask(GuiObject hidden) {
		this.target=hidden;
	}
	@Override
	public void run() {
		
		// The target must not be null.
		target.moveToFront(true);
		
	}
	
	
}
