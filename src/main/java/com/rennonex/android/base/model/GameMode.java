/*
 * Game modes: fun and real-money play, and replay.
 */
package com.rennonex.android.base.model;

public enum GameMode
{
	NORMAL_FUN,
	NORMAL_REAL,
	REPLAY;
}
