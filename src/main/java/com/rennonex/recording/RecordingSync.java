package com.rennonex.recording;

import com.rennonex.ui.widget.TimeWarp;

/**
 * RecordingSync keeps track of time for synchronization of playback and recording. While a
 * recording is played, time is warped to the recorded time; while recording, each time
 * advance is written out as a game tick.
 */
public class RecordingSync extends TimeWarp {
	private int currentTime;
	private RecordingPlayer player;
	private RecordingWriter writer;
	private int startTime;
	private int lastWritten;
	
	public RecordingSync(RecordingWriter writer, RecordingPlayer player) {
		this.writer = writer;
		this.player = player;
		
		currentTime = -1;
		startTime = -1;
	}
	
	@Override
	public int warp(int time) {
		return startTime!=-1?startTime+currentTime:time;
	}
	
	@Override
	public void onAdvance(int time) {
		if (player != null) {
			currentTime = player.advanceTime();

			if ((startTime == -1) && (currentTime != -1)) {
				startTime = time;
			}
		}
		if (writer != null) {
			int realTime = warp(time);
			
			writer.writeTick(realTime - lastWritten);
			lastWritten = realTime;
		}
	}
}
