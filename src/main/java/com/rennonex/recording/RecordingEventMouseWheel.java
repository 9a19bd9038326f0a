/*
 * Records a mouse wheel event as five 4-byte big-endian ints. Its size is therefore fixed at 20,
 * and RecordingWriter.writeEvent writes no length prefix for it. The event constructor stores x,
 * y, wheel rotation, scroll unit and scroll amount in the fields named button, delta and
 * modifiers. toMouseWheelEvent passes those fields back in the same order.
 */
package com.rennonex.recording;

import com.rennonex.ui.event.MouseWheelEvent;

public class RecordingEventMouseWheel extends RecordingEvent {
	private int x;
	private int y;
	private int button;
	private int delta;
	private int modifiers;

	/**
	 * Gives a zeroed instance that parseData fills in.
	 */
	public RecordingEventMouseWheel() {
		this(0, 0, 0, 0, 0);
	}

	private RecordingEventMouseWheel(int x, int y, int button, int delta, int modifiers) {
		// Type byte 6, and size 20 = 5 ints × 4 bytes.
		super((byte) 6, 20);

		this.x = x;
		this.y = y;
		this.button = button;
		this.delta = delta;
		this.modifiers = modifiers;
	}

	public RecordingEventMouseWheel(MouseWheelEvent event) {
		this(event.getX(), event.getY(), event.getWheelRotation(), event.getScrollUnit(), event.getScrollAmount());
	}

	@Override
	public void parseData(byte[] data) {
		// Offsets 0, 4, 8, 12 and 16 follow the order used by toBytes; data must hold at least 20
		// bytes.
		this.x = RecordingWriter.readInt(data, 0);
		this.y = RecordingWriter.readInt(data, 4);
		this.button = RecordingWriter.readInt(data, 8);
		this.delta = RecordingWriter.readInt(data, 12);
		this.modifiers = RecordingWriter.readInt(data, 16);
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[20];

		RecordingWriter.writeInt(this.x, data, 0);
		RecordingWriter.writeInt(this.y, data, 4);
		RecordingWriter.writeInt(this.button, data, 8);
		RecordingWriter.writeInt(this.delta, data, 12);
		RecordingWriter.writeInt(this.modifiers, data, 16);

		return data;
	}

	public MouseWheelEvent toMouseWheelEvent() {
		return new MouseWheelEvent(MouseWheelEvent.MOUSE_WHEEL, this.x, this.y, this.button, this.delta, this.modifiers);
	}

	@Override
	public String toString() {
		return "RecordingEventMouseWheel [" + 
			this.x + " " + this.y + " " + this.button + " " + this.delta + " " + this.modifiers +
			"]";
	}
}
