package com.rennonex.roulette.client.controls;

import com.rennonex.roulette.client.ClientGlobeRouletteApplet;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;

import java.util.Vector;

/**
 * Panel for the settled wheel, driven through accept: 0 shows it and spins, 1 hides it.
 */
public class WheelPanel extends Group implements Callback {
	
	private ClientGlobeRouletteApplet applet;
	/** This is the rotated image. */
	private SpriteNode wheelImage;
	/** This is used for the ball (frame). */
	private SpriteNode highlight;
	
	WheelAnimation wheel;
	
	private SpinAnimation spinAnimation;
	
	public WheelPanel(final ClientGlobeRouletteApplet applet, final Group root, int x, int y, int width, int height, final ImageAsset wheelbackground, final ImageAsset wheelImage, ImageAsset wheelHilite, WheelAnimation wheel) {
		super(root, x, y, width, height);
		this.applet = applet;
		this.wheel = wheel;
		// creates the wheel sprite
		this.wheelImage = new SpriteNode(this, 0, 0, width, height, wheelImage, wheelImage.getPixelWidth() / 2,
				wheelImage.getPixelHeight() / 2, 0, 0, wheelImage.getPixelWidth(), wheelImage.getPixelHeight());

		// place its center at the center of the parent panel
		this.wheelImage.setOffset(width / 2, height / 2);
		
		new TileSprite(this, 0, 0, wheelbackground);
		// Stays hidden until accept(0).
		this.setHidden(true);
	}
	
	public void setNumbers(final int number, final Vector winning) {
	}
	
	@Override
	public void accept(final Object o) {
		// 0 shows the panel and starts the spin, 1 hides it
		if (!(o instanceof Integer)){
			return;
		}
		// Commands arriving after the panel is detached are ignored.
		if (!this.hasParent()){
			return;
		}
		switch (((Integer) o).intValue()) {
		case 0: {
			// show: set up the spin animation
			final double cx = this.getWidth() / 2d;
			final double cy = this.getHeight() / 2d;
			// reset the offset for easy rotation at center
			wheelImage.setOffset(cx, cy);
			// reset old spin (maybe in flight)
			if (spinAnimation != null) {
				// Prevents two SpinAnimations from driving the same wheel sprite.
				spinAnimation.cancel();
			}
			ImageAsset img;
	
			  // The ball frame colour follows the first picked number.
			  int number = applet.numberPicks[0];
	
				  if (Bet.isBlack(number))
					  img = applet.imageFrameBall;
				  else if (Bet.isRed(number))
					  img = applet.imageFrameBallRed;
				  else
					  img = applet.imageFrameBallGreen;
			// destroy and recreate the highlight
			GuiObject.destroy(highlight);
			highlight = new SpriteNode(this, 0, 0, this.getWidth(), this.getHeight(), img, 0, 0, 0,
					0, img.getPixelWidth(), img.getPixelHeight());
			
			// Needs the new highlight, whose parent also receives the markers.
			spinAnimation = new SpinAnimation(this.applet.getScheduler(),wheelImage, highlight, wheel, cx, cy, applet.imageArrowsBig);
			
			// start() reads wheel.getEndAngle(), so the WheelAnimation's last angle must be current.
			spinAnimation.start();
			this.setHidden(false);
			this.applet.postDelayed(new CallbackTask(applet, "number"), 1);
			break;
		}
		case 1: {
			// hide: stop the animation
			this.setHidden(true);
			if (spinAnimation != null) {
				// Stopping ends the animation, which triggers marker removal through
				// SpriteDisposer.
				spinAnimation.stop();
			}
			break;
		}
	}
}
}
