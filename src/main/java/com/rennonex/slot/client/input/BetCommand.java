/*
 * Input command with code 'B' that ignores its arguments and sends SlotEvent.BET to the sink given
 * at construction.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;

public final class BetCommand implements Command {
	private final CommandSink eventSink;

	public BetCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'B';
	}

	@Override
	public void execute(final String[] args) {
		eventSink.send(new SlotEvent(SlotEvent.BET));
	}
}
