package com.rennonex.ui.widget;

import android.os.SystemClock;
import android.util.Log;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioFactory;
import com.rennonex.android.audio.AudioInfo;
import com.rennonex.android.audio.AudioInfoTable;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.base.ImageInfo;
import com.rennonex.android.base.ImageInfoTable;
import com.rennonex.android.base.gfx.animation.AnimationSprite;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.renderer.ImageRenderer;
import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.graphics.FontSpec;
import com.rennonex.graphics.IntPair;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to load all resources (images, sounds, videos, ...) for an application.
 * References to resources can be requested from this resource loader. The loader then runs asynchronously,
 * stores resources internally and hands out references to these resources on demand.
 */
public class ResourceLoader extends ResourceCache implements ResourceProvider, Runnable {

	/** reference to the graphics renderer */
	private ImageRenderer renderer;

	/** the info table containing all known image resources */
	private ImageInfoTable imageIndex;

	/** the info table containing all known audio resources */
	private AudioInfoTable audioIndex;

	/// creates a resource loader.
	public ResourceLoader(URL sourceUrl, String basePath, GraphicsRenderer factory, TaskScheduler context, Object lock, GameConfig config) {

		super(basePath, factory);

		this.sourceUrl = sourceUrl;
		this.context = context;
		this.lock = lock;
		this.config = config;

		running = false;
		enabled = false;
		pending = new Hashtable();
		loaded = new Hashtable();

		// create graphics handler
		renderer = RendererFactory.getRenderer();

		imageIndex = new ImageInfoTable(new String[]{"/images.dat", "/images_override.dat"});
		audioIndex = new AudioInfoTable( "/audios.dat");
	}


	/*** internal data ***/

	/// the source URL
	private final URL sourceUrl;

	/// reference to the game's task scheduler
	private final TaskScheduler context;

	/// the access lock
	private final Object lock;

	/// the load listener
	private LoadListener listener;

	/// whether loading is enabled.
	private boolean enabled;

	/// prefix for all loaded filenames
	private String prefix;

	/// the associated configuration
	private final GameConfig config;

	/// whether the loader is currently running.
	private boolean running;

	/// the resources being waited for
	private final Hashtable pending;

	/// definition of all resources which have been loaded
	private final Hashtable loaded;

	/// timestamps to record how much time is spent loading resources
	private long idleTime, startTime;



	/*** helpers ***/

	/// reports the loading progress to the listener.
	private void reportProgress(int total, int ready) {
		// Without a listener, progress is dropped.
		if (listener != null) listener.onProgress(total, ready);
	}

	/// called by the resource loader to flag an item as being complete.
	private void markLoaded(String key, Object resource) {
		// Moves the entry from pending to loaded, so the progress total is the sum of both. With 3
		// still pending and 2 loaded after the move, the listener gets onProgress(5, 2).
		pending.remove(key);
		loaded.put(key, resource);
		reportProgress(pending.size()+loaded.size(), loaded.size());
	}





	///// #################################################################
	///// ########################### WORK ITEMS ##########################
	///// #################################################################

	/// loads all fonts from the given list into the resource loader.
	private boolean loadFonts(Vector names, Vector resources)
	{
		for (int i=0;i<names.size();i++) {
			String name = (String)names.elementAt(i);
			Object resource = resources.elementAt(i);
			if (resource instanceof TextMeasurer) {
				synchronized (lock) {
					// An empty pending table here means it was cleared while this pass ran. The
					// thread clears running and stops instead of filing items from the old copy
					// into loaded.
					if (pending.size()<=0) { running=false; return false; }
					markLoaded(name, resource);
				}
			}
		}
		return true;
	}

