/*
 * Stateful sprite that can start at zero size and be sized later, as ButtonBuilder does once its
 * image dimensions are known. It also keeps the scheduler it is given.
 */
package com.rennonex.roulette.client;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * stateful frame used for pushbuttons built by ButtonBuilder
 */
public final  class LayoutSprite extends StatefulSprite{
	
	private final TaskScheduler scheduler;
	
	public LayoutSprite(Group parent,int xx, int yy,int width,int height, TaskScheduler scheduler) {
		super(parent,xx, yy,width, height);
		this.scheduler=scheduler;
	}
	
	public LayoutSprite(Group parent,int xx, int yy, TaskScheduler scheduler) {
		this(parent,xx,yy,0,0,scheduler);
	}
	
	public void setSize(int w,int h) {
		// Repainting before and after the change redraws both the old and the new area.
		repaint();
		width=w;
		height=h;
		repaint();
	}
	
}
