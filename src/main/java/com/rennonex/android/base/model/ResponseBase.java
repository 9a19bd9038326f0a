/*
 * Base of server replies, holding the return code, which is set directly or read from the required
 * "ReturnCode" key.
 */
package com.rennonex.android.base.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBase
{
	public int returnCode;

	public ResponseBase( int returnCode )
	{
		this.returnCode = returnCode;
	}

	public ResponseBase( JSONObject jsonObject ) throws JSONException
	{
		this.returnCode = jsonObject.getInt( "ReturnCode" );
	}
}
