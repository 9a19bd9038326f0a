/*
 * Stand-in for com.a.a.a, the animation type of a shrunk view-animation library (not served by any
 * registry). Listeners receive the finished animation; com.a.c.c is the one kind there is.
 */
package com.a.a;

public abstract class a {
}
