package com.rennonex.recording;

import java.util.Hashtable;
import java.util.Vector;

import com.rennonex.ui.event.MouseEvent;
import com.rennonex.ui.event.MouseListener;
import com.rennonex.ui.event.MouseWheelEvent;
import com.rennonex.ui.event.MouseWheelListener;
import com.rennonex.mux.clientlib.PacketSink;

/**
 * Recording writer is implemented as an event receiver for both the client library and driver
 * services (mouse) and writes those events to an output stream. When creating an instance a 
 * first entry is automatically written to the stream. This contains the recorder version.
 */

public class RecordingWriter implements MouseListener, MouseWheelListener, PacketSink {
	private RecordingOutput output;
	private boolean started;
	private boolean recording;
	
	/**
	 * Create the recording object and write first entry to the stream that needs to be
	 * written on a new recording. this first entry describes the version of the recorder.
	 * @param output Output to write data to.
	 * @param parameters Parameters to put into the recording.
	 */
	public RecordingWriter(RecordingOutput output, Hashtable parameters) {
		this.output = output;

		// write version number and all other parameters we should remember for
		// this recording.
		output.writeBytes(RecordingWriter.intToBytes(1));

		RecordingEventParameters params = new RecordingEventParameters(parameters);
		output.writeByte(params.getType());
		output.writeBytes(RecordingWriter.intToBytes(params.toBytes().length));
		output.writeBytes(params.toBytes());
	}
	
	/**
	 * Read integer value out of a byte array at given offset.
	 * @param data Byte array to read from.
	 * @param offset Offset to read from in byte array.
	 * @return Integer value read.
	 */
    public static final int readInt(byte[] data, int offset) {
    	int ret = (data[offset  ] << 24)
    			+ ((data[offset+1]&0xff) << 16)
    			+ ((data[offset+2]&0xff) << 8)
    			+ (data[offset+3]&0xff);
    	
    	return ret;
    }
    
    /**
     * Read a String out of a byte array from given position with given length.
     * @param data Byte array to read String from.
     * @param offset Offset in byte array to begin read.
     * @param length Number of characters to read.
     * @return String extracted from byte array.
     */
    public static String readString(byte[] data, int offset, int length) {
    	char[] chars = new char[length];
		
    	for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) data[i + offset];
		}

    	return new String(chars);
    }
    
    /**
     * Write an integer to a byte array at given position.
     * @param value Integer value to write.
     * @param data Byte array to write to.
     * @param offset Offset to write value to.
     */
    public static final void writeInt(int value, byte[] data, int offset) {
    	data[offset  ] = (byte)(value >>> 24);
    	data[offset+1] = (byte)(value >>> 16);
    	data[offset+2] = (byte)(value >>> 8);
    	data[offset+3] = (byte)(value       );
    }
    
    /**
     * Write string into byte array at given position. Should be given a byte array big enough
     * to hold the event. A length of string-to-write is not taken into account - this will
     * just be a raw byte array - java chars are 16-Bit so this might lead to unexpected results.
     * @param value String to write into byte array.
     * @param data Array to write value to.
     * @param offset Offset in byte array.
     */
    public static void writeString(String value, byte[] data, int offset) {
    	for (int i = 0; i < value.length(); i++) {
			data[i + offset] = (byte) value.charAt(i);
		}
    }
    
    /**
     * Create a byte array from given string.
     * @param string String to be converted.
     * @return Byte array created from string.
     */
    public static byte[] stringToBytes(String string) {
    	byte[] data = new byte[string.length()];
    	RecordingWriter.writeString(string, data, 0);
    	
    	return data;
    }
    
    /**
     * Read integer from beginning of byte array.
     * @param data Array to read first integer from.
     * @return Value at beginning of byte array.
     */
    public static final int readInt(byte[] data) {
    	return readInt(data, 0);
    }
    
    /**
     * Create a byte array from an integer.
     * @param value Integer value to be converted into byte array.
     * @return A byte array of length 4 containing an integer.
     */
    public static final byte[] intToBytes(int value) {
    	byte[] v = new byte[4];
    	
    	writeInt(value, v, 0);
    	
    	return v;
    }
    
    /**
     * Write an event out into the recording. this will be done as long as the recording
     * buffer is enabled.
     */
    private void writeEvent(RecordingEvent event) {
    	if (started) {
    		output.writeByte(event.getType());
    		if (event.getSize() != -1) {
    			output.writeBytes(event.toBytes()); 
    		}
    		else {
    			byte[] data = event.toBytes();
    			output.writeBytes(RecordingWriter.intToBytes(data.length));
    			output.writeBytes(event.toBytes());
    		}
    	}
    }
    
    /**
     * Called to enable and start actual recording.
     */
    public void enable() {
    	started = true;
    }
    
    /**
     * Write a time increase for the recording. This update recording time, so every event
     * should be written by now.
     * @param time Time increase to write out.
     */
    public void writeTick(int time) {
    	if (recording) {
    		writeEvent(new RecordingEventGameTick(time));
    	}
    }
	
	/**
	 * Write a key pressed event out into the recording. 
	 */
	public void writeKeyPressed(String key, String value){
		writeEvent(new RecordingEventKeyPressed(key, value));
	}

	/**
	 * Write out server packet event - all packets will be written into the recording - as
	 * array, not as singles.
	 */
	@Override
	public void accept(Vector packets) {
		writeEvent(new RecordingEventServerPackets(packets));
	}

	/**
	 * By (un-)setting this flag the writing of game ticks can be controlled. they will not
	 * get written as long as parameter is set to false. this is very handy when switching
	 * between recording and off recording.
	 * 
	 * @param recording Flag if we should record our events or not.
	 */
	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/**
	 * Called to write a taken screenshot to the recording.
	 */
	public void writeScreenShot(byte[] screenShot) {
		writeEvent(new RecordingEventScreenShot(screenShot));
	}
	
	/**
	 * Handle mouse event that goes to register objects and write it to the recording stream.
	 */
	@Override
	public boolean handle(MouseEvent mouseEvent) {
		writeEvent(new RecordingEventMouse(mouseEvent));
		
		return false;
	}
	
	/**
	 * Handle mouse wheel event that goes to registered objects and write it to the recording stream.
	 */
	@Override
	public boolean handle(MouseWheelEvent event) {
		writeEvent(new RecordingEventMouseWheel(event));
		return false;
	}

	/**
	 * Call this to finalize and write out the current buffer.
	 */
	public void stop() {
		output.close();
	}
}
