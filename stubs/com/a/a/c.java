/*
 * Stand-in for com.a.a.c, the animation listener adapter of a shrunk view-animation library (not
 * served by any registry). a(animation) is called when an animation ends; by default it does nothing.
 */
package com.a.a;

public abstract class c {

	public void a(a animation) {
	}
}
