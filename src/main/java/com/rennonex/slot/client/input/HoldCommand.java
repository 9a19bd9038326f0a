/*
 * Input command with code 'E' that ignores its arguments and sends SlotEvent.HOLD to the sink
 * given at construction.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;

public final class HoldCommand implements Command {
	private final CommandSink eventSink;

	public HoldCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'E';
	}

	@Override
	public void execute(final String[] args) {
		eventSink.send(new SlotEvent(SlotEvent.HOLD));
	}
}
