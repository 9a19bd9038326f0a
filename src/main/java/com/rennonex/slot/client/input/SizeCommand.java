/*
 * Input command with code 'G' that reads a reel width and height from its first two arguments. It
 * sends an event only for each dimension that differs from the current SlotReelModel value.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.util.MathUtil;

public final class SizeCommand implements Command {
	private final CommandSink eventSink;
	private final SlotReelModel layout;

	public SizeCommand(final CommandSink sink, final SlotReelModel layout) {
		eventSink = sink;
		this.layout = layout;
	}

	@Override
	public byte getCode() {
		return 'G';
	}

	@Override
	public void execute(final String[] args) {
		// Fewer than two arguments send nothing, and extra arguments are ignored. Example: with
		// the model at width 5 and height 3, the arguments "5","4" send only REEL_HEIGHT 4.
		if (args.length >= 2) {
			final int x = MathUtil.parseInt(args[0]);
			final int y = MathUtil.parseInt(args[1]);

			if (x != layout.getReelWidth()) {
				eventSink.send(new SlotIntEvent(SlotEvent.REEL_WIDTH, x));
			}

			if (y != layout.getReelHeight()) {
				eventSink.send(new SlotIntEvent(SlotEvent.REEL_HEIGHT, y));
			}
		}
	}
}
