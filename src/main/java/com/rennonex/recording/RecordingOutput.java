package com.rennonex.recording;

/**
 * RecordingOutput is the interface defining what methods an output stream needs
 * to implement. Feel free to write your own!
 */
public interface RecordingOutput {

	/**
	 * Called to each time the recording stream needs to be closed. This can mean
	 * end or resetting the stream to write into another location.
	 */
	void close();

	/**
	 * Write one byte into the output stream. for performance reasons this should be implemented
	 * to use buffering or speed won't be "nice" to you.
	 * @param b 1 byte to write into the output stream.
	 */
	void writeByte(byte b);

	/**
	 * If needed by something or someone any byte array can be written in here.
	 * @param data Byte array to be written.
	 */
	void writeBytes(byte[] data);
}
