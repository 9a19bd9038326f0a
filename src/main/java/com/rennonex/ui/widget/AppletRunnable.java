/*
 * Resize callback: pauses the applet's loader images, then calls its onReady hook.
 */
package com.rennonex.ui.widget;

class AppletRunnable implements Runnable{
		final GuiApplet applet;
		AppletRunnable( final GuiApplet applet ) {
			this.applet = applet;
		}

		@Override
		public void run() {
			applet.flushRenderer();
			applet.onReady();
		}
	}
