/*
 * Abstract ServiceConfig base that reports device, locale and app data from a weakly held Context.
 * getDeviceDetails joins build fields, screen size and memory into one "#"-separated string.
 * getClientDetails returns the same kind of data as a JSON object, but only when the context is an
 * Activity; otherwise it returns null. Once the context has been collected, details carry "*no
 * activity*" and getAppVersion returns "?".
 */
package com.rennonex.android.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;

import com.rennonex.android.base.locale.DeviceAlias;
import com.rennonex.android.base.locale.LocaleUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Helper class to retrieve the current DeviceInfo data from a specific device.
 */
public abstract class DeviceInfo implements ServiceConfig
{
	/**
	 * Held weakly so this object does not keep the Context alive; get() can return null after the
	 * Context has been collected.
	 */
	WeakReference contextRef;
	
	public DeviceInfo(Context context)
	{
		this.contextRef = new WeakReference(context);
	}
	
	@Override
	public String getDeviceAlias()
	{
		return new DeviceAlias((Context)contextRef.get()).getAlias().toString();
	}

	@Override
	public String getDeviceDetails()
	{
		// Example result: "armeabi-v7a#Maker#Model#480x800#123456 bytes
		// avail#MemoryClass:64#AndroidAPI#19", where the screen part appears only for an Activity
		// and the memory parts only when a context is present.
		StringBuilder sb = new StringBuilder();
		sb.append(Build.CPU_ABI);
		sb.append("#");
		sb.append(Build.MANUFACTURER);
		sb.append("#");
		sb.append(Build.MODEL);
		
		Context context = (Context)contextRef.get();
		if ( context != null )
		{
			// The screen size comes from the window manager, which only an Activity offers, so
			// other contexts leave out the WxH field.
			if ( context instanceof android.app.Activity )
			{
				Display display = ((android.app.Activity)context).getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				
				sb.append("#"); sb.append(width); sb.append("x"); sb.append(height);
			}
			
			android.app.ActivityManager am = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);

			// availMem is the system's available memory in bytes; getMemoryClass is the per-app
			// heap limit in megabytes.
			sb.append("#"); sb.append( mi.availMem ); sb.append(" bytes avail");
			
			int memoryClass = am.getMemoryClass();
			sb.append("#"); sb.append("MemoryClass:");  sb.append( memoryClass );
		}
		else
		{
			// ok, the later calls will not work
			sb.append( "#" ); sb.append( "*no activity*" );
		}
		
		// The API level is appended in every case, so the string always ends with
		// "#AndroidAPI#<level>".
		sb.append( "#" ); sb.append( "AndroidAPI" ); 
		sb.append( "#" ); sb.append( android.os.Build.VERSION.SDK_INT );

		return sb.toString();
	}

	
	// TODO: can we reuse some lower level code for this?
	/**
	 * @return the client details, or null if there is no activity or the data could not be written.
	 */
	@Override
	public JSONObject getClientDetails()
	{
		JSONObject result = null;

		try
		{
			Context context = (Context)contextRef.get();
			if ( context != null )
			{
				if ( context instanceof Activity )
				{
					// ok, we have an activity - we can get more!
					result = new JSONObject();
					
					// Manufacturer, model, screen size, size bucket and density are read from the
					// base package's DeviceInfo, which is built from the Activity.
					com.rennonex.android.base.DeviceInfo deviceInfo = new com.rennonex.android.base.DeviceInfo( (Activity)context, null );
					
					result.put("CpuType", android.os.Build.CPU_ABI);
					result.put("Manufacturer", deviceInfo.manufacturer);
					result.put("Model", deviceInfo.model);
					
					result.put("ScreenWidth", deviceInfo.screenWidth); 
					result.put("ScreenHeight", deviceInfo.screenHeight);
					
					result.put("DeviceSize", deviceInfo.screenSizeBucket );
					result.put("ScreenDpi", deviceInfo.densityDpi);
					
					result.put( "SdkVersion", Build.VERSION.SDK_INT ); // value type: int
					result.put( "OsVersion" , "Android " + Build.VERSION.RELEASE ); // value type: string
					
					android.app.ActivityManager am = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
					am.getMemoryInfo(mi);
					
					result.put("MemoryAvailable", mi.availMem); // num
					result.put("MemoryClass", am.getMemoryClass() ); // num
					// This is the only exit with a non-null result; a plain Context, a collected
					// context or a JSONException all fall through to null.
					return result;
				}
			}
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
	
		return null;
	}

	@Override
	public String getCountryCode()
	{
		// Fallback order: the locale's country if it is non-empty, "AT" when the locale has no
		// country, and "DE" only if the lookup throws NullPointerException.
		String result = "DE"; // default
		
		try
		{
			result = LocaleUtils.getLocale().getCountry();
			if ( "".equals( result) )
				result = "AT";
		}
		catch ( NullPointerException e )
		{
			// keep the default
		}
		return result;
	}
	
	@Override
	public String getLanguageCode()
	{
		Locale locale = LocaleUtils.getLocale();
		// Example: language "de" and country "AT" give "de-AT"; a locale without a country yields
		// "de-".
		String result = String.format("%s-%s", locale.getLanguage(), locale.getCountry() );
		return result;
	}	

	@Override
	public String getAppVersion()
	{
        // "?" is returned when the context is gone or the package lookup fails.
        String versionCode = "?";

        Context context = (Context)contextRef.get();
		if ( context == null )
			return versionCode;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode is the integer build number, not the display version name.
			versionCode = String.valueOf( packageInfo.versionCode );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}
		return versionCode;
	}
	
	@Override
	public String getApplicationId()
	{
		// Example: package "a.b.c" gives "a.b.c_android".
		return ((Context)contextRef.get()).getPackageName() + "_android";
	}
}
