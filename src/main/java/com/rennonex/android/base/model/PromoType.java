package com.rennonex.android.base.model;

/**
 * The promotion types.
 */
public enum PromoType
{
	RATING,
	TELL_A_FRIEND,
	PUSH_NOTIFICATIONS_TURNED_ON,	
}
