/*
 * Opens a recording source for byte-by-byte reading: the path is tried first as a URL and, if it
 * does not parse as one, as a local file name. The opened stream is wrapped in a buffer, and read
 * passes on one byte at a time. Errors from opening, reading and closing are printed, not thrown.
 */
package com.rennonex.recording;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RecordFileInput implements RecordingInput {
	private final InputStream stream;
	private final String path;
	
	public RecordFileInput(String path) {
		this.path = path;
		
		InputStream stream = null;
		try {
			// A string with a scheme such as file: or http: is opened through its protocol
			// handler; a plain filesystem path throws MalformedURLException and takes the fallback
			// below.
			stream = (new URL(path)).openStream();
    	} catch (MalformedURLException e) {
    		System.out.println("MalformedURL: " + path + " - using path as filename");
    		try {
				stream = new FileInputStream(path);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
		
		// Buffering lets most single-byte reads in read() be served from memory instead of the
		// underlying stream.
		this.stream = new BufferedInputStream(stream);
	}

	@Override
	public void close() {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int read() {
		// Starting at -1 means an end of stream and a caught I/O error both reach the caller as
		// -1.
		int data = -1;
		
		if (stream != null) {
			try {
				data = stream.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
	@Override
	public String toString() {
		return "RecordFileInputStream " + path;
	}
}
