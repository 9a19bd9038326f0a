package com.rennonex.recording;

/**
 * Represents a key pressed event.
 */
public class RecordingEventKeyPressed extends RecordingEvent {
	public static final byte ID = 7;				// unique id

	private String key;
	private String value;
	
	/**
	 * Create an empty key pressed event.
	 */
	public RecordingEventKeyPressed() {
		this("", "");
	}
	
	/**
	 * Set a key value pair.
	 * @param key Key of the pair.
	 * @param value Value of the pair.
	 */
	public RecordingEventKeyPressed(String key, String value) {
		super(ID, -1);
		
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Parse bytes passed into instance to fill keyvalue data.
	 */
	@Override
	public void parseData(byte[] data) {
		int keyLength = RecordingWriter.readInt(data, 0);
		key = RecordingWriter.readString(data, 4, keyLength);
		value = RecordingWriter.readString(data, 4+keyLength, data.length-4-keyLength);
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[4 + key.length() + value.length()];
		
		RecordingWriter.writeInt(key.length(), data, 0);
		RecordingWriter.writeString(key, data, 4);
		RecordingWriter.writeString(value, data, 4 + key.length());
		
		return data;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return "RecordingEventKeyPressed " + key + " " + value;
	}
}
