/*
 * Relays load callbacks to a GameGuiApplet: failures go to onMessage, and progress goes to
 * onResize or, when inverted, to onFocusChanged with whether total is at least progress.
 */
package com.rennonex.ui.widget;

class ForwardingListener implements LoadListener {
		private final GameGuiApplet target;
		private final boolean inverted;

		public ForwardingListener(GameGuiApplet target, boolean inverted) {
				this.target = target;
				this.inverted = inverted;
		}

		@Override
		public void onProgress(int progress, int total) {
				if (inverted) {
						target.onFocusChanged(total >= progress);
				} else {
						target.onResize(progress, total);
				}
		}

		@Override
		public void onFailure(String s) {
				target.onMessage(s);
		}
}
