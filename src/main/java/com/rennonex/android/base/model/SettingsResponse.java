/*
 * Settings reply: if the settings list fails to parse, settings is left null, while a missing
 * ReturnCode still throws.
 */
package com.rennonex.android.base.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponse extends ResponseBase
{
	public GameSettings settings;
	
	public SettingsResponse( JSONObject jsonObject ) throws JSONException
	{
		super( jsonObject );
		try
		{
			this.settings = new GameSettings( jsonObject );
		}
		catch ( JSONException je )
		{
			// the settings could not be parsed
			settings = null;
		}
	}

}
