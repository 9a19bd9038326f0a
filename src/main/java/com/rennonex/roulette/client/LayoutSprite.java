package com.rennonex.roulette.client;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * stateful frame used for pushbuttons built by ButtonBuilder
 */
public final  class LayoutSprite extends StatefulSprite{
	
	private final TaskScheduler layout;
	
	public LayoutSprite(Group parent,int xx, int yy,int width,int height, TaskScheduler flash) {
		super(parent,xx, yy,width, height);
		layout=flash;
	}
	
	public LayoutSprite(Group parent,int xx, int yy, TaskScheduler flash) {
		// Starts with zero size; ButtonBuilder sets the size when the button has content.
		this(parent,xx,yy,0,0,flash);
	}
	
	public void setSize(int w,int h) {
		repaint();
		width=w;
		height=h;
		repaint();
	}
	
}
