/*
 * Shows one card and drives it through string messages that it mostly sends to itself through the
 * scheduler. "showCard <time>" animates the back-sheet face and then posts "cardHasAppeared".
 * "turnCard <time>" builds back and front sprite nodes and runs a FlipAnimation whose start and
 * end listeners post "turningStarted" and "turningFinished" back here. Those handlers forward
 * "turningStarted <index>", a delayed "symbolUnveiled <symbol> <index>" and "turningFinished" to
 * the listener, and these are the messages CardMessageHandler parses. The back sprite must be set
 * before showing, and both sprites before turning, because their pixel sizes are read then.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

/**
 * Shows a single card that can appear and be turned.
 */
class CardView extends Group implements Callback {
	
	/**
	 * Symbol reported to the listener in the "symbolUnveiled" message during a turn.
	 */
	char symbol;
	/**
	 * Delay between the flip's start and the "symbolUnveiled" notification, set to 30% of the turn
	 * time.
	 */
	int turnDelay;
	KeyframeAnimator cardAnim;
	FlipAnimation flipAnim;
	SpriteNode backImage;
	SpriteNode frontImage;
	/**
	 * Tile cut from the back sprite, shown until a turn starts; cleared by clearFace and recreated
	 * on demand by getFace.
	 */
	TileSprite face;
	/**
	 * Front-sprite tile left showing after a flip finishes; it is replaced by each refreshFace and
	 * removed once the card appears again.
	 */
	TileSprite oldFace;
	ColorTransformation cardLayer;
	/**
	 * Selects this card's row in a multi-row back sprite (see computeOffset) and identifies the
	 * card in listener messages.
	 */
	int index;
	
	boolean turning;
	
	Callback listener;
	TaskScheduler layout;
	ImageAsset backSprite;
	ImageAsset frontSprite;
	
	CardView(Group parent, int x, int y, int width, int height, Callback listener, TaskScheduler layout, ColorTransformation cardLayer, int index) {
		super(parent, x, y, width, height);
		this.cardLayer = cardLayer;
		this.listener = listener;
		this.layout = layout;
		this.index = index;
	}
	
	public void setSymbol(char symbol) {
		this.symbol = symbol;
	}
	
	public void setFrontSprite(ImageAsset sprite) {
		this.frontSprite = sprite;
	}
	
	@Override
	public void accept(Object message) {
		if (message != null) {
			String[] parts = Utils.splitBy((String) message, " ");
			// With no numeric argument the duration stays 0.
			int time = 0;
			if (parts.length == 2) {
				time = MathUtil.parse(parts[1]);
			}
			Log2.debug("Called " + parts[0] + " at " + this.layout.now() + (parts.length == 2 ? " with a value of " + time : ""));
			
			if (((String) message).startsWith("showCard")) {
				turning = false;
				
				// Prepare the appearing animation
				this.cardAnim = new KeyframeAnimator(this.layout, getFace(), false, 0, time, 1000, -1);
				
				// Add callback to execute afterwards
				this.cardAnim.addEndListener(new CallbackTask(this, "cardHasAppeared"));
				
				// Start animation
				this.cardAnim.start();
				
			} else if (message.equals("cardHasAppeared")) {
				// Recreate the face sprite
				this.createFace();
				
				// Remove the previously unveiled face
				this.clearAppearing();
				
			} else if (((String) message).startsWith("turnCard")) {
				turning = true;
				
				// The back node's source y is shifted by computeOffset(false) to pick this card's
				// row, e.g. index 2 with height 100 reads from y 200.
				backImage = new SpriteNode(this, 0, 0, this.getWidth(), this.getHeight(), this.backSprite,
							this.getWidth() / 2,
							this.getHeight() / 2 + this.computeOffset(false),
							0,
							this.computeOffset(false),
							this.backSprite.getPixelWidth(),
							this.backSprite.getPixelHeight()
				);
				backImage.setOffset(this.getWidth() / 2.0, this.getHeight() / 2.0);
				
				frontImage = new SpriteNode(this, 0, 0, this.getWidth(), this.getHeight(), this.frontSprite,
							this.getWidth() / 2,
							this.getHeight() / 2,
							0,
							0,
							this.frontSprite.getPixelWidth(),
							this.frontSprite.getPixelHeight()
				);
				frontImage.setOffset(this.getWidth() / 2.0, this.getHeight() / 2.0);
				
				// E.g. a turn time of 1000 gives a turnDelay of 300.
				this.turnDelay = (int) (time * 0.3);
				this.flipAnim = new FlipAnimation(this.layout, backImage, frontImage, time);
				this.flipAnim.addStartListener(new CallbackTask(this, "turningStarted"));
				this.flipAnim.addEndListener(new CallbackTask(this, "turningFinished"));
				this.flipAnim.start();
				
			} else if (message.equals("turningStarted")) {
				// Stop showing the face, the flip images take over
				this.clearFace();
				
				this.layout.enqueue(new CallbackTask(this.listener,
						"turningStarted " + this.index
				));
				
				// Posted turnDelay after the flip starts, so the listener learns the symbol
				// partway through the turn.
				this.layout.enqueueAfter(new CallbackTask(this.listener,
						"symbolUnveiled " + MathUtil.charToString(this.symbol) + " " + this.index),
						this.turnDelay
				);
				
			} else if (message.equals("turningFinished")) {
				// Unveil card sprite, i.e. show new symbol
				this.refreshFace();
				
				// Clear the flip images
				this.clearFlip();
				
				// The listener is told only after this card has cleaned up its flip nodes.
				this.layout.enqueue(new CallbackTask(this.listener, "turningFinished"));
			}
		}
	}
	
