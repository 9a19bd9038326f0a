/*
 * Writes the renderer's fps, formatted to one decimal place, into the fpsView label; it does
 * nothing when the layout has no such view, and it requires the renderer's context to be an
 * Activity.
 */
package com.rennonex.android.renderer;

import android.app.Activity;
import android.widget.TextView;

import com.rennonex.mynovo.R;

class FpsUpdater implements Runnable {

	final Renderer renderer;

	FpsUpdater(Renderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
		TextView fpsView=(TextView) ((Activity)renderer.getContext()).findViewById(R.id.fpsView);
		if (fpsView!=null) {
			fpsView.setText(String.format("%.1f fps", renderer.fps));
		}
	}
}
