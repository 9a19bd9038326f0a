package com.rennonex.slot.client.reel;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.ReelClusterStats;
import com.rennonex.slot.client.ReelSequenceBuilder;
import com.rennonex.slot.client.ReelStripAnalyzer;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;

import java.util.Vector;

/**
 * A reel that scrolls its symbol strip down and stops at a given position,
 * either after a ramp derived from the stop factor and the reel index or
 * within a given delay.
 */
public final class TimedReel extends ReelBase {

	/**
	 * The speedFactor which the reel uses for stopping.
	 */
	private int stopFactor;
	/**
	 * The index into the stop symbols of the first symbol shown once the
	 * reel has stopped.
	 */
	private int targetIndex;
	/**
	 * The pixel position at which the reel stops.
	 */
	private int stopPixel;
	/**
	 * Whether tall symbols with an even row count are shifted down by one row
	 * and brought to front starting with the last child.
	 */
	private boolean bouncing;
	/**
	 * The sequence of symbols that is scrolled down.
	 */
	private char[] strip;
	/**
	 * The state the reel is currently in. If it's stopped it's zero.
	 */
	private int state;

	/**
	 * The scheduler time at which the stop ramp starts.
	 */
	private int startTime;
	/**
	 * The speed set through setSpeed.
	 */
	private double speed;
	/**
	 * The pixel shift (zero or negative) of the topmost row, set by layoutSymbols.
	 */
	private int offset;
	private char[] symbols;
	private SoundClip stopSound; // cued at the spin start, played when the reel stops
	private SoundPlayer soundPlayer; // for playing the stop sound
	// while spinning
	private double animationSpeed; // speed passed to the sound player
	private ImageAsset[] symbolImages; // symbol images indexed by symbol

	private ReelSpinAnimation spinner;
	private int[] speeds;
	private int[] speedDurations;
	private final char[] visibleSymbols;
	private final int rowCount;
	private ReelClusterStats symbolTable;
	private char[] lastSymbols;
	private Runnable onDone;


	public TimedReel(	Group parent, TaskScheduler scheduler,
						int startChildIndex, ImageAsset[] reel,
						ImageAsset[] symbols, ReelLayout layout) {
		super(parent, scheduler, startChildIndex, reel, layout);
		symbolImages = symbols;
		state = 0;
		speed = 0.7;
		stopFactor = 9;
		// Rows 0 through rowCount inclusive are recorded, which needs rowCount + 1 entries.
		visibleSymbols = new char[layout.rowCount + 1];
		// Holds the layout's reel count, not its row count. stopWith compares it with the
		// tracker's pending count.
		this.rowCount = layout.reelCount;
		// set default values for optional parameters
		speeds = null;
		speedDurations = null;
	}


	/**
	 * Calculate the length of an image in symbol rows.
	 * 
	 * @return The length in symbol rows
	 * @param image The image.
	 */
	private int symbolRows(ImageAsset image) {
		int symbolHeight = getLayout().symbolHeight;
		// The height must be a whole multiple of symbolHeight. Otherwise the division below
		// truncates: 250 px with rows of 100 px counts as 2 rows.
		if (image.getPixelHeight() % symbolHeight > 0) {
			Log2.checkCondition(false, "Symbol image: " + image.toString() + " height is "
					+ image.getPixelHeight()
					+ " which is not a multiply of layout symbol height:"
					+ symbolHeight);
		}

		return image.getPixelHeight() / symbolHeight;
	}


	/**
	 * Returns true when the arrays differ. Arrays of different length always count as changed.
	 */
	private boolean symbolsChanged(char[] oldSymbols, char[] newSymbols) {
		// compare 2 char arrays for equality, if any type is not the same
		// we say that they are not equal
		if (oldSymbols.length == newSymbols.length) {
			for (int i = 0; i < oldSymbols.length; i++) {
				if (newSymbols[i] != oldSymbols[i]) {
					return true;
				}
			}
		}
		else {
			return true;
		}
		return false;
	}


	/**
	 * Sets the speed of the reel.
	 * 
	 * @param value the new speed to use
	 */
	public void setSpeed(double value) {
		speed = value;
	}