	public void setTurning(boolean value) {
		this.turning = value;
	}
	
	/**
	 * Each flag selects which animation gets endAnimation(unpause); an animation that was never
	 * created is skipped.
	 */
	public void setPaused(boolean showFace, boolean turnCard, boolean unpause) {
		if (this.cardAnim != null && showFace) {
			this.cardAnim.endAnimation(unpause);
		}
		if (this.flipAnim != null && turnCard) {
			this.flipAnim.endAnimation(unpause);
		}
	}
	
	/**
	 * A card counts as busy while either its appear animation or its flip animation is active.
	 */
	public boolean isBusy() {
		boolean cardAnimBusy = this.cardAnim == null ? false : this.cardAnim.isActive();
		boolean flipAnimBusy = this.flipAnim == null ? false : this.flipAnim.isActive();
		return cardAnimBusy || flipAnimBusy;
	}
	
	/**
	 * A single-row back sprite needs no offset; otherwise the offset is index times height,
	 * negative for appearing, e.g. index 3 and height 80 give -240 when appearing and 240 when
	 * turning.
	 */
	int computeOffset(boolean appearing) {
		if (this.backSprite.getRows() == 1) {
			return 0;
		} else {
			int offset = (appearing ? -1 : 1) * (this.index * this.getHeight());
			return offset;
		}
	}
	
	public void setBackSprite(ImageAsset backSprite) {
		this.backSprite = backSprite;
	}
	
	public boolean isTurning() {
		return this.turning;
	}
	
	public void refreshFace() {
		// The new tile is built before the previous one is destroyed, so there is never a frame
		// without a front tile.
		TileSprite last = this.oldFace;
		this.oldFace = new TileSprite(this,
				0,
				0,
				this.getWidth(),
				this.getHeight(),
				this.frontSprite,
				0,
				0,
				this.frontSprite.getPixelWidth(),
				this.frontSprite.getPixelHeight(),
				true,
				this.cardLayer
		);
		GuiObject.destroy(last);
	}
	
	public void clearAppearing() {
		GuiObject.destroy(oldFace);
		oldFace = null;
	}
	
	/**
	 * Returns the face sprite, creating it if needed.
	 */
	TileSprite getFace() {
		if (this.face == null) {
			this.createFace();
		}
		return this.face;
	}
	
	/**
	 * Follows the same create-then-destroy order as refreshFace; the y shift selects this card's
	 * row of the back sprite.
	 */
	public void createFace() {
		TileSprite last = this.face;
		this.face = new TileSprite(this,
					0,
					this.computeOffset(true),
					this.backSprite
		);
		GuiObject.destroy(last);
	}
	
	/**
	 * Stop showing the current tile symbol.
	 */
	public void clearFace() {
		GuiObject.destroy(this.face);
		this.face = null;
	}
	
	/**
	 * Clear both front and back flip image nodes.
	 */
	public void clearFlip() {
		GuiObject.destroy(backImage);
		backImage = null;
		GuiObject.destroy(frontImage);
		frontImage = null;
	}
}
