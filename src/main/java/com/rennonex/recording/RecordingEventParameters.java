/*
 * Holds the recording's parameter table and converts it to and from one space-separated string of
 * key and value tokens, one byte per char. The size is -1, so the writer puts a length before the
 * bytes. RecordingWriter writes this event first in every recording, and RecordingPlayer takes its
 * table from that first event.
 */
package com.rennonex.recording;

import java.util.Enumeration;
import java.util.Hashtable;

import com.rennonex.util.Utils;

public class RecordingEventParameters extends RecordingEvent {
	public static final byte ID = 11; // unique id
	private Hashtable parameters;

	public RecordingEventParameters() {
		// The table starts as null; parseData replaces it with a new table.
		this(null);
	}

	public RecordingEventParameters(Hashtable parameters) {
		super(ID, -1);

		this.parameters = parameters;
	}

	@Override
	public void parseData(byte[] data) {
		String string = RecordingWriter.readString(data, 0, data.length);
		String[] tokens = Utils.splitBy(string, " ");

		parameters = new Hashtable();
		// Tokens are taken in pairs, key then value, so an even token count is expected.
		for (int i = 0; i < tokens.length; i += 2) {
			parameters.put(tokens[i], tokens[i+1]);
		}
	}

	@Override
	public byte[] toBytes() {
		byte[] data;

		// A null table yields zero bytes, which is written as a length of 0.
		if (parameters == null) {
			data = new byte[0];
		}
		else {
			Enumeration keys = parameters.keys();
			String string = "";
			
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				
				// Each pair gets a leading space, so {a=1, b=2} becomes " a 1 b 2", in the table's
				// enumeration order.
				string += " " + key + " " + parameters.get(key);
			}

			// Each char is cast to a byte, so chars above 0xFF lose their high bits.
			data = RecordingWriter.stringToBytes(string);
		}

		return data;
	}

	public Hashtable getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		String string = "";
		
		if (parameters == null) {
			string = "RecordingEventParameters [" + "null]";
		}
		else {
			Enumeration keys = parameters.keys();
			
			string = "RecordingEventParameters [";
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				
				string += " " + key + "=" + parameters.get(key);
			}
			string += "]";
		}
		
		return string;
	}
}
