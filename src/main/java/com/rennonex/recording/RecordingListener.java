package com.rennonex.recording;

/**
 * RecordingListener is used by RecordingPlayer to pass events to the library and game.
 * @see RecordingEvent
 */
public interface RecordingListener {
	/**
	 * Called by player once per event that was recorded.
	 * @param event Played event.
	 */
	void onEvent(RecordingEvent event);
	
	/**
	 * Is called once when the recording ends. That means that reading all the events
	 * yields no more event or an event with null data.
	 */
	void onEnd();
}
