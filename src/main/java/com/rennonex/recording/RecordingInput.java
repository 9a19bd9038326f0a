package com.rennonex.recording;

/**
 * RecordingInput needs to be implemented and handed into RecordingPlayer, which reads
 * the recorded data from it.
 */
public interface RecordingInput {
	/**
	 * Method is called on end of input stream to give input a change to finalize and clean up.
	 */
	void close();
	
	/**
	 * Read one byte off the input stream.
	 * @return Integer value of read byte. -1 on end of stream.
	 */
	int read();
}
