/*
 * Input command with code 'A' that ignores its arguments and sends SlotEvent.SPIN to the sink
 * given at construction.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;

public final class SpinCommand implements Command {
	private final CommandSink eventSink;

	public SpinCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'A';
	}

	@Override
	public void execute(final String[] args) {
		eventSink.send(new SlotEvent(SlotEvent.SPIN));
	}
}
