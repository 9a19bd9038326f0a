/*
 * Abstract Group that also acts as a RowListener on a GameConsole. It keeps a duplicate-free list
 * of WidgetListeners and holds the console, a PayoutMeter and a NumberFormatter. The setSpeed and
 * showSymbol callbacks do nothing by default. Subclasses supply the scale, enabled, locked,
 * spinning, highlighted, winning and index states, and start and stop.
 */
package com.rennonex.slot.client.widget;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.slot.client.gamepanel.RowListener;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;

import java.util.Vector;

public abstract class AbstractWidget extends Group implements RowListener {

	private GameConsole controller;
	private PayoutMeter game;
	private SoundClip frontImage;
	private SoundClip backImage;
	private Vector listeners = new Vector();
	private NumberFormatter model;

	/**
	 * The contains check uses equals, so a listener equal to one already added is ignored.
	 */
	public final void addListener(WidgetListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}

	}

	public abstract void setScale(double factor);

	/**
	 * The console must not be null, because this widget registers itself with it straight away.
	 */
	public void setController(GameConsole console) {
		this.controller = console;
		controller.addListener(this);

	}

	public final void removeListener(WidgetListener listener) {
		// removeElement drops only the first equal entry, and addListener keeps only one.
		if (listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	public final void setModel(NumberFormatter model) {
		this.model = model;
	}

	public final void setGame(PayoutMeter panel) {
		this.game = panel;
	}

	/**
	 * Empty so that subclasses override only the row callbacks they need.
	 */
	@Override
	public void setSpeed(int factor) {

	}

	public abstract void setEnabled(boolean locked);

	@Override
	public void showSymbol(ReelMap ordinal, boolean random) {

	}

	public abstract void setLocked(boolean locked);

	public abstract void setSpinning(boolean spinning);

	public abstract void setHighlighted(boolean hover);
	
	public abstract void setWinning(boolean winning);

	public abstract void setIndex(int row);

	public abstract void start();

	public abstract void stop();

	public final SoundClip getFrontImage() {
		return frontImage;
	}

	public final SoundClip getBackImage() {
		return backImage;
	}

}