	/**
	 * Start the reel to run.
	 */
	@Override
	public void startSpin(int startDelay) {
		Log2.checkCondition(startDelay == 0, "Functionality for this parameter hasn't been implemented yet for this kind of reel.");
		Log2.checkCondition(state == 0, "Can only start a stopped reel");

		if (this.soundPlayer != null && stopSound != null) {
			soundPlayer.cue(stopSound, animationSpeed);
		}

		spinner = new ReelSpinAnimation(getScheduler(), this);
		spinner.start();
		state = 1;
		notifyStart();
	}


	/**
	 * Allows to set the symbols that will be show on the reel after the reel
	 * has stopped.
	 * 
	 * @param start the index of the first symbol shown after the reel stopped.
	 * @param symbols the complete list of symbols as array of chars, or null
	 *            to keep the current strip.
	 */
	@Override
	public void stopWith(int start, char[] symbols) {
		Log2.checkCondition(state != 0, "Can't stop a not running reel");

		// Once the reel is past its stop position, a further stop request is ignored.
		if (state == 3) {
			// the reel has already passed its stop position
			return;
		}

		ReelLayout layout = getLayout();
		char[] newSymbols = (symbols == null) ? this.strip : symbols;
		// Adding the length keeps targetIndex + i non-negative for i = -1, as long as start is 0
		// or more.
		targetIndex = newSymbols.length + start;
		this.symbols = new char[newSymbols.length];
		for (int i = 0; i < newSymbols.length; i++) {
			this.symbols[i] = newSymbols[i];
		}
		int collapse = spinner.tick();
		char[] strip = this.strip;
		int reelIndex = getReelIndex();

		// a trailing ReelCompletionTracker reduces the index used for the
		// stop delay
		if (getListeners() != null && getListeners().size() > 0) {
			Object lastListener = getListeners().get(getListeners().size() - 1);
			if (lastListener != null && lastListener instanceof ReelCompletionTracker) {
				int unstoppedReels = rowCount - ((ReelCompletionTracker) lastListener).getPending();
				if (unstoppedReels > 0) {
					int maxIgnoredReels = reelIndex - unstoppedReels;
					reelIndex = maxIgnoredReels >= 0 ? maxIgnoredReels : 0;
				}
			}
		}

		// determine how much scrolling is necessary until the reels is
		// stopped
		int symbolRampup = (500 + 50 * getStopFactor() * reelIndex)
				/ 1000;

		// generate a new strip with a length of multiples of the old strip
		// this allows us to apply the same symbols pattern as before to the
		// strip for stopping the reel
		this.strip = new char[((layout.rowCount + 1 + symbolRampup)
				/ strip.length + 1) * strip.length];
		int fullStopPixel = this.strip.length * layout.symbolHeight;
		// These are the pixels up to the next full turn of the new strip. With 8 rows of 100 px
		// and collapse 1050: overscroll 550, row offset 5, stopPixel 1100 (row-aligned).
		int stopOverscroll = fullStopPixel - collapse % fullStopPixel;
		int fullRowOffset = stopOverscroll / layout.symbolHeight % this.strip.length;
		int startIndex = this.strip.length + fullRowOffset;

		// Starting at -1 also fills the partly visible row above the first one with stop symbols.
		for (int i = -1; i < layout.rowCount + 1 + symbolRampup; i++) {
			this.strip[(startIndex + i) % this.strip.length] = newSymbols[(targetIndex + i)
					% newSymbols.length];
		}

		stopPixel = collapse +  stopOverscroll % layout.symbolHeight;
		spinner.setOffset(reelIndex * 50);
		state = 2;
	}


