/*
 * Adds the session token, nick and account ids from a login reply on top of the player data. Only
 * SessionToken is required; the other fields are read through JsonDefaults with fallbacks such as
 * an empty nick and zero ids.
 */
package com.rennonex.android.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennonex.android.base.json.JsonDefaults;

/**
 * helper class to keep the login response data
 */
public class LoginResponse extends PlayerInfo
{
	public String sessionToken;
	public String userNick;
	public int referrerId;
	public int partnerId;
	public int playerId;
	public boolean isVirtualGoodsConsumer;
	public long lastSuccessfulLogin;
	
	/**
	 * Error-path constructor: only returnCode is set, so every other field keeps its Java default
	 * of null, zero or false.
	 */
	public LoginResponse( int returnCode )
	{
		super( returnCode );
	}
	
	public LoginResponse( JSONObject jsonObject ) throws JSONException
	{
		super( jsonObject );
		this.sessionToken = jsonObject.getString( "SessionToken" );
		this.userNick = JsonDefaults.optString( jsonObject, "UserNick" , "" );
		this.referrerId = JsonDefaults.optInt( jsonObject, "ReferrerId", 0);
		this.partnerId = JsonDefaults.optInt( jsonObject, "PartnerId", 0 );
		this.playerId = JsonDefaults.optInt( jsonObject, "PlayerId", 0 ); 
		this.isVirtualGoodsConsumer = JsonDefaults.optBoolean( jsonObject, "IsVirtualGoodsConsumer", false );
		this.lastSuccessfulLogin = JsonDefaults.optLong( jsonObject, "LastSuccessfulLogin", 0 );		
	}
}
