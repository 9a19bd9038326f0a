/*
 * Runnable, added by SpinAnimation.start as an end listener, that removes each non-null marker
 * sprite of that animation.
 */
package com.rennonex.roulette.client.controls;

import com.rennonex.ui.widget.SpriteNode;

public class SpriteDisposer implements Runnable{
	SpinAnimation animation;
	public SpriteDisposer(SpinAnimation anim) {
		animation=anim;
	}
	@Override
	public void run() {
		 for (int i = 0; i < animation.markers.length; i++) {
	  			SpriteNode m=animation.markers [i];
	  			if (m!=null)
	  				m.remove();
	  			
	  		}
	}
}
