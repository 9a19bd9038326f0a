package com.rennonex.slot.client.skin;

import com.rennonex.casinolobbymanager.client.skin.TableTransform;

/**
 * Menu transform that changes nothing: every part of the menu stays as the lobby builds it.
 * ConfigurableSkin adds it first, so the menu chain always holds at least one entry.
 */
public class BaseFeature extends TableTransform {

	public BaseFeature( int flags ) {
		super(flags);
	}
}