	/// loads all the image files from the corresponding list for the given names.
	private boolean loadImages(Vector names, Vector resources)
	{
		// The scale is read once per pass and applies to every image in it.
		float scale = GameActivity.getScale();

		nextImage:
		for (int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			Object resource = resources.elementAt(i);

			if (resource instanceof ImageAsset) {
				ImageAsset image = null;
				image = (ImageAsset) resource;

				// fit the image to the current scale
				boolean isFit = false;
				if (image.name != null)
					try {
						// Fitting only runs for named assets. Running out of memory exits through
						// the activity and ends this thread.
						isFit = fitImage(scale, image, false);
					}
					catch (OutOfMemoryError e) {
						GameActivity.getInstance().exitOnMemoryError();
						return false;     // quit here
					}

				// unless the image is large, wait for it to become available.
				int retry = 0;
				// Large images are not polled; they are marked loaded right away and then dropped
				// from RAM.
				if (!image.isLarge())
					while (true) {
						synchronized (lock) {

							// check whether the image is available
							if (!(image.getPixelWidth() <= 0 || image.getPixelHeight() <= 0)) {
								if (pending.size()<=0) { running=false; return false; }
								markLoaded(name, resource);
								continue nextImage;
							}

							// check the retry counter
							if ((retry++) < 5) {
								try { Thread.sleep(200);} catch (InterruptedException e) {GameLog.logVerbose("SLEEP INTERRUPTED");e.printStackTrace();return false;}  // quit on error
								continue;
							}

							// if we reach here, the load of the image has failed.
							if (!isFit) {
								if (GameLog.debug) GameLog.logVerbose("Error loading image: " + name);
							}
							else {
								if (GameLog.debug) GameLog.logVerbose("Error cutting image to " + image.getColumns() + "," + image.getRows() + ": " + name);
							}
							reportFailure(name);
							// A failed item leaves pending without entering loaded, so lookup no
							// longer finds it and a later request creates a new asset.
							pending.remove(names.elementAt(i));
							continue nextImage;
						}
					}

				// mark the image as loaded
				markLoaded(name, resource);

				// remove image from RAM
				image.unload();
			}
		}

		return true;
	}

	/// loads all text files from the list
	private boolean loadTexts(Vector names, Vector resources)
	{
		for (int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			Object resource = resources.elementAt(i);
			if (resource instanceof LineReader) {
				boolean success;
				InputStream is;
				try {
					is = FileFactory.openStream(name, false);
					((LineReader)resource).loadLines(is);
					success = true;
				} catch (IOException e) {
					if (GameLog.debug) GameLog.logVerbose("Error loading text file: " + name);
					e.printStackTrace();
					success = false;
				}
				// The outcome is recorded only while pending is non-empty; an empty table ends the
				// thread as in loadFonts.
				synchronized (lock) {
					if (pending.size() > 0) {
						if (success)
							markLoaded(name, resource);
						else {
							reportFailure(name);
							pending.remove(names.elementAt(i));
						}
					}
					else {
						running = false;
						return false;
					}
				}
			}
		}
		return true;
	}

