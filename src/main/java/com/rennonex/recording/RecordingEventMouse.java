package com.rennonex.recording;

import com.rennonex.logging.Log2;
import com.rennonex.ui.event.MouseEvent;

/**
 * RecordingEventMouse is the event that is put into the recording as snapshot of a mouse
 * event.
 * @see MouseEvent
 */
public class RecordingEventMouse extends RecordingEvent {
	private int positionX;
	private int positionY;
	private int button;

	/**
	 * Create a mouse event. This should only be called when a MouseEvent needs to be converted
	 * to it's replacement on the replay end.
	 */
	public RecordingEventMouse(byte recordedType, int positionX, int positionY, int button) {
		super(recordedType, 12);
		// x,y, button are mouse info
		
		this.positionX = positionX;
		this.positionY = positionY;
		this.button = button;
	}

	/**
	 * Create a RecordingEventMouse from a MouseEvent.
	 * @param mouseEvent MouseEvent to be copied into the record.
	 */
	public RecordingEventMouse(MouseEvent mouseEvent) {
		this(toRecordedType(mouseEvent.getType()), mouseEvent.getX(), mouseEvent.getY(), mouseEvent.getButton());
		Log2.checkCondition(mouseEvent.getData() == null, "Sender has to be null - can't be recorded");
	}

	/**
	 * Translate (mirror) mouse event type to recorded type.
	 * @see RecordingEventMouse#fromRecordedType
	 * @param type MouseEvent type.
	 * @return Byte indicating recorded mouse event type.
	 */
	public static byte toRecordedType(int type) {
		int recordedType = -1; // undefined
		
		if (type == MouseEvent.MOUSE_PRESSED) {
			recordedType = 1;
		}
		else if (type == MouseEvent.MOUSE_CLICKED) {
			recordedType = 5;
		}
		else if (type == MouseEvent.MOUSE_DRAGGED) {
			recordedType = 4;
		}
		else if (type == MouseEvent.MOUSE_RELEASED) {
			recordedType = 2;
		}
		else if (type == MouseEvent.MOUSE_MOVED) {
			recordedType = 3;
		}
		else {
			Log2.checkCondition(false, "Unknown mouse event");
		}
		
		return (byte) recordedType;
	}

	/**
	 * Create the MouseEvent matching a RecordingEventMouse on a replay side.
	 * @see RecordingEventMouse#toRecordedType
	 * @param type RecordingEventMouse type to translate into a MouseEvent type.
	 * @return MouseEvent type, or -1 if the type is not a recorded mouse type.
	 */
	public static int fromRecordedType(byte type) {
		int eventType = -1;
		
		if (type == 1) {
			eventType = MouseEvent.MOUSE_PRESSED;
		}
		else if (type == 5) {
			eventType = MouseEvent.MOUSE_CLICKED;
		}
		else if (type == 4) {
			eventType = MouseEvent.MOUSE_DRAGGED;
		}
		else if (type == 2) {
			eventType = MouseEvent.MOUSE_RELEASED;
		}
		else if (type == 3) {
			eventType = MouseEvent.MOUSE_MOVED;
		}
		
		return eventType;
	}
	
	/**
	 * Parse bytes passed into instance to fill recorded event values.
	 */
	@Override
	public void parseData(byte[] data) {
		positionX = RecordingWriter.readInt(data, 0);
		positionY = RecordingWriter.readInt(data, 4);
		button = RecordingWriter.readInt(data, 8);
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = new byte[12];
		
		RecordingWriter.writeInt(positionX, bytes, 0);
		RecordingWriter.writeInt(positionY, bytes, 4);
		RecordingWriter.writeInt(button, bytes, 8);
		
		return bytes;
	}
	
	/**
	 * Get MouseEvent from this RecordingEventMouse.
	 * @return MouseEvent representing the same event as this RecordingEventMouse.
	 */
	public MouseEvent toMouseEvent() {
		return new MouseEvent(fromRecordedType(getType()), this.positionX, this.positionY, this.button);
	}
	
	@Override
	public String toString() {
		return "RecordingEventMouse [" + getType() +
			" " + positionX + " " + positionY + " " + button + "]";
	}

}
