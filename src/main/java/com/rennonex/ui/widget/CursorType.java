package com.rennonex.ui.widget;

import com.rennonex.util.Utils;

/**
 * Defines the visual appearance of the mouse instance
 *
 */
public class CursorType {

	/**
	 * The mouse is invisible
	 */
	public static final CursorType NONE = new CursorType( 0 );
	/**
	 * The default mouse look
	 */
	public static final CursorType DEFAULT = new CursorType( 1 );
	/**
	 * The hand look
	 */
	public static final CursorType HAND = new CursorType( 2 );
	/**
	 * The move look
	 */
	public static final CursorType MOVE = new CursorType( 3 );

	/**
	 * other modes
	 */
	public static final CursorType fourth = new CursorType( 4 );
	public static final CursorType fifth = new CursorType( 5 );

	/**
	 * Transform a string to cursor type
	 */
	public static CursorType fromName( final String name ) {
		// Only NONE, HAND and MOVE are recognised, case-insensitively; any other name yields
		// DEFAULT, so fourth and fifth never come from here.
		return Utils.equalsIgnoreCase( name, "NONE" )
			? NONE
			: Utils.equalsIgnoreCase( name, "HAND" )
			? HAND
			: Utils.equalsIgnoreCase( name, "MOVE" ) ? MOVE : DEFAULT;
	}

	private int code;

	/**
	 * Protected so subclasses can define further cursor types.
	 */
	protected CursorType( final int code ) {
		this.code = code;
	}

}