	/// loads all sounds from the list.
	private boolean loadSounds(Vector names, Vector resources)
	{
		for (int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			Object resource = resources.elementAt(i);
			if (resource instanceof SoundClip) {
				// 200 marks success. It is set only when play returns without an exception; any
				// other value reports a failure.
				int code = 400;
				try {
					//load sound spec
					if (GameActivity.getGame()==null) { synchronized (lock) { running = false; } return false; }
					AudioInfo audioInfo = audioIndex.getInfo(name);

					AudioFactory.play(GameActivity.getGame().getContext(), name, resource, audioInfo);
					code = 200;

				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				synchronized (lock) {
					if (pending.size() > 0) {
						if (code == 200)
							markLoaded(name, resource);
						else {
							reportFailure(name);
							pending.remove(names.elementAt(i));
						}
					}
					else {
						running = false;
						return false;
					}
				}
			}
		}
		return true;
	}

	/// loads the animations
	private boolean loadVideos(Vector names, Vector resources)
	{
		for (int i=0; i<names.size(); i++) {
			String name = (String)names.elementAt(i);
			Object resource = resources.elementAt(i);

			// Animations need no work here; they only move from pending to loaded.
			if (resource instanceof Animation2) {
				synchronized (lock)
				{
					if (pending.size()<=0) { running=false; return false; }
					markLoaded(name, resource);
				}
			}
		}
		return true;
	}

	/// creates a new sound clip.
	private SoundClip newSound()
	{
		return AudioFactory.createItem(AudioEngine.getType(), lock);
	}




	///// ///////////////////////////////
	///// ###### HANDLE FAILURES ######
	///// ///////////////////////////////
	private void reportFailure(String url) {
		Log2.debug("failed " + url);
		if (listener!=null) listener.onFailure(url);
	}




	///// ###############################################
	///// ############## full-size loads ################
	///// ###############################################

	/*** Load images with different options. ***/

	@Override
	public ImageAsset getImage(String name, int columns, int rows, boolean downsample) {
		// -1 thresholds make prepareImage take the cell size from the image index.
		return getImage(name, columns, rows, downsample, -1, -1);
	}

	@Override
	public ImageAsset getImage(String name, int columns, int rows, boolean downsample, int stripThreshold, int rowThreshold) {
		// If preparing fails, the same name is retried with its last extension swapped for .gif,
		// then .jpg, then .png, so "reel.bmp" tries "reel.gif", "reel.jpg" and "reel.png".
		// prepareImage returns null only when it catches a NullPointerException.
		ImageAsset newItem = prepareImage(name, columns, rows, downsample, stripThreshold, rowThreshold);
		if (newItem == null) {
			String[] filenameparts = name.split("\\.");
			String extension = "." + filenameparts[filenameparts.length-1];
			newItem = prepareImage(name.replace(extension, ".gif"), columns, rows, downsample, stripThreshold, rowThreshold);
			if (newItem == null) {
				newItem = prepareImage(name.replace(extension, ".jpg"), columns, rows, downsample, stripThreshold, rowThreshold);
			}
			if (newItem == null) {
				newItem = prepareImage(name.replace(extension, ".png"), columns, rows, downsample, stripThreshold, rowThreshold);
			}
		}
		return newItem;
	}

	/*** Create the wanted items or return the already requested resources. ***/

	/// prepares an image resource and returns the descriptor
	private ImageAsset prepareImage(String name, int columns, int rows, boolean downsample, int stripThreshold, int rowThreshold)
	{
		try {
			// check whether the filename is given
			Log2.checkCondition((name != null && !name.equals("null")), "filename = '" + name + "'");

			// A null or empty name yields a 1x1 asset that is neither queued nor cached.
			if (name == null || name.length() == 0) {
				return new ImageAsset(1, 1);
			}

			// resolve the image path into a valid form
			String path = resolvePath(name);

			// fetch parameters from index if requested
			if (stripThreshold == -1 || rowThreshold == -1) {
				// Cell size comes from the indexed image size: 600x200 with 3 columns and 2 rows
				// gives 200x100, and downsampling halves the row height to 50. columns and rows
				// must be non-zero here.
				ImageInfo imageInfo = imageIndex.getImageInfo(path);
				if (imageInfo != null) {
					stripThreshold = imageInfo.size.x / columns;
					rowThreshold = imageInfo.size.y / rows;
					if (downsample) rowThreshold /= 2;
				}
			}

			// check if the resource already exists.
			ImageAsset resource = (ImageAsset)lookup(path);

			// create the resource
			if (resource == null) {
				resource = new ImageAsset();
				resource.name = path;
				resource.downsample = downsample;
				resource.columns = columns;
				resource.rows = rows;
				// Non-positive thresholds leave the asset's default cell size.
				if (stripThreshold > 0) resource.cellWidth = stripThreshold;
				if (rowThreshold > 0) resource.cellHeight = rowThreshold;

				// enlist the resource as being loaded
				pending.put(path, resource);
			}

			// check the resources' sub image count
			else
				Log2.checkCondition( !(columns != resource.columns ||
						rows != resource.rows ||
						downsample != resource.downsample),
						"WARNING: wrong image parts for " + path + ". " +
								"Was previously [" + resource.columns + ", " +
								resource.rows + ", " + resource.downsample + "] " +
								"but is here [" + columns + ", " + rows + ", " + downsample + "]");

			// restart the loader if its not running
			startLoading();

			return resource;
		}
		catch (NullPointerException e) { Log.w("Could not find image " + name, e); }
		return null;
	}



	/// starts the loader thread unless it is already running.
	public void startLoading() {
		// A thread is started only while running is false; the thread clears the flag itself once
		// pending runs empty.
		synchronized (lock) {
			if (!running) {
				running = true;
				new Thread(this, "ResourceLoader").start();
			}
		}
	}



	///// ########################################################
	///// ################ PUBLIC OPERATIONS ############################
	///// ########################################################

	/// assigns the load listener.
	@Override
	public void setListener(LoadListener obj) {
		listener = obj;
	}

	/// sets the prefix for loaded filenames.
	public void setPrefix(String prefix) { this.prefix = prefix; }

	/// loads the given font into the list.
	@Override
	public void loadFont(String name, boolean bold, boolean italic) {

		// create the font based on the name
		StringBuilder identifier = new StringBuilder()
				.append("font:").append(name).append("_")
				.append(bold ? "b" : "-")
				.append(italic ? "i" : "-");
		// The font is always created at size 20 and queued under a key such as "font:arial_b-" for
		// bold, non-italic. No loader is started here, so it is picked up by the next pass of a
		// running or later-started loader.
		TextMeasurer resource = factory.getCanvas().createPaint(new FontSpec(name, 0, 20.0F));
		pending.put(identifier.toString(), resource);
	}

	/// enables the resource loader for actual loading.
	public void setEnabled(boolean value)  {
		enabled = value;
	}




	///// ###############################################
	///// ################# SWITCHES ####################
	///// ###############################################

	/// fits an image using the given scaling factor.
	protected boolean fitImage(float scale, ImageAsset image, boolean forceRebuild) {

		// calculate new image size.
		int width = - 1;
		int height = -1;
		ImageInfo loadedData = imageIndex.getImageInfo(image.name);
		if (loadedData != null) {
			// The target size is the indexed size times scale, so 300x200 at 0.5 gives 150x100. It
			// stays -1 if the image is not indexed.
			width = (int)(loadedData.size.x * scale);
			height = (int)(loadedData.size.y * scale);
		}
		else {
			GameLog.logVerbose(String.format("WARNING> image %s not found in images.dat. improvising...", image.name));
		}

		// prefer a png image over a downsampled strip if one exists
		String requestedName = image.name;
		// For a downsampled request, an existing .png with the same base name replaces the file
		// and turns downsampling off. The asset's name changes, so "reel.jpg" becomes "reel.png".
		if (image.downsample) {
			int idx = image.name.lastIndexOf('.');
			String alternateFileName = image.name.substring(0, idx) + ".png";
			if (FileFactory.exists(alternateFileName)) {
				image.name = alternateFileName;
				image.downsample = false;
			}
		}

		// get the target size.

		if (loadedData != null)  {

			// fix height
			if (loadedData.scale) {
				int multiFactor = (image.downsample ? 2 : 1) * image.rows;
				// Rounds the height up to a multiple of rows, doubled when downsampling: 101 with
				// 4 rows gives 104.
				if (multiFactor > 1 && height % multiFactor != 0) height += (multiFactor - height % multiFactor);

				// fix width
				int columns = image.columns;
				// The width is rounded the same way: 301 with 3 columns gives 303.
				if (columns > 1 && width % columns != 0) width += (columns - width % columns);
			}

			// no scaling was requested
			else {
				// -1 leaves the size to the renderer.
				width = -1;
				height = -1;
			}
		}

		// generate the image
		BitmapImage nativeImage = render(image.name, width, height, forceRebuild);

		// ensure the owner is defined
		String ownerFilename = resolvePath(requestedName);
		// The owner is looked up by the name originally requested, not by a substituted .png.
		// Unindexed images get an owner with the rendered size and scaling off.
		nativeImage.owner = imageIndex.getImageInfo(ownerFilename);
		if (nativeImage.owner == null) {
			nativeImage.owner = new ImageInfo();
			nativeImage.owner.size = new IntPair(nativeImage.getWidth(), nativeImage.getHeight());
			nativeImage.owner.scale = false;
		}

		// rescale the image only if the index allows scaling
		if (loadedData != null && loadedData.scale) {

			// get the real image size of the loaded item.
			int actualWidth = nativeImage.getWidthFor(null);
			int actualHeight =nativeImage.getHeightFor(null);

			// shrink the image if it is larger than the target size
			if (width < actualWidth  &&  height < actualHeight  &&  width < 1500) {
				if (GameLog.debug) GameLog.logVerbose("resizing" + image.name + ":" + actualWidth + "x" + actualHeight + "=>" + width + "x" + height);
				nativeImage.scale(width, height, true);
			}
		}

		// load the resulting image
		image.loadImage(nativeImage);

		// Always returns true when it returns; errors such as OutOfMemoryError leave as
		// exceptions, which the callers catch.
		return true;
	}



	/// renders the given image on demand and waits for it to become available.
	public boolean waitForImage(ImageAsset image) {

		// Forces a rebuild, then returns false for an unnamed image, on running out of memory, on
		// interruption, or when the image still has no size after the same six checks as in
		// loadImages.
		if (image.name == null) return false;

		// calculate new image size
		try { fitImage(GameActivity.getScale(), image, true); }
		catch (OutOfMemoryError e) { GameActivity.getInstance().exitOnMemoryError(); return false; }  // quit here

		// image fitted successfully
		int retry = 0;
		while (true) {
			synchronized (lock) {

				// check whether the image is available
				if (!(image.getPixelWidth() <= 0 || image.getPixelHeight() <= 0))  break;

				// check the retry counter
				if ((retry++) < 5) {
					try { Thread.sleep(200);} catch (InterruptedException e) {GameLog.logVerbose("SLEEP INTERRUPTED");e.printStackTrace();return false;}  // quit on error
					continue;
				}

				// if we reach here, the load of the image has failed.
				return false;
			}
		}

		// image properly processed.
		return true;
	}

	/// renders the given graphics at the given size.
	public BitmapImage render(String name, int width, int height, boolean forceRebuild) {
		return renderer.render(name, width, height, forceRebuild);
	}




	///// ###############################################
	///// ############## RESOURCE REQUESTS ##############
	///// ###############################################

	/// loads a text file.
	@Override
	public LineReader getText(String name) {

		// resolve the name
		name = resolvePath(name);

		// load the resource

		LineReader resource = (LineReader)lookup(name);
		// Repeat requests for one resolved path get the same reader.
		if (resource == null) {

			// create the reader
			resource = new LineReader();
			pending.put(name,resource);
		}

		// start the loader if needed
		startLoading();

		// retrieve the reader
		return resource;
	}


	/// cleans up any work items.
	@Override
	public void clear() {
		// pending is emptied first, so a running pass stops at its next check. Images are released
		// before loaded is cleared. The gc call and the 500 ms sleep block the caller.
		pending.clear();
		resumeImages();
		loaded.clear();
		fontCache.clear();
		listener = null;

		// run garbage collector
		System.gc();
		SystemClock.sleep(500);
	}



	/// retrieves a resource representing a sound file.
	@Override
	public SoundClip getSound(String name) {

		// An empty name yields a fresh clip that is not queued.
		if (name == null || name.length()==0)
			return newSound();

		// resolve the full resource path
		name = resolveName(resolvePath(name));

		if (name==null) {
			GameLog.logError("Cannot find sound-file " + name);
			return newSound();
		}

		// check if the resource is loaded already
		SoundClip resource = (SoundClip)lookup(name);
		if (resource == null) {

			// create the resource
			resource = newSound();
			pending.put(name,resource);
		}

		// start the loader if needed
		startLoading();

		// retrieve the reader
		return resource;
	}


	/// pauses images.
	public void pauseImages() {

		// configure all loaded images
		if (loaded != null)
		{
			// Only loaded assets are touched; pending ones keep their caches.
			Enumeration enumeration = loaded.elements();
			while (enumeration.hasMoreElements()) {
				Object resource = enumeration.nextElement();
				if (resource instanceof ImageAsset) ((ImageAsset)resource).clearCaches();
			}
		}
	}

	/// loads the animation as videos from referenced files.
	@Override
	public Animation2 getVideo(String name) {

		// strip a frame suffix given after '#'
		int phashIndex = name.indexOf("#");
		// A frame suffix is cut only if '#' is neither first nor last, so "reel#12" becomes "reel"
		// while "reel#" stays as is.
		if (phashIndex>0 && phashIndex<name.length()-1) {

			// split out the startframe
			String startFrameString = name.substring(phashIndex+1);
			name = name.substring(0, phashIndex);
		}

		// resolve the full resource path
		name = resolvePath(name);

		// resolve a new resource
		Object existing = lookup(name);
		Animation2 resource;
		// An entry of another type under the same path is not reused. The loader is started only
		// for a new sprite.
		if (existing != null && existing instanceof Animation2) {
			resource = (Animation2) existing;
		} else {
			resource = new AnimationSprite(name, context);
			pending.put(name, resource);

			// start the loader if needed
			startLoading();
		}
		return resource;
	}

	/// resume the images
	public void resumeImages() {

		// configure all loaded images
		if (loaded!=null)
		{
			Enumeration enumeration = loaded.elements();
			while (enumeration.hasMoreElements()) {
				Object resource = enumeration.nextElement();
				if (resource instanceof ImageAsset) { ((ImageAsset)resource).releaseImage(); }
			}
		}
	}





	/*** ResourceCache overrides ***/

	/**
	 * Looks up a resource in this cache.
	 * @param name  the name of the resource to hook up.
	 * @return  the resource, null if not cached
	 */
	@Override
	protected Object lookup(String name) {	// check pending jobs first, then the completed ones
		// A pending entry wins over a loaded one under the same name.
		Object job = pending.get(name);
		return job == null ? loaded.get(name) : job;
	}


	/**
	 * Resolves the given sound filename to an existing .mp3, .ogg or .wav file.
	 * @return the existing filename, null if none exists
	 */
	@Override
	protected String resolveName(String filename) {

		// create alternative filenames for different formats
		if (!FileFactory.exists(filename))  {

			// "a.mp3" falls back to "a.ogg", then to "a.wav". A missing name without .mp3 or .ogg
			// ends as null. replace swaps every occurrence, not just the extension.
			filename = filename.replace(".mp3", ".ogg");
			if (!FileFactory.exists(filename))  {

				filename = filename.replace(".ogg", ".wav");
				if (!FileFactory.exists(filename))
					filename = null;
			}
		}

		return filename;
	}

	/**
	 * Logs a warning in this environment.
	 * @param message  the message to log.
	 */
	@Override
	protected void logWarning(String message) {
		if (GameLog.debug) GameLog.logVerbose(message);
	}




	///*** THE MAIN ROUTINE *********************************************************************************************

	/// the main routine which leads the thread.
	@Override
	public void run()
	{
		// Runs on the thread started by startLoading. Each pass copies pending under the lock,
		// then loads fonts, texts, images, sounds and animations in that order outside it.
		// Requests added in the meantime wait for the next pass. The thread ends when pending is
		// empty or a loader returns false.
		startTime = System.currentTimeMillis();
		idleTime = 0;

		// load resources until there are none left
		Vector keys, values;
		do {
			// collect all items which have not yet been included
			synchronized (lock) {
				// running is cleared under the same lock that guards pending, so a later
				// startLoading starts a new thread.
				if (pending.size() <= 0) {
					running = false;
					return;
				}
				// keys and values are parallel: index i of each belongs to the same pending entry.
				keys = new Vector();
				values = new Vector();
				Enumeration enumeration = pending.keys();
				while (enumeration.hasMoreElements()) {
					Object key = enumeration.nextElement();
					keys.addElement(key);
					values.addElement(pending.get(key));
				}
			}

			if (keys == null) {
				continue;
			}

			// load fonts
			if (!loadFonts(keys, values)) return;

			// load text files
			if (!loadTexts(keys, values)) return;

			// load images
			if (!loadImages(keys, values)) return;

			// load sounds
			if (!loadSounds(keys, values)) return;

			// load animations
			if (!loadVideos(keys, values)) return;

		} while (true);
	}



}
