/*
 * A pulsing progress bar centered in its parent, half the parent's width and 40 pixels tall. start
 * stores the timer, draws once and schedules run. run redraws and reschedules itself every 50 ms
 * while the timer is set, the bar has a parent and the timer is attached; stop ends the chain at
 * the next run.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;

public class ProgressBar2 extends Group implements Runnable {
	GameGuiApplet timer;
	RgbColor color;
	double progress;
	
	public ProgressBar2(Group p, RgbColor color) {
		super(p, p.getWidth() / 4, p.getHeight() / 2 - 20, p.getWidth() / 2, 40);
		this.color = color;
		progress = 0;
	}
	
	void drawProgress() {
		clearChildren();
		
		// this code builds a new gui tree and destroys the old one, every time
		int t = (timer.getTimeMillis() % 1500) / 15;
		for (int pass = 0; pass < 2; pass++) {
			int x = 10;
			RgbColor frameColor = new RgbColor(150, 150, 150);
			if (pass == 1) {
				x = 10 - (t / 10);
				int alpha = 255 - (255 - 1) * t / 100;
				frameColor = new RgbColor(alpha, alpha, alpha);
			}
			new TexturedQuad(this, x, x, width - x * 2, 1, frameColor);
			new TexturedQuad(this, x, x, 1, height - x * 2, frameColor);
			new TexturedQuad(this, x, height - 1 - x, width - x * 2, 1, frameColor);
			new TexturedQuad(this, width - 1 - x, x, 1, height - x * 2, frameColor);
		}
		
		int alpha = 255 - ((t < 50 ? (t * 2) : (100 - t) * 2));
		int margin = 12;
		// E.g. a width of 200 at progress 0.5 gives a bar 88 wide.
		int width = (int) ((this.width - margin * 2) * this.progress);
		RgbColor barColor = new RgbColor(color.getRed() * alpha / 255, color.getGreen() * alpha / 255, alpha * color.getBlue() / 255);
		
		new TexturedQuad(this, margin, margin, width, height - margin * 2, barColor);
	}
	
	/**
	 * 
	 * @param value 0..1
	 */
	public void setProgress(double value) {
		// Before start only the value is stored.
		progress = value;
		if (timer != null) {
			drawProgress();
		}
	}
	
	/**
	 * 
	 * @param value 0..100
	 */
	public void setProgress(int value) {
		setProgress(value / 100.0);
	}
	
	public void start(GameGuiApplet t) {
		timer = t;
		t.postDelayed(this, 50);
		drawProgress();
	}
	
	public void stop() {
		timer = null;
	}

	@Override
	public void run() {
		if (timer != null && hasParent()) {
			if (!timer.isAttached()) {
				clearChildren();
			} else {
				drawProgress();
				timer.postDelayed(this, 50);
			}
		}
	}
}
