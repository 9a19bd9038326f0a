package com.rennonex.ui.widget;

import com.rennonex.graphics.TextMeasurer;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Hashtable;

/// The ResourceCache class is a caching repository for resources. It is required
/// to keep track of all resources loaded by the game for fast access and a well-known
/// resource set.
public class ResourceCache {

	/*** internal data ***/

	/** the base path for any relative filename */
	protected final String basePath;

	/** reference to the graphics renderer */
	protected final GraphicsRenderer factory;

	/*** cache for font sizes ***/
	protected final Hashtable fontCache;


	/*** Constructor ***/
	ResourceCache(String basePath, GraphicsRenderer factory) {
		this.factory = factory;
		this.basePath = basePath;
		fontCache = new Hashtable();
	}

	/**
	 * A limit of 0 or less is ignored. The width is tested against the fixed sample "Some words".
	 */
	private boolean isWithinLimits(TextMeasurer font, int width, int height) {
		return ( width<=0 || font.measureWidth("Some words")<=width)
				&& (height<=0 || font.getLineHeight() <= height);
	}


/*** Get a font from the given attributes and pick the size where the maximum width / height is not exceeded. ***/
	public TextMeasurer getFont(String name, boolean bold, boolean italic, int minSize, int maxWidth, int maxHeight) {

		TextMeasurer font;

		// create font spec and try looking it up in the cache first
		StringBuffer sb = new StringBuffer()
				.append("font:").append(name).append("_").append(minSize).append(bold ? "b" : "-")
				.append(maxWidth).append(italic ? "i" : "-").append(maxHeight);
		// The key holds the size and both limits, so bold, non-italic arial at size 12 with width
		// 300 and height 40 becomes "font:arial_12b300-40", and each combination is cached
		// separately.
		String identifier = sb.toString();
		if (fontCache.containsKey(identifier)) {
			font = (TextMeasurer)fontCache.get(identifier);
		}

		// create and resolve the font spec
		else {
			// The warning does not stop the font from loading.
			if (!name.equals("arial")  &&  !name.equals("arial black") && !name.equals("augusta_mod_1v") && !name.equals("baske18_mod_01_1v") && !name.equals("buckingham_mod_01_1v")
					&& !name.equals("verdana")  &&  !name.equals("georgia") && !name.equals("times new roman")
					&& !name.equals("courier new"))
				logWarning("WARNING: Non web-safe font is used: " + name);


			// honour the max width / height given
			if ((maxWidth > 0) || (maxHeight > 0)) {
				// Grows the size from 1 until the next size breaks a limit and keeps the last one
				// that fit. Size 1 is kept even if it already breaks one.
				font = factory.loadFont(name, bold, italic, 1);
				for (int i = 2; ; i++) {
					TextMeasurer larger = factory.loadFont(name, bold, italic, i);
					if (!isWithinLimits(larger, maxWidth, maxHeight))
						break;
					font = larger;
				}
				// Only fitted fonts are cached; with both limits 0 the font is loaded again at
				// minSize on every call.
				fontCache.put(identifier, font);
			}

			// load the font freshly at the given settings
			else
				font = factory.loadFont(name, bold, italic, minSize);
		}

		return font;
	}





	/*** Cleanup the entire cache at once. ***/
	public void clear() {
		fontCache.clear();
	}





	/*** internal operations ***/

	/**
	 * Looks up a resource in this cache.
	 * @param name the name of the resource to hook up.
	 * @return the wanted resource, null if not cached
	 */
	protected Object lookup(String name) { return null; }

	/***
	 * Resolves the given name to cope with fallback-paths etc.
	 * @param name the name to resolve.
	 * @return the resource to use
	 */
	protected String resolveName(String name) { return name; }

	/**
	 * Logs a warning in this environment.
	 * @param message  the message to log.
	 */
	protected void logWarning(String message) { System.out.println(message); }





	/**
	 * Checks whether the referenced object is known to this cache.
	 * @param name  the objects name
	 * @return whether the object is known
	 */
	public boolean isLoaded(String name) {
		name = resolvePath(name);
		// Pending items count too, so true means requested, not finished.
		return lookup(name) != null;
	}


	/**
	 * Get a specific video which has already been triggered for loading.
	 */
	public Animation2 getLoadedVideo(String name) {

		// strip a frame suffix given after '#'
		{
			int phashIndex = name.indexOf("#");
			if (phashIndex>0 && phashIndex<name.length()-1) {
				name = name.substring(0, phashIndex);
			}
		}

		// resolve the full resource path
		name = resolvePath(name);

		// resolve the requested resource and check its availability
		Animation2 resource = (Animation2)lookup(name);
		Log2.checkCondition(resource != null, "Video " + name + " wasn't triggered for loading.");

		return resource;
	}






	public LineReader getLoadedText(String name) {

		// resolve the full resource path
		name = resolvePath(name);

		// resolve the requested resource and check its availability
		LineReader resource = (LineReader)lookup(name);
		Log2.checkCondition(resource != null, "Text file " + name + " wasn't triggered for loading.");

		return resource;
	}






	public ImageAsset getLoadedImage(String name) {

		// resolve the full resource path
		name = resolvePath(name);

		// resolve the requested resource and check its availability
		ImageAsset resource = (ImageAsset)lookup(name);
		Log2.checkCondition(resource != null, "Image " + name + " wasn't triggered for loading.");

		return resource;
	}






	public SoundClip getLoadedSound(String name) {

		// resolve the full resource path
		name = resolveName(resolvePath(name));

		// resolve the requested resource and check its availability
		SoundClip resource = (SoundClip)lookup(name);
		// Resolves through resolveName like getSound, so the key matches the .ogg or .wav variant
		// found.
		Log2.checkCondition(resource != null, "Sound " + name + " wasn't triggered for loading.");

		return resource;
	}


	/*** Resolve a pathname. ***/
	protected String resolvePath(String name) {
		// URLs pass unchanged and absolute paths are canonicalized. Other names are appended to
		// basePath as they are, so basePath needs its own trailing separator.
		name = name.startsWith("http://") || name.startsWith("https://") ? name
				: name.startsWith("/")  ? Utils.canonicalPath(name)
				:Utils.canonicalPath(basePath.concat(name));
		return name;
	}
}
