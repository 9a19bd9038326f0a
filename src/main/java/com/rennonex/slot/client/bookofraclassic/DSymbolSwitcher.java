package com.rennonex.slot.client.bookofraclassic;

import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * A {@link Group} that always shows the next animation frame of its image
 * sequence.
 */
public class DSymbolSwitcher extends Group {

	/**
	 * The animator is started inside the constructor, so the frames begin running on the given
	 * timer as soon as the group exists.
	 */
	public DSymbolSwitcher(Group parent, TaskScheduler timer, int x, int y,
			int width, int height, ImageAsset imageSequence,
			int imageGap) {
		super(parent, x, y, width, height);

		// animates the image sequence of this symbol switcher
		new ImageSequenceAnimator(timer, this, imageSequence,
				imageGap, true, false).start();
	}
}
