/*
 * Replays a recorded event stream into the applet. Mouse and wheel events go to its event
 * dispatcher, key-press events to updateRoundTime with a null first argument, and server packets
 * to the connection's packetsReceived. Screenshot events are compared with the applet's
 * saveState() bytes only when compareScreenshots is set; other event types are ignored. At the end
 * of the stream it calls onRelease and then handleErrorState.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.logging.Log2;
import com.rennonex.recording.RecordingEvent;
import com.rennonex.recording.RecordingEventKeyPressed;
import com.rennonex.recording.RecordingEventMouse;
import com.rennonex.recording.RecordingEventMouseWheel;
import com.rennonex.recording.RecordingEventScreenShot;
import com.rennonex.recording.RecordingEventServerPackets;
import com.rennonex.recording.RecordingListener;

/** this handler interprets events from a recording event stream. */
class ServerMessageListener implements RecordingListener
{
	private ClientCasinoApplet applet;
	private boolean compareScreenshots;
	
	/** constructor */
	public ServerMessageListener (ClientCasinoApplet applet, boolean compareScreenshots)
	{
		this.applet = applet;
		this.compareScreenshots = compareScreenshots;
	}
	
	/** @see RecordingListener */
	@Override
	public void onEnd ()
	{
		applet.onRelease ();
		applet.handleErrorState ();
	}
	
	/** @see RecordingListener */
	@Override
	public void onEvent (RecordingEvent e)
	{
		if (e instanceof RecordingEventMouse)
			applet.getEventDispatcher ().dispatch (((RecordingEventMouse) e).toMouseEvent ());
		else if (e instanceof RecordingEventMouseWheel)
			applet.getEventDispatcher ().dispatch (((RecordingEventMouseWheel) e).toMouseWheelEvent ());
		else if (e instanceof RecordingEventKeyPressed)
			applet.updateRoundTime (null, ((RecordingEventKeyPressed) e).getKey (), ((RecordingEventKeyPressed) e).getValue ());
		else if (e instanceof RecordingEventServerPackets)
			applet.getConnection ().packetsReceived (((RecordingEventServerPackets) e).getPackets ());
		else if (e instanceof RecordingEventScreenShot && compareScreenshots)
		{
			// Only the length of the fresh state is walked, so recorded bytes beyond it are never
			// compared; e.g. 10 new bytes against 12 recorded checks indexes 0 to 9.
			byte [] ssNew = applet.saveState ();
			byte [] ssRec = ((RecordingEventScreenShot) e).getData ();
			// Recorded bytes missing past the end of the recorded data count as differing. Every
			// differing byte reports its own failed check.
			for (int i = 0; i < ssNew.length; ++i)
				if (i >= ssRec.length || ssNew [i] != ssRec [i])
					Log2.checkCondition (false, "Screenshots not matching");
		}
	}
}
