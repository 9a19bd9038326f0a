/*
 * Asks for 8-8-8 RGB first and falls back to 5-6-5, with no alpha, depth or stencil.
 */
package com.rennonex.android.renderer;

class DefaultConfigChooser extends ConfigChooserBase {

	public DefaultConfigChooser() {
		super(5, 6, 5, 0, 0, 0, 8, 8, 8);
	}

}
