package com.rennonex.recording;

import java.util.Vector;

/**
 * RecordingEventServerPackets holds a list of server packets, each as a byte array.
 */
public class RecordingEventServerPackets extends RecordingEvent {

	public static final byte ID = 8;	// unique id
	private Vector packets;

	/**
	 * Create a server packet recording eventholder instance.
	 */
	public RecordingEventServerPackets() {
		this(null);
	}

	/**
	 * Set packets to be recorded/played.
	 * @param packets Packets that get received and need to be identically replayed.
	 */
	public RecordingEventServerPackets(Vector packets) {
		super(ID, -1);

		this.packets = new Vector();
		
		if (packets != null) {
			for (int i = 0; i < packets.size(); i++) {
				this.packets.add(packets.get(i));
			}
		}
	}

	@Override
	public void parseData(byte[] data) {
		int size = RecordingWriter.readInt(data, 0);

		packets = new Vector();
		
		int start = (size+1) * 4;
		for (int i = 0; i < size; i++) {
			int n = RecordingWriter.readInt(data, (i+1) * 4);
			byte[] bytes = new byte[n];
			
			for (int j = 0; j < bytes.length; j++) {
				bytes[j] = data[start++];
			}
			
			packets.add(bytes);
		}
	}

	@Override
	public byte[] toBytes() {
		int size = packets.size();
		int length = 4;
		
		for (int i = 0; i < size; i++) {
			length += 4 + ((byte[])packets.get(i)).length;
		}
		
		byte[] data = new byte[length];
		
		RecordingWriter.writeInt(size, data, 0);
		
		for (int i = 0; i < size; i++) {
			RecordingWriter.writeInt(((byte[])packets.get(i)).length, data, (i+1) * 4);
		}
		
		int start = (size+1) * 4;
		for (int i = 0; i < size; i++) {
			byte[] packet = ((byte[])packets.get(i));
			
			for (int j = 0; j < packet.length; j++) {
				data[start++] = packet[j];
			}
		}		
		
		return data;
	}
	
	/**
	 * Get the list of packets that come from this event.
	 * @return Vector containing packets of this server packet event.
	 */
	public Vector getPackets() {
		return packets;
	}
	
	@Override
	public String toString() {
		return "RecordingEventServerPackets";
	}
}