	/**
	 * Same as stopWith(int, char[]), but in fixed delayed mode, i.e. the reel
	 * takes a given time until it stops.
	 * 
	 * @param start the index of the first symbol shown after the reel stopped
	 * @param symbols the symbols to stop with, or null to keep the current strip
	 * @param milliSeconds the time until the reel stops
	 */
	@Override
	public void stopWithDelay(	int start, char[] symbols, int milliSeconds) {

		// Overwritten below when per-phase speeds are set.
		startTime = getScheduler().now();

		char[] newSymbols = (symbols == null) ? this.strip : symbols;
		// Stopping a reel that is not spinning lays out the stop symbols at once. resetStrip sets
		// the state back to 0 and notifies the stop, and milliSeconds is not used.
		if (state == 0) {
			// start with stopWithDelay mode
			this.symbols = new char[newSymbols.length];
			for (int i = 0; i < newSymbols.length; i++) {
				this.symbols[i] = newSymbols[i];
			}
			this.targetIndex = start;
			state = 2;
			resetStrip();
		}
		else {
			Log2.checkCondition(state != 2 && state != 3, "Can't stop if reel is already stopping");
			targetIndex = newSymbols.length + start;
			this.symbols = new char[newSymbols.length];
			for (int i = 0; i < newSymbols.length; i++) {
				this.symbols[i] = newSymbols[i];
			}
			int collapse = spinner.tick();
			char[] oldStrip = this.strip;
			ReelLayout layout = getLayout();
			int totalOffsetTimeInMilliseconds = 0;
			// Each phase runs speeds[i] for speedDurations[i] ms, and the remaining time runs at
			// stopFactor. Example: 2000 ms, durations {500, 500} and speeds {20, 10} leave 1000
			// ms. That gives 9000 + 10000 + 5000 = 24000, which is 24 symbols, and the ramp starts
			// 1000 ms from now.
			if (speeds != null && speeds.length != 0) {
				// speeds specified, ramp with those speeds first
				Log2.checkCondition(speedDurations != null && speedDurations.length > 0 && speeds.length == speedDurations.length,
						"Can't use speedsDuration array, its length in zero or has different length than speeds!");
				int useMilliSeconds = milliSeconds;
				for (int i = 0; i < speedDurations.length; i++) {
					totalOffsetTimeInMilliseconds += speedDurations[i];
				}
				milliSeconds = Math.max(0, useMilliSeconds- totalOffsetTimeInMilliseconds);
				startTime = getScheduler().now() + milliSeconds;

				int symbolRampupSum = stopFactor * milliSeconds;
				for (int i = 0; i < speeds.length; i++) {
					symbolRampupSum += speeds[i] * speedDurations[i];
				}
				// from here on milliSeconds holds the number of ramp-up symbols
				milliSeconds = (symbolRampupSum + 999)
						/ 1000;
			}
			else {
				// Example: 1000 ms at stopFactor 9 gives 9000, which is 9 symbols.
				int symbolRampupSum = milliSeconds * stopFactor;
				// from here on milliSeconds holds the number of ramp-up symbols
				milliSeconds = (symbolRampupSum + 999)
						/ 1000;
			}
			int fullStopPixel = this.strip.length * layout.symbolHeight;
			int stopOverscroll = fullStopPixel - collapse % fullStopPixel;
			if (lastSymbols == null || symbolsChanged(lastSymbols, newSymbols)) {
				symbolTable = ReelStripAnalyzer.analyze(newSymbols, getLayout().rowCount);
				lastSymbols = newSymbols.clone();
			}
			strip = new ReelSequenceBuilder(oldStrip, newSymbols,	symbolTable, layout, milliSeconds, collapse, targetIndex).buildSequence();
			// Row-aligned like stopWith, plus the visible rows and the ramp-up symbols.
			stopPixel = collapse + stopOverscroll % layout.symbolHeight + (layout.rowCount + milliSeconds) * layout.symbolHeight;
			state = 2;
		}
	}


	/**
	 * Set the sound cued when the reel starts and played when it stops.
	 * 
	 * @param stopSound the clip to play
	 * @param soundPlayer the player of the clip
	 * @param animationSpeed the speed passed to the player
	 */
	public void setStopSound(	SoundClip stopSound, SoundPlayer soundPlayer,
			double animationSpeed) {
		this.stopSound = stopSound;
		this.soundPlayer = soundPlayer;
		this.animationSpeed = animationSpeed;
	}


	/**
	 * @param bouncing whether tall symbols with an even row count are shifted
	 *            down by one row
	 */
	public void setBouncing(boolean bouncing) {
		this.bouncing = bouncing;
	}


