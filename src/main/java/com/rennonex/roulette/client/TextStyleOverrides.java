package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.ui.core.descriptor.NodeDescriptor;

/**
 * fixed sizes for the table descriptors
 */
public class TextStyleOverrides extends TableTransform{

	/**
	 * Each slot only overrides the size. Widths are 128, 248, 1168, 1288 or 1368, and every slot
	 * passes -9999 as the second value.
	 */
	@Override
	public NodeDescriptor slot1(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1368, -9999);
	}

	@Override
	public NodeDescriptor slot2(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1368, -9999);
	}

	@Override
	public NodeDescriptor slot3(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(128, -9999);
	}

	@Override
	public NodeDescriptor slot4(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(128, -9999);
	}

	@Override
	public NodeDescriptor slot5(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(128, -9999);
	}

	@Override
	public NodeDescriptor slot6(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(128, -9999);
	}

	@Override
	public NodeDescriptor slot7(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1368, -9999);
	}

	@Override
	public NodeDescriptor slot8(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1368, -9999);
	}

	@Override
	public NodeDescriptor slot9(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(128, -9999);
	}

	@Override
	public NodeDescriptor slot10(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1168, -9999);
	}

	@Override
	public NodeDescriptor slot11(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(1288, -9999);
	}

	@Override
	public NodeDescriptor slot12(NodeDescriptor base, FeatureHost factory) {
		return base.setSize4(248, -9999);
	}

}
