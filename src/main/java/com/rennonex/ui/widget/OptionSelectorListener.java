package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.d.a.listeners.RequestListener;

import java.util.Vector;

/**
 * Passes button events on to the selector listeners and steps the selector.
 * 
 **/
class OptionSelectorListener implements PageListener {
	/**
	 * Not final because release() clears both fields.
	 */
	private OptionSelector owner;
	private Vector listeners;

	OptionSelectorListener(OptionSelector owner, Vector listeners) {
		this.owner = owner;
		this.listeners = listeners;
	}
	
  public void release(){
    owner=null;
    listeners=null;
  }

	@Override
	public void onClick(StatefulSprite sprite) {
		// onRefresh goes out before the step, so listeners still see the old value; onValueChanged
		// follows from notifyListeners.
		@SuppressWarnings("unchecked")
		Vector clone=(Vector)listeners.clone();
		for(int i=0;i<clone.size();i++){
			((RequestListener)clone.elementAt(i)).onRefresh(sprite);
		}
		// The prev button calls next() and the next button calls previous().
		if(sprite==owner.getPrevButton()){
			owner.next();
		}
		else if(sprite==owner.getNextButton()){
			owner.previous();
		}

	}

	@Override
	public void onEnter(StatefulSprite sprite) {
	// nothing to do
	}

	@Override
	public void onPress(StatefulSprite sprite) {
	// nothing to do		
	}

	@Override
	public void onExit(StatefulSprite sprite) {
	// nothing to do		
	}

	@Override
	public void onDrag(StatefulSprite sprite) {
	// nothing to do
	}

  @Override
  public void onRelease(StatefulSprite g) {
  }
}