	/**
	 * Sets the strip, rotated by the given offset, and lays it out at pixel
	 * position zero.
	 * 
	 * @param defaultCluster the new strip.
	 * @param offset the index of the first symbol
	 */
	@Override
	public void setSymbols(char[] defaultCluster, int offset) {

		// The array must not be empty, because layoutSymbols takes positions modulo the strip
		// length.
		strip = new char[defaultCluster.length];
		for (int i = 0; i < defaultCluster.length; i++) {
			strip[i] = defaultCluster[(offset + i) % strip.length];
		}
		layoutSymbols(0);
	}


	/**
	 * @return True if this reel is currently running.
	 */
	@Override
	public boolean isSpinning() {
		return state != 0;
	}


	/**
	 * Layout current strip symbol frame in current pixel offset.
	 * 
	 * @param pixelPosition Current pixel position we want to layout.
	 */
	protected void layoutSymbols(int pixelPosition) {

		int i;
		ReelLayout layout = getLayout();
		int fullSpinPixel = strip.length * layout.symbolHeight;
		int collapse = 0;
		// Past one row beyond the stop pixel, the view is held at that position.
		if (state == 2 && pixelPosition > stopPixel + layout.symbolHeight) {
			collapse = fullSpinPixel - (stopPixel + layout.symbolHeight) % fullSpinPixel;
		}
		else {
			collapse = fullSpinPixel - pixelPosition % fullSpinPixel;
		}
		// Rows count back from the strip's end as the position grows. With rows of 100 px,
		// position 0 shows row 0 at offset 0, and position 30 shows the last row at offset -70.
		int rowIndex = (collapse / layout.symbolHeight) % strip.length;
		offset = -(collapse % layout.symbolHeight);

		boolean justStopped = false;
		// justStopped is true only on the call that first passes stopPixel, so listeners and the
		// effect fire once.
		if (state == 2 && pixelPosition > stopPixel) {
			state = 3; // finished!
			justStopped = true;
		}

		clearChildren();
		int row;
		int index;

		boolean hasTallSymbol = false;
		char ch;
		ImageAsset image;
		int symbolRows;
		int symbolRow;
		// The extra rows at -1 and rowCount + 1 cover partly visible rows and tall symbols that
		// reach into view.
		for (row = -1; row <= layout.rowCount + 1; row++) {
			index = (rowIndex + row + strip.length) % strip.length;
			ch = strip[index];
			// While running, the images are looked up by char value in symbolImages. Otherwise the
			// base strip images are used.
			if (!isActive()) {
				image = getStrip(ch);
			}
			else {
				image = symbolImages[ch];
			}

			if (row >= 0 && row <= layout.rowCount) {
				visibleSymbols[row] = ch;
			}

			symbolRows = (image == null) ? 0 : symbolRows(image);
			// Outside the visible rows, only symbols taller than one row are drawn.
			if ((image != null && symbolRows > 1)
					|| ((row >= 0 && row <= layout.rowCount))) {

				if (image != null && image.hasImage()) {
					// A tall symbol is centred on its row: 3 rows at row 2 start at row 1. With
					// bouncing, a 2-row symbol at row 2 starts at row 2 instead of row 1.
					symbolRow = (symbolRows > 1) ? row - symbolRows / 2 : row;
					if (symbolRows > 1) {
						if (bouncing && (symbolRows / 2) * 2 == symbolRows) {
							symbolRow++;
						}
						hasTallSymbol = true;
					}
					int localY = offset + symbolRow * layout.symbolHeight;
					int fullHeight = symbolRows
							* layout.symbolHeight;
					int iy = 0;
					int localHeight;
					// Clipped at the top. iy is the number of hidden pixels skipped in the source.
					if (localY < 0) {
						iy = -localY;
						localHeight = fullHeight + localY; // reduce height by top
						// 'displacement'!
						localY = 0;
					}
					else if (localY + fullHeight > getHeight()) {
						localHeight = getHeight() - localY;
					}
					else {
						localHeight = fullHeight;
					}

					if (localHeight > 0) {
						int sourceHeight;
						// The heights differ only when the image is not a whole multiple of the
						// rows. Example: a 250 px image drawn as 200 px with 150 px visible reads
						// 187 source pixels.
						if (fullHeight != 0
								&& fullHeight != image.getPixelHeight()) {
							// scale the visible part to the image's pixels
							sourceHeight = image.getPixelHeight() * localHeight
									/ fullHeight;
							iy = image.getPixelHeight() * iy / fullHeight;
						}
						else {
							sourceHeight = localHeight;
						}
						if (iy < image.getPixelHeight()) {
							new TileSprite(	this, 0, localY,	getWidth(), localHeight, image, 0, iy,
											image.getPixelWidth(), sourceHeight,
											true, getAnimator());
						}
					}

				}
				else {
					createSymbol(	this, 0, offset + layout.symbolHeight * row,
									layout.symbolWidth, layout.symbolHeight, ch);
				}
			}
		}

		if (hasTallSymbol) {
			// bring the sprites of symbols taller than one row to front
			index = (bouncing) ? getChildCount() - 1 : 0;
			for (i = 0; i < getChildCount(); i++) {
				boolean movedToFront = false;
				if (getChild(index) instanceof TileSprite
						&& symbolRows(((TileSprite) getChild(index)).getImage()) > 1) {
					getChild(index).moveToFront(true);
					movedToFront = true;
				}
				if (bouncing) {
					index--;
				}
				else if (!movedToFront) {
					index++;
				}
			}
		}
		// The stop symbols are reported row by row starting at targetIndex, matching the strip
		// built for the stop.
		if (justStopped) {
			Vector list = getListeners();
			int size = list.size();
			char symbol;
			for (row = 0; row < layout.rowCount; row++) {
				symbol = symbols[(targetIndex + row) % symbols.length];
				for(i = 0; i < size; i++) {
					ReelEventListener listener = (ReelEventListener) list.elementAt(i);
					listener.onSymbolShown(this, symbol, row);
				}
			}

			if (soundPlayer != null && this.stopSound != null) {
				// The pan spreads from -0.8 to 0.8: with 5 reels, index 0 gives -0.8, index 2
				// gives 0, and index 4 gives 0.8.
				double position = (layout.reelCount > 1) ? (1.6
						* getReelIndex() / (layout.reelCount - 1) - 0.8) : 0;
				soundPlayer.playThenAdvanced(this.stopSound, null, animationSpeed,0.0, 100, position);
			}
		}
		// This runs after every layout, not only when the reel stops.
		if (onDone != null) {
			onDone.run();
		}
	}


