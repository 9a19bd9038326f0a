/*
 * Player states indexed by the server's numeric code; fromOrdinal relies on declaration order, so
 * constants must not be reordered.
 */
package com.rennonex.android.base.model;

public enum PlayerState
{
	/**
	 * Unused, should actually never get sent.
	 */
	UNUSED_ZERO, 
	PLAYER_STATE_ACTIVE,
	PLAYER_STATE_BANNED, 
	PLAYER_STATE_BLOCKED,
	PLAYER_STATE_ABANDONED,
	PLAYER_STATE_CLOSED,
	PLAYER_STATE_BANNED_FROM_CHAT;
	
    private static PlayerState[] VALUES = PlayerState.values();
	
	public static PlayerState fromOrdinal(int i) {
		return VALUES[i];
	}
}
