package com.rennonex.slot.client.input;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.TextEvent;

public final class TextCommand implements Command {
	private final CommandSink eventSink;

	public TextCommand(final CommandSink sink) {
		eventSink = sink;
	}

	@Override
	public byte getCode() {
		return 'D';
	}

	@Override
	public void execute(final String[] args) {
		// Needs at least one argument and passes on only the first; no argument sends
		// nothing.
		if (args.length > 0) {
			eventSink.send(new TextEvent(SlotEvent.TEXT_CHANGED, args[0]));
		}
	}
}
