/*
 * Builds the game and its feature listener from the slot config stored as
 * "appletconfigparcelable", loading both classes by name. createFeatureListener picks
 * SlotFeatureListener for class names containing ".slot." and GameFeatureListener otherwise.
 * createGame builds the skin string, instantiates the configured class, and gives it a session and
 * args.
 */
package com.rennonex.android.main;

import android.app.Activity;
import android.os.Bundle;

import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.locale.LocaleUtils;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.mynovo.R;

import java.util.Locale;

public class GameFeatureFactory {

    /**
     * On any reflection failure, an error dialog that finishes the activity is shown and null is
     * returned, so callers must accept a null listener.
     */
    public static GameFeatureListener createFeatureListener(Bundle config, Activity context) {
    	ShellConfig.Item slotConfig = config.getParcelable("appletconfigparcelable");
        String listenerClassName = "com.rennonex.android.main.GameFeatureListener"; 
        
        if(slotConfig.className.contains(".slot.")) {
			listenerClassName = "com.rennonex.android.main.SlotFeatureListener";
		}

        GameFeatureListener listener = null;
        try {
        	listener = (GameFeatureListener) Class.forName(listenerClassName).newInstance();
        } catch (Exception e) {
        	MessageHelper.showDialog(context, "Class not found: " + listenerClassName, Severity.ERROR, R.string.ok, -1, new FinishActivityRunnable(context), null);
        	GameLog.logException(e);
        }

        return listener;
    }
    public static final PanZoomController createGame(Bundle config)
    {
        ShellConfig.Item slotConfig=(ShellConfig.Item) config.getParcelable("appletconfigparcelable");

        config.getStringArrayList("SUPPORTEDLANGS");
        Locale l = LocaleUtils.getLocale();
        l.getLanguage();
        // The resource language key, with the U+2013 dash replaced by a hyphen and lower-cased in
        // the current locale, is put after the optional prefix; for example, prefix "m_" and key
        // "DE" give "m_de", and a skin "gold" then makes "m_de,gold".
        String greentubelang = GameActivity.getContext().getString(R.string.java_language_key).replace("\u2013", "-");
        
        String language = "";
        if(slotConfig.mobileLanguagePrefix != null) {
        	language = slotConfig.mobileLanguagePrefix + greentubelang.toLowerCase(l);
        } else {
			language = "" + greentubelang.toLowerCase(l);
		}
        if(slotConfig.skin != null && !slotConfig.skin.equals("")) {
        	language += ","+slotConfig.skin;
        }

        String className=slotConfig.className;

        // An empty class name throws IllegalArgumentException, and any instantiation failure
        // becomes a RuntimeException, so past the try block slotGame is not null.
        if(className.equals(""))
            throw new IllegalArgumentException("ERROR> No classname specified");

        PanZoomController slotGame=null;
        try
        {
            Class<?> ic = Class.forName(className);
            slotGame= (PanZoomController) ic.newInstance();
        }
        catch (Exception e)
        {
            throw new RuntimeException("slot client not found");
        }

        if(slotGame!=null)
        {
            slotGame.setConfig(slotConfig);
            // The built string replaces "skin" in the caller's Bundle before the session reads the
            // config.
            config.putString("skin", language);
	        boolean online = config.getBoolean("ONLINE");
            // SessionFactory's sessions play offline; an online config gets AndroidSessionOnline.
            // Offline with no session, the game gets neither a session nor args.
            AppletSessionBase session = online ? null : SessionFactory.createSession(config);
            if(session == null && online) {
            	session = new AndroidSessionOnline(config);
            }
            if(session != null) {
            	slotGame.setSession(session);
            	slotGame.setArgs(session.buildAppletArgs(config));
            }
        }
        return slotGame;
    }
}
