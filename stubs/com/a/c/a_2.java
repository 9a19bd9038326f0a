/*
 * Stand-in for com.a.c.a_2 (the shrunk name of a view-animation library's static property setters,
 * not served by any registry): a alpha, b scale x, c scale y, set on the View at once.
 */
package com.a.c;

import android.view.View;

public class a_2 {

	public static void a(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void b(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void c(View view, float scaleY) {
		view.setScaleY(scaleY);
	}
}
