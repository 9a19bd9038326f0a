package com.rennonex.recording;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import com.rennonex.logging.Log2;

/**
 * RecordingPlayer plays a recording to a listener.
 * @see RecordingInput
 * @see RecordingListener
 */
public class RecordingPlayer {
	/**
	 * Stream to get data to be played from.
	 */
	private RecordingInput input;
	/**
	 * Listener to all played events will be dispatched to.
	 */
	private RecordingListener listener;
	/**
	 * Parameters read from the first event of the recording.
	 */
	private Hashtable parameters;
	/**
	 * Current event.
	 */
	private RecordingEvent currentEvent;
	/**
	 * Current playback time; -1 until reset() is called.
	 */
	private int time;
	
	/**
	 * Create a RecordingPlayer with an input stream and recording listener.
	 * @param input Input to get data out of.
	 * @param listener Listener all events will be played out to.
	 */
	public RecordingPlayer(RecordingInput input, RecordingListener listener) {
		this.input = input;
		this.listener = listener;
		
		// get version recorder "wrote" the file.
		boolean success = true;
		byte[] versionBytes = new byte[4];
		for (int i = 0; i < versionBytes.length; i++) {
			int data = input.read();
			
			if (data == -1) {
				Log2.checkCondition(false, "File " + input + " is no recording.");

				success = false;
				break;
			}
			else {
				versionBytes[i] = (byte) data;
			}
		}
		
		if (success) {
			int version = RecordingWriter.readInt(versionBytes);
			Log2.debug("Playing recording " + input + " (v" + version + ").");
		}
		
		// the first event is expected to be a RecordingEventParameters object; extract
		// its parameters so they can be played into the system.
		this.time = -1;
		RecordingEvent event = readEvent();
		if (event instanceof RecordingEventParameters) {
			parameters = ((RecordingEventParameters)event).getParameters();
		}
		else {
			Log2.checkCondition(false, "Recording " + input + " has no parameters.");
		}
	}
	
	/**
	 * Read the next event from input.
	 * @return A filled RecordingEvent or null if input is empty.
	 */
	private RecordingEvent readEvent() {
		int data = input.read();
		RecordingEvent event = null;
		
		if (data == -1) {
			event = null;
		}
		else {
			byte[] sizeBytes = new byte[4];
			
			event = createEvent((byte)data);
			if (event != null) {
				int size = event.getSize();
				
				if (size == -1) {
					for (int i = 0; i < sizeBytes.length; i++) {
						data = input.read();
						
						if (data == -1) {
							Log2.checkCondition(false, "Recording incomplete.");
							return null;
						}
						else {
							sizeBytes[i] = (byte) data;
						}
					}
					size = RecordingWriter.readInt(sizeBytes);
				}
				if (size < 0) {
					Log2.checkCondition(false, "Recording corrupt.");
					return null;
				}
				ByteArrayOutputStream byteData = new ByteArrayOutputStream();
				
				for (int i = 0; i < size; i++) {
					data = input.read();
					
					if (data == -1) {
						Log2.checkCondition(false, "Recording incomplete.");
						return null;
					}
					else {
						byteData.write(data);
					}
				}
				
				event.parseData(byteData.toByteArray());
			}
		}
		
		return event;
	}
	
	/**
	 * Create specific RecordingEvent from data byte.
	 * @param type Type of subclass identified by byte.
	 * @return A RecordingEvent.
	 */
	public RecordingEvent createEvent(byte type) {
		RecordingEvent event = null;
		
		switch(type) {
		case RecordingEventServerPackets.ID:
			event = new RecordingEventServerPackets();
			break;
		case RecordingEventParameters.ID:
			event = new RecordingEventParameters();
			break;
		case RecordingEventGameTick.ID:
			event = new RecordingEventGameTick();
			break;
		case RecordingEventKeyPressed.ID:
			event = new RecordingEventKeyPressed();
			break;
		case RecordingEventScreenShot.ID:
			event = new RecordingEventScreenShot();
			break;
		default:
			if (RecordingEventMouse.fromRecordedType(type) != -1) { // mouse events use their recorded type as id
				event = new RecordingEventMouse(type, 0, 0, 0);
			}
		}
		
		return event;
	}
	
	/**
	 * Call this once after the parameters have been read from the recording to set up the 
	 * player to be ready to advance in time.
	 */
	public void reset() {
		time = 0;
	}
	
	
	/**
	 * Calculate the next time interval and advance the player by it. Will dispatch seperate
	 * timed callbacks to the listener that was registered on creation of the Player.
	 * @return The time the player needs to advance; -1 before reset(). Once the recording is
	 * over the last time is returned.
	 */
	public int advanceTime() {
		int advanceTime = input == null ? time : -1;
		
		if (time != -1 && input != null) {
			
			// read the first non-gametick event. because we have a callback-like system
			// here we can't be sure it's going to happen "<time> milliseconds from now"
			// but only as soon as possible. so we read and dispatch all events until 
			// we find the next game tick event. as we dispatch the events to the listener
			// we move them to the future according to the recorded time the next tick 
			// event carries.
			
			currentEvent = readEvent();
			if (currentEvent == null) {
				listener.onEnd();
				
				input.close();
				input = null;
				advanceTime = time;
			}
			else {
				while (currentEvent != null && !(currentEvent instanceof RecordingEventGameTick)) {
					if (listener != null) {
						listener.onEvent(currentEvent);
					}
					currentEvent = readEvent();
				}
				
				if (currentEvent == null) {
					listener.onEnd();
					
					input.close();
					input = null;
					advanceTime = time;
				}
				else {
					RecordingEventGameTick tick = (RecordingEventGameTick)currentEvent;
					
					time += tick.getTime();
					advanceTime = time;
				}
			}
		}
		
		return advanceTime;
	}
}
