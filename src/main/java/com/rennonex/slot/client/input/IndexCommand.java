/*
 * Input command with code 'H' that parses its argument with MathUtil.parseInt and sends the result
 * in a SlotEvent.INDEX int event.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.util.MathUtil;

public final class IndexCommand implements Command {
	private final CommandSink eventSink;

	public IndexCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'H';
	}

	@Override
	public void execute(final String[] args) {
		// Exactly one argument is required; with none, or with two or more, nothing is sent.
		if (args.length == 1) {
			eventSink.send(new SlotIntEvent(SlotEvent.INDEX, MathUtil.parseInt(args[0])));
		}
	}
}
