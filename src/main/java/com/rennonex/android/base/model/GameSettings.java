/*
 * Turns the server's "Settings" array of Key/Value pairs into named fields. Each entry is compared
 * against every known key, and unknown keys are ignored. When a key repeats, its last value wins.
 * Keys that are never sent leave their field null, or false for ticketType2Supported.
 */
package com.rennonex.android.base.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class to translate the settings keys received from the server into fields.
 */
public class GameSettings {
	public String assetsRootUrl;
	/** Returns the current gtc url as provided by the server.
	 */
	public String gtcUrl;
	
	/** Returns the marketing url of this game
	 */
	public String marketUrl;

	public String motd;
	
	public String bonusAnonymousAccountRegister;
	
	public String bonusAnonymousAccountUpgrade;
	public String bonusSingleOptIn;
	public String bonusDoubleOptIn;
	public String bonusDailyActivity;
	public String bonusAnonymousDailyActivity;
	public String bonus1stLoginOfTheDay;
	public String minFunMoneyFor1stLoginBonus;

	/**
	 * Whether ticket type 2 is supported, as reported by the server.
	 */
	public boolean ticketType2Supported;
	
	public GameSettings(JSONObject jsonObject) throws JSONException {
			// getJSONArray, getJSONObject and getString throw JSONException when "Settings", an
			// element, "Key" or "Value" is missing, so one malformed entry aborts the whole parse.
			JSONArray values = jsonObject.getJSONArray("Settings");
			int len = values.length();
			for(int i=0; i<len; i++) {
				JSONObject settings = values.getJSONObject(i);
				
				String key = settings.getString("Key");
				String value = settings.getString("Value");
				if(key != null && value != null) {
					// assign the keys
					if(key.equals("AssetsRootUrl")) {
						this.assetsRootUrl = value;	
					}
					if(key.equals("GtcUrl")) {
						this.gtcUrl = value;	
					}
					if(key.equals("MarketUrl")) {
						this.marketUrl = value;
					}
					if(key.equals("MotD")) {
						this.motd = value;
					}
					
					if(key.equals("BonusAnonymousAccountRegister")) {
						this.bonusAnonymousAccountRegister = value;
					}
					
					if(key.equals("BonusAnonymousAccountUpgrade")) {
						this.bonusAnonymousAccountUpgrade = value;
					}
					if(key.equals("BonusSingleOptIn")) {
						this.bonusSingleOptIn = value;
					}
					
					if(key.equals("BonusDoubleOptIn")) {
						this.bonusDoubleOptIn = value;
					}
					if(key.equals("BonusDailyActivity")) {
						this.bonusDailyActivity = value;
					}
					if(key.equals("BonusAnonymousDailyActivity")) {
						this.bonusAnonymousDailyActivity = value;
					}
					if(key.equals("Bonus1stLoginOfTheDay")) {
						this.bonus1stLoginOfTheDay = value;
					}
					if(key.equals("MinFunMoneyFor1stLoginBonus")) {
						this.minFunMoneyFor1stLoginBonus = value;
					}
					
					if ( key.equals( FeatureKeys.ticketType2SupportedKey ) )
					{
						// Only the exact lowercase text "true" sets the flag; "True" or "1" leave
						// it false.
						this.ticketType2Supported = "true".equals( value );
					}
				}
			}
 		
	}
	
}
