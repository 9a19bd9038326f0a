package com.rennonex.recording;

/**
 * RecordingEvent is the abstract super class for all recording events. Each RecordingEvent type
 * has an id that identifies it in the recording stream. individual subclasses need to implement
 * reading and writing themselves.
 * @see RecordingEventGameTick
 * @see RecordingEventScreenShot
 * @see RecordingEventMouse
 * @see RecordingEventParameters
 * @see RecordingEventServerPackets
 */
public abstract class RecordingEvent {
	private byte type;
	private int size;
	
	/**
	 * Create a new abstract RecordingEvent. This should only be called by subclasses. 
	 */
	public RecordingEvent(byte type, int size) {
		this.type = type;
		this.size = size;
	}
	
	/**
	 * Get id of subclass.
	 * @return RecordingEvent type id.
	 */
	public byte getType() {
		return type;
	}
	
	/**
	 * The event (or an event's subclass) should implement parsing whatever was read in an
	 * instance's private data.
	 * @param data Data parsed or available for reading.
	 */
	public abstract void parseData(byte[] data);
	
	/**
	 * Size for a specific subclass. This can be a magic number given in constructor
	 * or -1. -1 means we have events of different size for a RecordingEvent class.
	 * @return -1 or a set size set in constructor.
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Method to be implemented by subclass. This is actually a getData method as a RecordingEvent
	 * does not write itself but wraps a type and size to the data returned here and is written
	 * by the RecordingWriter.
	 * @return byte array with data for this event (size is automatically added if this RecordingEvent
	 *   has no fixed size).
	 */
	public abstract byte[] toBytes();
}
