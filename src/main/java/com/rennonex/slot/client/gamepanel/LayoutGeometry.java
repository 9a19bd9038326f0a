/*
 * Static integer helpers that shift an offset by a size or a delta and build a rectangle outline;
 * a midpoint flag and a sign choose the case.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.ui.widget.BlankPanel;

final class LayoutGeometry extends BlankPanel {

	public static int alignOffset(int p, int s, boolean midpoint) {
		if (midpoint) {
			// s / 2 truncates toward zero: s = -5 gives 2, so p = 10 becomes 8; without midpoint,
			// p = 10 and s = -6 give 4.
			p -= Math.abs(s / 2);
		} else if (s < 0) {
			p += s;
		}
		return p;
	}

	public static int extendOffset(int p, int delta, boolean midpoint) {
		if (midpoint) {
			p += Math.abs(delta);
		} else if (delta < 0) {
			// A negative delta adds twice its size: p = 10 and delta = -3 give 16.
			p -= (delta * 2);
		}
		return p;
	}

	public static int[] outlinePoints(int p, int delta, int w, boolean midpoint) {
		// p and delta move only the far corner (cx, cy). Example: p = 100, delta = 50, w = 20 and
		// no midpoint give dx = dy = 10, cx = 90, cy = 40.
		int ax = Math.abs(w);
		int dx = ax / 2;
		int dy = ax / 2;
		int cx, cy;

		if (midpoint) {
			cx = p + ax / 2;
			cy = delta + ax / 2;
		} else if (w < 0) {
			cx = p + dx + ax;
			cy = delta + dy + ax;
		} else {
			cx = p - ax / 2;
			cy = delta - ax / 2;
		}

		// closed outline as x/y pairs
		return new int[] { dx, dy, cx, dy, cx, cy, dx, cy, dx, dy };

	}

}
