/*
 * Alpha group addressed by its bottom edge. The constructor and setLocation subtract the height
 * from y, and getLocalY adds it back.
 */
package com.rennonex.roulette.client;

import com.rennonex.ui.widget.AlphaGroupNode;
import com.rennonex.ui.widget.Group;

public class InsetLabel extends AlphaGroupNode 
{

	public InsetLabel(Group parent,int newx, int newy,int width, int height) {
		super(parent,newx,newy-height,width,height);
	}
	
	@Override
	public int getLocalY() {
		return super.getLocalY()+this.getHeight();
	}
	
	
	//keeps the current y position
	@Override
	public void onPosition(int newx,int newy) {
		// After the inherited repositioning, the old y is restored, so only x changes.
		int oldy=getY();
		super.onPosition(newx, newy);
		this.setPosition(getX(), oldy);
		
	}
	
	@Override
	public void setLocation(int dx,int dy) {
		super.setLocation(dx, dy-getHeight());
	}
	


}
