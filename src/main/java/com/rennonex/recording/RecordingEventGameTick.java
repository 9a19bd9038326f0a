package com.rennonex.recording;

/**
 * An event holding a game tick. This kind of event it used to set a time increase on a recording.
 * This means every event that was added to the recording before this event needs to be played before
 * adding the reported time to the currently played recording time to the (replay) application.
 */
public class RecordingEventGameTick extends RecordingEvent {
	public static final byte ID = 9;				// unique id
	
	private int time;
	
	/**
	 * Create an empty (0 increase) game tick.
	 */
	public RecordingEventGameTick() {
		this(0);
	}
	
	/**
	 * Create a game tick with the given time increase.
	 * @param time Time increase (time for next frame).
	 */
	public RecordingEventGameTick(int time) {
		super(ID, -1);
		
		this.time = time;
	}
	
	/**
	 * Parse bytes passed into instance to fill game tick data.
	 */
	@Override
	public void parseData(byte[] data) {
		if(data.length == 1) {
			time = ((byte)data[0]) + 128;
		} else {
			time = RecordingWriter.readInt(data);
		}
	}

	@Override
	public byte[] toBytes() {
		byte[] data;
		if(time < 254) {
			data = new byte[1];

			data[0] = (byte) (time - 128);
		} else {
			data = new byte[4];
		
			RecordingWriter.writeInt(time, data, 0);
		}
		
		return data;
	}
	
	/**
	 * Get the time increase this game tick event is carrying.
	 * @return time increase this event has.
	 */
	public int getTime() {
		return time;
	}
	
	@Override
	public String toString() {
		return "RecordingEventGameTick [time: " + time + "]";
	}
}
