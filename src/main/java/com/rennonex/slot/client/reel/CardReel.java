/*
 * Drives a reel whose rows are card views, one per layout row, that are revealed together and then
 * turned over. startSpin queues the show task after a delay. revealCards schedules a showCard
 * command for every attached card at once, plays the spin clip and notifies start. stopWithDelay
 * assigns the stop faces and queues the turn task, while flipCards cancels any pending show and
 * staggers a turnCard command per row. stopWith instead cancels both queued tasks, turns every
 * card not already turning and queues finalStop; pendingTasks holds the per-card batch so each new
 * batch cancels the last.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.logging.Log2;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.util.CallbackTask;

import java.util.Vector;

/**
 * A reel that shows all its cards at once and then turns them one by one.
 */
public class CardReel extends ReelBase {

	/**
	 * Per-card tasks from the latest scheduleTasks batch, kept so clearPendingTasks can cancel
	 * them before a new batch or an immediate stop.
	 */
	private Vector pendingTasks;
	private SoundPlayer soundPlayer;
	private Vector revealSounds;
	private SoundClip spinSound;
	/**
	 * startSpin needs 0 and sets 1, stopWithDelay refuses 2 and sets it, and reset returns to 0;
	 * stopWith only checks for nonzero and leaves the value unchanged.
	 */
	private int state; // 0 = stopped, 1 = showing cards, 2 = stopping
	private CardView[] columns;
	/**
	 * Read cyclically from stopPosition by updateSymbols, so it must be non-null before
	 * updateSymbols runs.
	 */
	private char[] symbols;
	private CardMessageHandler actions = new CardMessageHandler(this);
	/**
	 * Kept as fields so the cancel calls in stopWith and flipCards target these same queued
	 * instances.
	 */
	private Runnable showCardsTask = new CallbackTask(actions, "showCards");
	private Runnable turnCardsTask = new CallbackTask(actions, "turnCards");
	private int stopPosition;

	private int showDuration;
	private int turnOffset;
	private int turnDuration;