	/**
	 * Allows to set the stop factor.
	 * @param stopFactorValue stop factor value
	 */
	public void setStopFactor(int stopFactorValue) {
		this.stopFactor = stopFactorValue;
	}


	/**
	 * @return the stop sound that was set through setStopSound
	 */
	public SoundClip getStopSound() {
		return stopSound;
	}


	/**
	 * @return the animation speed that was set through setStopSound
	 */
	public double getAnimationSpeed() {
		return animationSpeed;
	}


	public int[] getSpeeds() {
		return speeds;
	}


	public int[] getSpeedDurations() {
		return speedDurations;
	}


	/**
	 * @return the scheduler time at which the stop ramp starts
	 */
	public int getStartTime() {
		return startTime;
	}


	protected void resetStrip() {
		state = 0;
		// Row 0 then shows symbols[targetIndex] at pixel position 0.
		strip = new char[symbols.length];
		for (int i = 0; i < symbols.length; i++) {
			strip[i] = symbols[(targetIndex + i) % symbols.length];
		}
		layoutSymbols(0);
		notifyStop();
	}


	protected boolean isActive() {
		return state == 1 || state == 2;
	}


	/**
	 * @return the stop factor
	 */
	public int getStopFactor() {
		return stopFactor;
	}


	/**
	 * @return the current speed
	 */
	public double getSpeed() {
		return speed;
	}


	/**
	 * @return the pixel position at which the reel stops
	 */
	protected int getStopPixel() {
		Log2.checkCondition(state == 2 || state == 3, "Can't return a valide stopPixelPosition when not stopping");
		return stopPixel;
	}


	/**
	 * @see #isSpinning()
	 * @return True once the reel has passed its stop position.
	 */
	public boolean isFinishing() {
		return state == 3;
	}
}
