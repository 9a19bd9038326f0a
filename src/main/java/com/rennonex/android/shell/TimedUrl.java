/*
 * Parses a start time, an end time and a link from one named child object of a JSON root, and
 * reports whether the current time falls before, inside or after that window. Subclasses only
 * choose the element name. On any JSON or URL parse failure both times fall back to -1, the URL is
 * null and isValid returns false.
 */
package com.rennonex.android.shell;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedUrl {
	
	private URL url;
	
	private long endTime;
	
	private long startTime;
	
	protected boolean valid = true;
	
	public TimedUrl(JSONObject aRoot, String aElementName) {
		try {
			endTime = -1;
			startTime = -1;

			// org.json's get throws JSONException when the element is missing, so an absent
			// element also leaves the instance invalid.
			JSONObject voting = (JSONObject)aRoot.get(aElementName);
			if (voting!=null) {
				startTime = voting.getLong("start_time");
				endTime = voting.getLong("end_time");
				String voteUrl = voting.getString("url");
				url = new URL(voteUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			endTime = -1;
			startTime = -1;
			url = null;
			valid  = false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			endTime = -1;
			startTime = -1;
			url = null;
			valid  = false;
		}
	}
	
	/**
	 * 
	 * @return whether the current time (in seconds) lies before, within or
	 *         after the configured time span
	 */
	public ConsentState getAvailability() {
		// Both bounds count as inside the window: with start 100, end 200 and now 200 the result
		// is YES. With both times at -1 the result is NOT_ANY_MORE.
		long currentTime = System.currentTimeMillis() / 1000;
		if(currentTime < startTime) {
			return ConsentState.NOT_YET;
		} else if (currentTime > endTime) {
			return ConsentState.NOT_ANY_MORE;
		} else {
			return ConsentState.YES;
		}
	}
	
	public URL getUrl() {
		return url;
	}

	public boolean isValid() {
		return valid;
	}
}
