/*
 * Input command with code 'F' that ignores its arguments and sends SlotEvent.GAMBLE to the sink
 * given at construction.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;

public final class GambleCommand implements Command {
	private final CommandSink eventSink;

	public GambleCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'F';
	}

	@Override
	public void execute(final String[] args) {
		eventSink.send(new SlotEvent(SlotEvent.GAMBLE));
	}
}
