/*
 * Stand-in for com.a.c.c, the view property animator of a shrunk view-animation library (not served
 * by any registry). c.a(view) gives the view's animator; a(long) duration, a(float) scale x,
 * b(float) scale y, c(float) alpha, a(listener) end listener. Handed on to View.animate().
 */
package com.a.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class c extends com.a.a.a {
	private final ViewPropertyAnimator animator;

	private c(View view) {
		animator = view.animate();
	}

	public static c a(View view) {
		return new c(view);
	}

	public c a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public c a(float scaleX) {
		animator.scaleX(scaleX);
		return this;
	}

	public c b(float scaleY) {
		animator.scaleY(scaleY);
		return this;
	}

	public c c(float alpha) {
		animator.alpha(alpha);
		return this;
	}

	public c a(final com.a.a.c listener) {
		animator.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.a(c.this);
			}
		});
		return this;
	}
}
