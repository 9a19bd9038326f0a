package com.rennonex.android.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennonex.android.base.json.ByteEncoder;
import com.rennonex.android.base.json.JsonParseException;

public class ItemResponse extends ResponseBase
{
	public int itemTypeId;
	public int itemId;
	public String gameId;

	public long funMoney;
	public JSONObject relayData;    // decoded RelayData
	
	/**
	 * Builds a response without JSON; relayData may be null.
	 */
	public ItemResponse( int returnCode, int itemTypeId, int itemId, String gameId, long funMoney, JSONObject relayData )
	{
		super( returnCode );

		this.itemTypeId = itemTypeId;
		this.itemId = itemId;
		this.gameId = gameId;
		this.funMoney = funMoney;
		this.relayData = relayData;
	}

	public ItemResponse( JSONObject jsonObject ) throws JSONException
	{
		super( jsonObject );
		this.itemTypeId = jsonObject.getInt( "ItemTypeId" );
		this.itemId = jsonObject.getInt( "ItemId" );
		// An absent GameId or a JSON null leaves gameId null.
		if ( !jsonObject.isNull( "GameId" ) )
			this.gameId = jsonObject.getString( "GameId" );
		this.funMoney = jsonObject.getLong( "FunMoney" );

		// the relay data arrives encoded and holds a JSON object
		String relayString = jsonObject.getString( "RelayData" );
		JSONObject relayObject;
		try
		{
			// The decoded bytes are turned into text with the platform default charset.
			String json = new String( ByteEncoder.decode( relayString ) );
			relayObject = new JSONObject( json ); // this is the sub object
			this.relayData = relayObject; // assign
		}
		catch (JsonParseException e)
		{
			e.printStackTrace();
		} catch (JSONException je)
		{
			// even if the relay data is broken, the other keys have already been assigned
			this.relayData = null;
		}
	}
}
