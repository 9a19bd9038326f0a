/*
 * Input command with code 'C' that turns its first argument into one of two result events, always
 * sending exactly one.
 */
package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.util.Utils;

public final class ResultCommand implements Command {
	private final CommandSink eventSink;

	public ResultCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'C';
	}

	@Override
	public void execute(final String[] args) {
		// If the first argument equals "R" after Utils.toUpperAscii, RESULT_R is sent; an empty
		// array or any other value sends RESULT_DEFAULT.
		if ((args.length > 0) && Utils.toUpperAscii(args[0]).equals("R")) {
			eventSink.send(new SlotEvent(SlotEvent.RESULT_R));
		} else {
			eventSink.send(new SlotEvent(SlotEvent.RESULT_DEFAULT));
		}
	}
}
