/*
 * Callback contract for a row display that is tuned by offset, speed, delay and style, and is
 * given a ReelMap to show, optionally as a hit.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.ui.widget.StatefulSprite;

public interface RowListener
{
	void reset();

	void setOffset(int i);

	void setStyle(StatefulSprite style);
	void showSymbol(ReelMap matrix, boolean asHit);
	void setSpeed(int i);
	void selectIndex(int i);
	void setDelay(int roll);
}