	public CardReel(Group parent, TaskScheduler scheduler, int startChildIndex,
			ImageAsset[] reel, ReelLayout layout) {
		super(parent, scheduler, startChildIndex, reel, layout);
		// Row i sits at y = i * symbolHeight; with 3 rows of 100 px the cards start at 0, 100 and
		// 200.
		columns = new CardView[getLayout().rowCount];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new CardView(	this, 0, i * getLayout().symbolHeight,
										getLayout().symbolWidth,
										getLayout().symbolHeight, actions,
										scheduler, getAnimator(), i);
		}
		revealSounds = new Vector();
		pendingTasks = new Vector();
	}


	/**
	 * Notifies the ReelEventListeners that a symbol was shown.
	 * 
	 * @param symbol the symbol that was shown
	 * @param row the row of the symbol
	 */
	public void unveilSymbol(char symbol, int row) {
		// The size is read once, so a listener added during the loop is not notified this time.
		Vector list = getListeners();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ReelEventListener listener = (ReelEventListener)list.elementAt(i);
			listener.onSymbolShown(this, symbol, row);
		}

		Log2.debug("-> Symbol '" + symbol + "' has been unveiled in row " + row + " of reel " + getReelIndex());
	}


	@Override
	public void startSpin(int milliOffset) {
		Log2.checkCondition(state == 0, "Can only start a stopped reel");
		state = 1;
		// The reel counts as spinning from here, even before the show task runs milliOffset ms
		// later.
		getScheduler().enqueueAfter(showCardsTask, milliOffset);
	}


	@Override
	public void stopWith(int position, char[] symbols) {
		Log2.checkCondition(state != 0, "Can't stop a not running reel");
		this.stopPosition = position;
		if (symbols != null) {
			this.symbols = symbols;
		}
		// Both queued phases are dropped so neither the show nor the staggered turn runs after
		// this immediate stop.
		getScheduler().cancel(showCardsTask, false);
		getScheduler().cancel(turnCardsTask, false);
		updateColumns(true, false, true);
		clearPendingTasks();
		updateSymbols();
		int turnedCount = 0;
		int i = 0;

		for (; i < columns.length; i++) {
			Log2.debug("Is finished: " + columns[i].isTurning() + " - is running: " + columns[i].isBusy());
			// Only attached cards that are not already turning get a new face and an immediate
			// turn; cards already turning are not enqueued again.
			if (columns[i] != null
					&& columns[i].hasParent() && !columns[i].isTurning()) {
				turnedCount++;
				columns[i].createFace();
				columns[i].clearAppearing();
				getScheduler().enqueue(new CallbackTask(columns[i], "turnCard "	+ turnDuration));
			}
		}

		// With no card left to turn, finalStop is enqueued at once. Otherwise it waits turnDuration
		// ms, the same value passed to each card as its turn duration.
		if (turnedCount == 0) {
			getScheduler().enqueue(new CallbackTask(actions, "finalStop"));
		}
		else {
			getScheduler().enqueueAfter(new CallbackTask(actions, "finalStop"), turnDuration);
		}
	}


	@Override
	public void stopWithDelay(int position, char[] symbols, int milliOffset) {
		// A null argument keeps the current strip.
		char[] newSymbols = (symbols == null) ? this.symbols : symbols;
		Log2.checkCondition(state != 2, "Can't stop if reel is already stopping");
		state = 2;
		this.symbols = newSymbols;
		this.stopPosition = position;
		// Faces are assigned now, but turning starts only when turnCardsTask runs milliOffset ms
		// later.
		updateSymbols();
		getScheduler().enqueueAfter(turnCardsTask, milliOffset);
	}


	public void setSymbolImage(ImageAsset backSprite) {
		for (int i = 0; i < columns.length; i++) {
			columns[i].setBackSprite(backSprite);
		}
	}


	public void setSpinSound(SoundClip spinSound, SoundPlayer soundPlayer) {
		this.spinSound = spinSound;
		this.soundPlayer = soundPlayer;
	}


	/**
	 * Schedules a task for each card.
	 * 
	 * @param cardAnimation the animation command sent to the card
	 * @param aniDuration the value appended to the animation command
	 * @param taskOffset the delay of the tasks
	 * @param useFactor indicates whether 'taskOffset' is multiplied by the
	 *            column index
	 */
	protected void scheduleTasks(	String cardAnimation, int aniDuration,
			int taskOffset, boolean useFactor) {
		// Cancelling the previous batch first means a turn batch replaces an unfinished show
		// batch.
		clearPendingTasks();
		CardView column;
		for (int i = 0; i < columns.length; i++) {
			column = columns[i];
			if (column != null && column.hasParent()) {
				// The command is the animation name, a space and the duration, e.g. "turnCard
				// 300"; with useFactor and taskOffset 80, rows 0, 1 and 2 start after 0, 80 and
				// 160 ms.
				pendingTasks.add(new CallbackTask(column, cardAnimation + " " + aniDuration));
				getScheduler().enqueueAfter((Runnable) pendingTasks.lastElement(), (useFactor) ? (taskOffset
						* i) : taskOffset);
			}
		}
	}


	public void setRevealSounds(Vector revealSounds, SoundPlayer soundPlayer) {
		this.revealSounds = revealSounds;
		this.soundPlayer = soundPlayer;
	}


	protected void updateColumns(boolean paused, boolean turning, boolean silent) {
		for (int i = 0; i < columns.length; i++) {
			// Only attached, busy cards are touched; idle cards keep their current pause state.
			if (columns[i] != null && columns[i].hasParent() && columns[i].isBusy()) {
				columns[i].setPaused(paused, turning, silent);
			}
		}
	}


	@Override
	public void setSymbols(char[] symbols, int offset) {
		// stopPosition goes to 0 because the rotation below already moves offset to index 0;
		// "ABCDE" with offset 2 becomes "CDEAB".
		stopPosition = 0;
		this.symbols = new char[symbols.length];
		for (int i = 0; i < symbols.length; i++) {
			this.symbols[i] = symbols[(offset + i) % this.symbols.length];
		}
		updateSymbols();
		settleColumns();
	}


	@Override
	public boolean isSpinning() {
		return state != 0;
	}


	public void setShowDuration(int showDuration) {
		this.showDuration = showDuration;
	}


	public void setTurnOffset(int turnOffset) {
		this.turnOffset = turnOffset;
	}


	public void setTurnDuration(int turnDuration) {
		this.turnDuration = turnDuration;
	}


	/**
	 * Plays the card clip, panned by the reel index, if both the clip and
	 * its player are set.
	 */
	protected void playSpinSound() {
		if (soundPlayer != null && spinSound != null) {
			// 0.40 * (reelIndex - 2) gives -0.8 for reel 0, 0 for reel 2 and 0.8 for reel 4.
			soundPlayer.playThenAdvanced(	spinSound, null, 0, 0, 100, 0.40 * (getReelIndex() - 2));
		}
	}

	protected void playRevealSound(int cardIndex) {
		// The clip is chosen by card index; an index at or past the end of revealSounds plays
		// nothing.
		if (soundPlayer != null && revealSounds != null && cardIndex < revealSounds.size()) {
			soundPlayer.playThenAdvanced(	(SoundClip) revealSounds.elementAt(cardIndex), null, 0, 0, 100,0.40 * (getReelIndex() - 2));
		}
	}


	protected void flipCards() {
		Log2.debug("turnCards() was called at " + getScheduler().now() + " for reel " + getReelIndex());
		// A show still queued is cancelled so it cannot start after the cards begin turning.
		getScheduler().cancel(showCardsTask, false);
		updateColumns(true, true, true);
		// Each card turns over turnDuration ms, and row i starts turnOffset * i ms later.
		scheduleTasks("turnCard", turnDuration, turnOffset, true);
	}


	protected void settleColumns() {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null && columns[i].hasParent()) {
				columns[i].refreshFace();
			}
		}
	}


	protected void updateSymbols() {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null && columns[i].hasParent()) {
				// With 5 symbols and stopPosition 4, rows 0, 1 and 2 take indices 4, 0 and 1.
				char symbol = symbols[(stopPosition + i) % symbols.length];
				columns[i].setFrontSprite(getStrip(symbol));
				columns[i].setSymbol(symbol);
			}
		}
	}


	protected void clearPendingTasks() {
		for (int i = 0; i < pendingTasks.size(); i++) {
			getScheduler().cancel((Runnable) pendingTasks.elementAt(i), false);
		}
		pendingTasks.clear();
	}


	protected int countRunning() {
		int turningColumns = 0;
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null && columns[i].hasParent()
					&& columns[i].isBusy()) {
				turningColumns++;
			}
		}
		return turningColumns;
	}


	protected void revealCards() {
		Log2.debug("showCards() was called at " + getScheduler().now() + " for reel " + getReelIndex());
		updateColumns(true, true, true);
		// All cards get the show command at offset 0, without the row factor, each lasting
		// showDuration ms.
		scheduleTasks("showCard", showDuration, 0, false);
		playSpinSound();
		notifyStart();
	}


	protected void reset() {
		// The turning flag of every attached card is cleared before listeners hear the stop.
		state = 0;
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null && columns[i].hasParent()) {
				columns[i].setTurning(false);
			}
		}
		notifyStop();
	}
}
