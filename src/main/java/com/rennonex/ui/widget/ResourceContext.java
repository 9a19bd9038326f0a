package com.rennonex.ui.widget;

import com.rennonex.android.base.text.StringResourceMapping;
import com.rennonex.android.main.GameActivity;
import com.rennonex.logging.Log2;

/**
 * Holds the resource manager, sound player and timer shared by UI elements, together
 * with the active ConfigFile and an optional fallback Localizer used to look up strings.
 */
public class ResourceContext
{
	/*******************************************************************************
	* Fields
	***********************************************************/

	/** The resource manager used to load resources */
	private final ResourceProvider resourceManager;

	/**
	 * The SoundPlayer to be used when instantiating elements that require sound
	 * playback
	 */
	private final SoundPlayer soundPlayer;

	/**
	 * The Timer used to schedule jobs to be performed at specific frame times or time
	 * intervals
	 */
	private final TaskScheduler timer;

	/** Active configuration file, if any. Can be cleared if UI file changes. */
	private ConfigFile config;

	/** Fallback Localizer used by getFallbackString(), may be null. */
	private Localizer fallback;

	/*******************************************************************************
	* Methods
	***********************************************************/

	/** Initialize the instance with parameters. */
	public ResourceContext(ResourceProvider manager, SoundPlayer soundPlayer, TaskScheduler timer)
	{
		this(manager, soundPlayer, timer, null);
	}

	/** Initialize the instance with parameters. */
	public ResourceContext(ResourceProvider manager, SoundPlayer soundPlayer, TaskScheduler timer, Localizer fallback)
	{

		// Null arguments are only logged and are stored anyway, so the getters can return null.
		if (manager == null)
		{
			Log2.debug("ResourceManager is null");
		}
		if (soundPlayer == null)
		{
			Log2.debug("SoundPlayer is null");
		}
		if (timer == null)
		{
			Log2.debug("Timer is null");
		}
		// store basic parameters for quick access
		this.resourceManager = manager;
		this.config = null;
		this.soundPlayer = soundPlayer;
		this.timer = timer;
		this.fallback = fallback;
	}

	public ResourceProvider getResourceManager() {
		return this.resourceManager;
	}

	public String localize(String string) {
		if (string == null) {
			return null;
		}
		// Example: "${title}" looks up "android_title". A platform string takes precedence over
		// the config. Without a config the input comes back unchanged.
		String localized = StringResourceMapping.lookupString(GameActivity.getInstance(), "android_"+string.replace("${","").replace("}",""));
		if (localized != null) {
			return localized;
		}
		if (config != null) {
			return config.expandVariables(string);
		}
		return string;

	}

	public void setConfig(ConfigFile config) {
		this.config = config;
	}

	public ConfigFile getConfig() {
		return this.config;
	}

	/**
	 * Look up a string in the fallback Localizer, or return null if there is none.
	 */
	public String getFallbackString(String name)
	{
		if (this.fallback == null)
		{
			return null;
		}
		else
		{
			return this.fallback.getArg(name);
		}
	}

	public SoundPlayer getSoundPlayer() {
		return this.soundPlayer;
	}

	public TaskScheduler getTimer() {
		return this.timer;
	}

	/** Drop the references to the config file and the fallback Localizer. */
	public void reset() {
		this.config = null;
		this.fallback = null;
	}

}
