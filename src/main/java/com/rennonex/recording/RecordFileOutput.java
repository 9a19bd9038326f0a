/*
 * Writes recording bytes to a filesystem file through a buffered stream. If the file cannot be
 * opened, stream stays null, and every write and close then does nothing. Buffered bytes reach the
 * file only when flushed or closed, so close must be called once writing is done.
 */
package com.rennonex.recording;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Recording output implementation that writes to an underlying filesystem file.
 */
public class RecordFileOutput implements RecordingOutput {
	private OutputStream stream;
	private final String path;
	
	public RecordFileOutput(String path) {
		this.path = path;
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// Wrapping only a successfully opened stream keeps null as the single signal that the file
		// is unavailable.
		stream = fos != null ? new BufferedOutputStream(fos) : null;
	}
	
	@Override
	public void close() {
		if (stream != null) {
			try {
				// Flush runs inside try with close in finally, so the file handle is released even
				// when writing out the buffer fails.
				try {
					stream.flush();
				} finally {
					stream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void writeByte(byte data) {
		if (stream != null) {
			try {
				stream.write(data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void writeBytes(byte[] data) {
		if (stream != null) {
			try {
				stream.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String toString() {
		return "RecordFileOutputStream " + path;
	}
}
