/*
 * Table transform, registered by the mobile client's initFeatures, that places each of the twelve
 * button container slots at a fixed position. Every slot gets y -9999, so only x differs between
 * them. Slots 1, 2, 7 and 8 share x 1368, and slots 3 to 6 and 9 share x 128. Slots 10 to 12 use
 * 1168, 1288 and 248.
 */
package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;

/**
 * fixed sizes for the table descriptors
 */
public class TextStyleOverrides extends TableTransform{

	@Override
	public ButtonContainerDescriptor slot1(ButtonContainerDescriptor base, FeatureHost factory) {
		// The position is set on the given base descriptor, and that same result is returned.
		return base.setLocation(1368, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot2(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(1368, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot3(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(128, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot4(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(128, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot5(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(128, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot6(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(128, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot7(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(1368, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot8(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(1368, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot9(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(128, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot10(ButtonContainerDescriptor base, FeatureHost factory) {
		// Slots 10 and 11 sit 200 and 80 to the left of the 1368 column.
		return base.setLocation(1168, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot11(ButtonContainerDescriptor base, FeatureHost factory) {
		return base.setLocation(1288, -9999);
	}

	@Override
	public ButtonContainerDescriptor slot12(ButtonContainerDescriptor base, FeatureHost factory) {
		// Slot 12 sits 120 to the right of the 128 column.
		return base.setLocation(248, -9999);
	}

}
