/*
 * Player account and balance data parsed from a server reply. FunMoney, LanguageCode, Newsletter
 * and HasAcceptedGTC are required, since getLong, getString and getBoolean throw JSONException
 * when a key is absent. The other fields are read through JsonDefaults with fallbacks such as
 * "???" for the currency code. An AccountType code of 2 maps to ANONYMOUS; any other or missing
 * value maps to REGULAR.
 */
package com.rennonex.android.base.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rennonex.android.base.json.JsonDefaults;

public class PlayerInfo extends ResponseBase
{
	public String email;
	public long funMoney;
	public long realMoney;
	public long bonusMoney;
	public String currencyCode;
	public String currencySymbol;
	@Deprecated
	public String languageCode;
	public boolean newsletter;
	public boolean hasAcceptedGtc;
	public AccountType accountType;
	
	public PlayerState playerState;

	/**
	 * Maps a process name String to its PlayerPermission; this is a raw type, so values must be
	 * cast when read.
	 */
	public HashMap processPermissions;
	
	
	/**
	 * Constructor to be used for conveying broken results (or when using the error constructor)
	 */
	public PlayerInfo(int returnCode)
	{
		super(returnCode);
	}

	public PlayerInfo( JSONObject jsonObject ) throws JSONException
	{
		super( jsonObject );
		this.email = JsonDefaults.optString( jsonObject, "Email", "" );
		this.funMoney = jsonObject.getLong( "FunMoney" );
		this.realMoney = JsonDefaults.optLong( jsonObject, "RealMoney", 0 );
		this.bonusMoney = JsonDefaults.optLong(jsonObject, "BonusMoney", 0 );
		this.currencyCode = JsonDefaults.optString( jsonObject, "CurrencyCode", "???" ); // defaults come into handy in case we cannot get that entity.
		this.currencySymbol = JsonDefaults.optString( jsonObject, "CurrencySymbol", "?" );
		
		this.languageCode = jsonObject.getString( "LanguageCode" );
		this.newsletter = jsonObject.getBoolean( "Newsletter" );
		this.hasAcceptedGtc = jsonObject.getBoolean( "HasAcceptedGTC" );
		
		int accountType = JsonDefaults.optInt( jsonObject, "AccountType", -1 );
		if ( accountType == 2 )
			this.accountType = AccountType.ANONYMOUS;
		else
			this.accountType = AccountType.REGULAR;
		
		// PlayerState is the enum index, so the default 1 maps to PLAYER_STATE_ACTIVE; a value
		// outside 0..6 makes fromOrdinal throw ArrayIndexOutOfBoundsException.
		this.playerState = PlayerState.fromOrdinal( JsonDefaults.optInt( jsonObject, "PlayerState", 1 ) ); // default: active
		// After this constructor the map is never null; it stays empty when
		// "PlayerProcessPermissions" is absent or JSON null.
		processPermissions = new HashMap();
		if ( !jsonObject.isNull( "PlayerProcessPermissions" ) )
		{ 
			JSONArray array = jsonObject.getJSONArray( "PlayerProcessPermissions" );
			int len = array.length();
			for ( int i = 0; i < len; i++ )
			{
				JSONObject element = array.getJSONObject(i);
				PlayerPermission pp = new PlayerPermission();
				String processName = element.getString("Process");
				pp.viewPermission = element.getBoolean("ViewPermission");
				pp.writeExecutePermission = element.getBoolean("WriteExecutePermission");;
				// A repeated process name keeps the permissions of its last entry.
				processPermissions.put( processName, pp );
			}
		}
	}
}
