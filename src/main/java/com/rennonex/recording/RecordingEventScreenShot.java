package com.rennonex.recording;

/**
 * Event holding the raw data of a screenshot.
 */
public class RecordingEventScreenShot extends RecordingEvent {
	public static final byte ID = 10;
	private byte[] data;
	
	/**
	 * Create a empty screenshot event.
	 */
	public RecordingEventScreenShot() {
		this(null);
	}
	
	/**
	 * Fill the event with raw data from a screenshot.
	 * @param data Data to fill the event with.
	 */
	public RecordingEventScreenShot(byte[] data) {
		super(ID, -1);
		
		if (data != null) {
			this.data = new byte[data.length];
			for (int i = 0; i < data.length; i++) {
				this.data[i] = data[i];
			}
		}
		else {
			this.data = null;
		}
	}

	@Override
	public void parseData(byte[] data) {
		this.data = new byte[data.length];
		
		for (int i = 0; i < this.data.length; i++) {
			this.data[i] = data[i];
		}
	}

	@Override
	public byte[] toBytes() {
		byte[] byteData = new byte[data.length];
		
		for (int i = 0; i < data.length; i++) {
			byteData[i] = data[i];
		}
		
		return byteData;
	}
	
	public byte[] getData() {
		byte[] result = new byte[data.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = data[i];
		}
		
		return result;
	}

	@Override
	public String toString() {
		return "RecordingEventScreenShot";
	}
}
