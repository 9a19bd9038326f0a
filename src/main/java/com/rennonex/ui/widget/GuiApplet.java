/*
 * Hosts the game container on an Android renderer and owns its clock, scheduler, audio, resources,
 * event dispatcher and input watcher. attach builds all of these under the shared lock and then
 * calls resetView for subclasses. detachSession tears them down and leaves game null, which is
 * what isAttached reports. Between those two calls, handleEvent advances the clock and scheduler
 * and renders each frame, and the touch callbacks forward to the container. Arguments read through
 * getArg get one ${resource:key} reference expanded from a classpath resource, and setParameter
 * records values that handleErrorState turns into activity result codes.
 */
package com.rennonex.ui.widget;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;

import com.rennonex.android.audio.AudioEngine;
import com.rennonex.android.audio.AudioFactory;
import com.rennonex.android.audio.AudioType;
import com.rennonex.android.base.GameConfig;
import com.rennonex.android.base.GameLog;
import com.rennonex.android.main.GameActivity;
import com.rennonex.android.main.PanZoomController;
import com.rennonex.android.main.ResultCodes;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.renderer.RendererFactory;
import com.rennonex.android.shell.popup.ScreenBase;
import com.rennonex.geom.Point2D;
import com.rennonex.graphics.IntPair;
import com.rennonex.graphics.Point2;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.Rectangle;
import com.rennonex.ui.event.EventDispatcher;
import com.rennonex.ui.event.EventManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Base applet that hosts the GUI container together with its
 * audio, resources, scheduling and input handling.
 *
 */
public class GuiApplet extends PanZoomController
	implements Localizer, EventHandler, Bounded, LayoutListener {

	/**
	 * These are static, so every instance shares them; attach resets the scales to 1.0 and the
	 * offsets to 0.0.
	 */
	public static double scaleX;
	public static double scaleY;
	public static double offsetX;
	public static double offsetY;
	/**
	 * Returned by getStatus; nothing in this class assigns it after its initial 0.
	 */
	public static int status = 0;
	public static int defaultStatus = 1;

	/**
	 * Measured at the start of every handleEvent; attach builds both the scheduler and the game
	 * container on this same instance.
	 */
	private FrameClock eventPump;
	private TaskScheduler scheduler;
	/**
	 * Made by createRenderer in attach. It is cleared in detachSession, resumed in onFrame and
	 * paused by flushRenderer.
	 */
	private ResourceLoader imageRenderer;
	/**
	 * Set to null in attach before createRenderer passes it to the resource factory; detachSession
	 * releases it only when it is non-null.
	 */
	private GameConfig loader;
	GraphicsRenderer gl;
	Renderer surface;
	private MouseWatcher inputHandler;
	private EventDispatcher eventDispatcher;
	/**
	 * Filled by setParameter and read by handleErrorState; attach replaces it with a new empty
	 * table.
	 */
	private Hashtable params;
	/**
	 * Guards attach, detachSession, onFrame, handleEvent and saveState. It is also handed to the
	 * audio engine, the container and the resource factory, so all of them synchronize on one
	 * monitor.
	 */
	public final Object lock = new Object();
	/**
	 * Non-null only between attach and detachSession; isAttached and the touch, cursor and render
	 * paths test it.
	 */
	GUITopContainer game = null;
	private SoundPlayer soundPlayer = null;

	/**
	 * Replaces one ${resource:key} reference with the value read from the resource.
	 */
	private String expandVariables( String result ) {
		// Only the first "${" is examined, so at most one reference is replaced per call. Example:
		// "x${app.properties:title}y" with a line "title = Demo" in app.properties gives "xDemoy".
		// When no "}" follows the "${", the text comes back unchanged.
		final int begin = result.indexOf( "${" );
		if ( begin >= 0 ) {
			final int end = result.indexOf( "}", begin );
			if ( end >= 0 ) {
				final int delimiter = result.indexOf( ":", begin );
				// The colon must lie inside this reference; a ':' after the closing brace leaves
				// the text as it was.
				if ( delimiter >= 0 && delimiter <= end ) {
					final String prefix = result.substring( 0, begin );
					final String resource = result.substring( begin + 2, delimiter ).trim();
					final String name = result.substring( delimiter + 1, end ).trim();
					// An unknown resource or key yields "", so the reference is removed rather
					// than kept.
					String value = readProperty( resource, name );
					result = prefix + value + result.substring( end + 1 );
				}
			}
		}
		return result;
	}

	private String readProperty( final String name, final String prop ) {
		// The name is resolved through the class loader, so it is a classpath resource; when it is
		// missing, the result is "".
		final URL url = getClass().getClassLoader().getResource( name );
		if ( url == null ) {
			return "";
		}
		try {
			final BufferedReader r = new BufferedReader( new InputStreamReader( url.openStream() ) );
			// Reads line by line and splits each trimmed line at its first '='. The first line
			// whose trimmed key equals prop wins; lines without '=' are skipped.
			for (;;) {
				String p = r.readLine();
				if ( p == null ) {
					break;
				}
				p = p.trim();
				final int b = p.indexOf( "=" );
				if ( b >= 0 ) {
					final String key = p.substring( 0, b ).trim();
					if ( key.equals( prop ) ) {
						r.close();
						return p.substring( b + 1 ).trim();
					}
				}
			}
			r.close();
		} catch ( final IOException e ) {
		}
		return "";
	}

	private String getResourcePath() {
		// Built from the runtime class, so a subclass resolves its own package. For
		// com.rennonex.ui.widget.GuiApplet this gives "/com/rennonex/ui/widget/res/".
		return "/" + getClass().getName().substring( 0, getClass().getName().lastIndexOf( '.' ) ).replace( '.', '/' ).concat( "/res/" );
	}

	public static String formatTime( final String s, final boolean seconds ) {
		String result="";
		final GregorianCalendar cal = new GregorianCalendar();
		// Strings of length 0 or 1 give "". Otherwise s must parse as epoch milliseconds, and a
		// parse failure also gives "". The fields are read from a default-zone calendar.
		if ( s.length() > 1 ) {
			try {
				cal.setTimeInMillis( (new Long( s )).longValue() );
			} catch ( final Exception ex ) {
				return result;
			}
			final int hour = cal.get( Calendar.HOUR_OF_DAY );
			final int minute = cal.get( Calendar.MINUTE );
			final int second = cal.get( Calendar.SECOND );
			if ( seconds ) {
				// Each field is padded to two digits: 9 h 5 min 7 s gives "09:05:07", or "09:05"
				// without seconds.
				result = (hour < 10 ? "0" : "") + hour + (minute < 10 ? ":0" : ":") + minute + (second < 10 ? ":0" : ":") + second;
			} else {
				result = (hour < 10 ? "0" : "") + hour + (minute < 10 ? ":0" : ":") + minute;
			}
		}
		return result;
	}

	private SoundPlayer createAudioPlayer() {
		// BASSAUDIO is chosen only when SDK_INT is at least 9 and the primary or secondary ABI,
		// lowercased, starts with "arm". Anything else, such as an arm device on SDK 8, gets
		// MEDIAPLAYER. Both engines receive the scheduler, so attach must create the scheduler
		// first.
		final boolean isArm1 = Build.CPU_ABI.toLowerCase().startsWith( "arm" );
		boolean isArm2 = false;
		if ( Build.VERSION.SDK_INT >= 9 ) {
			if ( Build.VERSION.SDK_INT >= 8 ) {
				isArm2 = Build.CPU_ABI2.toLowerCase().startsWith( "arm" );
			}
			if ( isArm1 || isArm2 ) {
				return AudioFactory.createEngine( getContext(), AudioType.BASSAUDIO, isAudioEnabled(), scheduler );
			}
		}
		return AudioFactory.createEngine( getContext(), AudioType.MEDIAPLAYER, isAudioEnabled(), scheduler );
	}

	@Override
	public URL getBaseUrl() {
		// The basedir argument, after reference expansion, overrides the base URL. A malformed
		// value prints its stack trace and falls back to the inherited URL.
		final String url = getArg( "basedir" );
		if ( url != null ) {
			try {
				return new URL( url );
			} catch ( final MalformedURLException ex ) {
				ex.printStackTrace();
			}
		}
		return super.getBaseUrl();
	}

	@Override
	public boolean isAttached() {
		return game != null;
	}

	/**
	 * Releases the game container, input handling, audio and
	 * resources acquired in {@link #attach(Renderer)}.
	 */
	@Override
	public final void detachSession() {
		// onRelease runs first, while the game, audio and resources still exist, so subclass
		// cleanup such as GameGuiApplet's overlay reset can still use them.
		synchronized ( lock ) {
			setLoadingState( false );
			setPaused( false );
			onRelease();
			game.setStateSource( (Activatable)null );
			inputHandler.dispose();
			inputHandler = null;
			eventDispatcher.clear();
			eventDispatcher = null;
			inputHandler = null;
			if ( game != null ) {
				game.deactivate();
				game.remove();
			}
			game = null;
			if ( gl != null ) {
				gl.release();
			}
			// Stops whatever the audio engine is playing and drops the player; the next attach
			// creates a fresh one.
			AudioEngine.stopCurrent();
			soundPlayer = null;
			if ( imageRenderer != null ) {
				imageRenderer.clear();
			}
			if ( loader != null ) {
				loader.release();
			}
			surface = null;
			System.gc();
		}
		// The superclass teardown runs only after the lock has been released.
		super.detachSession();
	}

	/**
	 * Stops all sounds before releasing.
	 */
	@Override
	public void releaseIfAttached() {
		// Sounds stop before the superclass release; with no player, as before attach, this step
		// is skipped.
		final SoundPlayer sp = getSoundPlayer();
		if ( sp != null ) {
			sp.stopAll();
		}
		super.releaseIfAttached();
	}

	/**
	 * Stops the current audio and disposes image resources.
	 */
	@Override
	public void onFrame() {

		if ( GameLog.debug ) {
			GameLog.logVerbose( "disposing resources --- start" );
		}
		// Under the lock, the current audio stops and the loader's images are resumed; the
		// garbage-collection request is made outside the lock.
		synchronized ( lock ) {
			AudioEngine.stopCurrent();
			if ( imageRenderer != null ) {
				imageRenderer.resumeImages();
			}
		}
		System.gc();
		if ( GameLog.debug ) {
			GameLog.logVerbose( "disposing resources --- end" );
		}
	}

	/**
	 * The lock shared by rendering and event handling.
	 */
	@Override
	public Object getLock() {
		return lock;
	}

	/**
	 * If sound is enabled or not.
	 * Overwrite to disable sound
	 */
	protected boolean isAudioEnabled() {
		// createAudioPlayer passes this value to the audio factory, so a subclass returning false
		// mutes the engine it creates.
		return true;
	}

	/**
	 * Called at the end of {@link #attach(Renderer)}; logs the environment.
	 */
	protected void resetView() {
		// GameGuiApplet overrides this and calls it first, before wiring its listeners, scheduler
		// and cursor settings onto components that attach has already built.
		if ( GameLog.debug ) {
			GameLog.logVerbose( "GUIApplet 5.0.1 (java technology) started on " + describeEnvironment() );
		}
	}

	public void onCustomEvent( final double x, final double y, final String name, final String params ) {
	}

	/**
	 * Passes the visible area and the content size to the game container.
	 *
	 * @param viewX     X coordinate of the cut-out.
	 * @param viewY     Y coordinate of the cut-out.
	 * @param viewWidth Width of the cut-out.
	 * @param viewHeight Height of the cut-out.
	 * @param contentWidth Pixel width for the content.
	 * @param contentHeight Pixel height for the content.
     */
	public void setViewport( final int viewX, final int viewY, final int viewWidth, final int viewHeight, final int contentWidth, final int contentHeight ) {

		// Needs an attached container; game is null before attach and after detachSession.
		game.setLayoutParams( viewX, viewY, viewWidth, viewHeight, contentWidth, contentHeight );
	}

	/**
	 * Renders a frame into the given RenderTarget after
	 * advancing the clock and the scheduler.
	 */
	@Override
	public void handleEvent( final RenderTarget surface ) {
		// The clock is measured before the scheduler built on it updates, and both happen before
		// the frame is drawn. The null checks let a frame arrive before attach or after detach
		// without failing.
		synchronized( lock ){
    		if ( eventPump !=null ) {
    			eventPump.measure();
    		}
    		if ( scheduler != null ) {
    			scheduler.update();
    		}
    		if ( game != null ) {
    			game.render( surface, getViewSize() );
    		}
		}
	}

	public void onEventInt( final Point2 position, final int data ) {
	}

	@Override
	public void onPointerMoved( final Point2 from, final Point2 to, final boolean active ) {
	}

	@Override
	public void onPointerState( final Point2 position, final boolean active ) {
	}

	/**
	 * Sets up rendering, audio, resources and input handling
	 * for the given renderer.
	 *
	 * @param sf the renderer to attach to
	 */
	@Override
	public final void attach( final Renderer sf ) {
		// params and the static scale and offset values are reset outside the lock; everything
		// else is built under it.
		params = new Hashtable();
		scaleX = 1.0;
		scaleY = 1.0;
		offsetX = 0.0;
		offsetY = 0.0;
		synchronized ( lock ) {
			surface = sf;
			setLoadingState( true );
			// The order matters. The scheduler needs the clock, the audio player needs the
			// scheduler, the container needs the graphics renderer and the clock, and the input
			// watcher needs both the container and the dispatcher.
			gl = GraphicsRenderer.create( getDisplayContext() );
			eventPump = new FrameClock();
			scheduler = new TaskScheduler( eventPump );
			soundPlayer = createAudioPlayer();
			((AudioEngine)soundPlayer).setPlayer( lock );
			// The container starts at the current view size.
			IntPair size = getViewSize();
			game  = new GUITopContainer( this, size.x, size.y, lock, gl, eventPump );
			game.initialize();
			game.setLayoutListener( this );
			// When the container resizes, AppletRunnable pauses the loader's images and then calls
			// onReady.
			game.setResizeListener( new AppletRunnable( this ) );
			loader = null;
			// The cast throws ClassCastException if the factory returns a ResourceProvider that is
			// not a ResourceLoader.
			imageRenderer = (ResourceLoader)createRenderer();
			eventDispatcher = new EventManager();
			inputHandler = new MouseWatcher( game, eventDispatcher, this );
			game.setStateSource( inputHandler );
			super.attach( sf );
			resetView();
		}
	}

	@Override
    public void onTouchDown( Point2D tc, MotionEvent e ) {
		// The superclass always sees the touch first; an attached container then gets touchBegin
		// either way.
		super.onTouchDown( tc, e );
    	if ( game != null ) {
    		game.touchBegin( tc );
    	}
	}

	public boolean onPropertyRequest( TextPanel obj, String prop, String abbr ) {
		return false;
	}

	protected void onReady() {
	}

	/**
	 * Gets the rectangle representing the current
	 * region shown.
	 *
	 * @return The visible rectangle of the game container
	 */
	@Override
	public Rectangle getBounds() {
		return game.getVisibleRect();
	}

	public boolean isReady() {
		return true;
	}

	protected void onRelease() {
	}

	@Override
	public void onEvent( final CursorType type ) {
		boolean disableCursor;
		final String disableCursorStr = getArg( "disablecursor" );
		// A disablecursor value of "1" or "true", in any case, forces CursorType.NONE; an unset or
		// other value passes the requested type through. Example: disablecursor="TRUE" hides the
		// cursor.
		disableCursor = disableCursorStr != null &&
				(disableCursorStr.equalsIgnoreCase( "1" ) || disableCursorStr.equalsIgnoreCase( "true" ));
        if ( disableCursor ) {
	        if (game != null) {
		        game.onEvent( CursorType.NONE );
	        }
        } else {
	        if (game != null) {
		        game.onEvent( type );
	        }
        }
    }

	@Override
	public boolean onTouchUp( Point2D tc, MotionEvent e ) {
		// When the superclass rejects the release, the container never sees touchEnd and false is
		// returned.
		if ( !super.onTouchUp( tc, e ) ) {
			return false;
		}
    	if ( game != null ) {
    		game.touchEnd( tc );
    	}
		return true;
	}

	public MouseWatcher getInputHandler() {
		return inputHandler;
	}

    public ResourceProvider getRenderer() {
    	return imageRenderer;
    }

    public ResourceProvider createRenderer() {
		// Each call builds a new provider; GameGuiApplet.createMenu also calls it for a separate
		// menu. Only a ResourceLoader gets the options: fastimageloading enables it when present
		// at all, even if empty, and imageresources sets its prefix.
		final ResourceProvider rm = RendererFactory.getRenderer().createResourceLoader( getBaseUrl(), getResourcePath(), gl, scheduler, lock, loader );
	    if ( rm instanceof ResourceLoader ) {
		    final ResourceLoader ld = (ResourceLoader)rm;
		    ld.setEnabled( getArg( "fastimageloading" ) != null ) ;
			final String imageres = getArg( "imageresources" );
			if ( imageres != null ) {
				ld.setPrefix( imageres );
			}
	    }
		return rm;
    }

	@Override
	public boolean onTouchMove( Point2D tc, MotionEvent e ) {
		// When the superclass rejects the move, the container is skipped and false is returned.
		if ( !super.onTouchMove( tc, e ) ) {
			return false;
		}
    	if ( game != null ) {
    		game.touchMove( tc );
    	}
		return true;
	}

	void flushRenderer() {
		// Reached from AppletRunnable when the container resizes; it needs imageRenderer, which
		// attach sets.
		imageRenderer.pauseImages();
	}

	public String getPrefix() {
		return  "";
	}

	public Group getGame() {
		return game;
	}

	public boolean isFullscreen() {
		return true;
	}

	public boolean supportsOverlay() {
		return true;
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public TaskScheduler getScheduler() {
		return scheduler;
	}

	public String describeEnvironment() {
		// If a SecurityException interrupts the reads, every property not yet read keeps its
		// default.
		String os = "unknown", arch = "unknown", ver = "0.0", java = "unknown";
		try {
			os = System.getProperty( "os.name", "unknown" );
			arch = System.getProperty( "os.arch", "unknown" );
			ver = System.getProperty( "os.version", "0.0" );
			java = System.getProperty( "java.version", "unknown" );
		} catch ( final SecurityException e ) {
		}
		if ( getBaseUrl() != null ) {
			return os + " (" + arch + ") " + ver + " Java: " + java +
			" Codebase: " + getBaseUrl();
		} else {
			return os + " (" + arch + ") " + ver + " Java: " + java +
			" Codebase: <null>";
		}
	}

	public double getGameRatio() {
		return game.zoom;
	}

	public byte[] saveState() {
		// Taken under the lock so the snapshot cannot interleave with handleEvent or a detach.
		synchronized( lock ){
			return game.getSnapshot();
		}
	}
	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	/**
	 * GameGuiApplet uses this to toggle input acceptance and to test cursor holding; it is null
	 * before attach and after detach.
	 */
	protected Activatable  getInputControl() {
		return inputHandler;
	}

	public int getDefaultMode() {
		return 0;
	}
	public void handleErrorState() {
		// The context must be a GameActivity. Three checks run in order, and more than one can
		// apply: CLOSE=ERR_LOGINFAILED sets 1000. A non-empty KICK_REASON sets 1002 with the
		// ERROR_DESCRIPTION value as the reason extra. GAME_MODE=ERROR sets 1001 for DISCONNECTED
		// or 1000 for NO CONNECTION.
		final GameActivity gameActivity = (GameActivity) getContext();
        if ( params != null ) {
            if ( params.get("CLOSE") != null && ((String)params.get("CLOSE")).equals("ERR_LOGINFAILED") ) {
                gameActivity.setResultValue( 1000 );
            }
            if ( params.get("KICK_REASON") != null && !((String)params.get("KICK_REASON")).equals("") ) {
                final Intent i = new Intent();
                i.putExtra( "reason", (String)params.get("ERROR_DESCRIPTION") );
                gameActivity.setResultWithIntent( 1002, i );
            }
            if ( params.get("GAME_MODE") != null && ((String)params.get("GAME_MODE")).equals("ERROR") &&
            										params.get("ERROR_DESCRIPTION") != null) {
                if(((String)params.get("ERROR_DESCRIPTION")).equals("DISCONNECTED")){
                	gameActivity.setResultValue( 1001 );
                } else if(((String)params.get("ERROR_DESCRIPTION")).equals("NO CONNECTION")){
                	gameActivity.setResultValue( 1000 );
                } 
            } 
        }
		// The activity is finished in every case, even when no parameters were ever stored.
		gameActivity.finish();
    }

	public int getStatus() {
		return status;
	}

	protected void goBack() {
		((GameActivity) getContext()).dispatchMenu();
	}

	/**
	 * Returns the argument with a ${resource:key} reference expanded.
	 *
	 * @see Localizer#getArg
	 */
	@Override
	public String getArg( final String name ) {
		// An unset argument stays null, which getLocalizedString relies on when it tries other
		// spellings of the name.
		String result = super.getArg( name );
		if ( result == null ) {
			return null;
		}
		result = expandVariables( result );
		return result;
	}
	/**
	 * convenience function - tells the player the desired size
	 * @param width the desired width
	 * @param height the desired height
	 */
	public void setSize( final int width, final int height ) {
		setViewport( width, height, 0, 0, width, height );
	}

	public void onProperty(String name, String value) {
	}

	protected void onPostStart() {
	}

	public void onPropertyChanged(String name, String value) {
	}

	public void setZoom( final double zoom ) {
		game.setZoom( zoom );
	}

	public void setParameter(String name, String value) {
		// Null values are not stored because Hashtable rejects them, but the name checks below
		// still run.
		if ( value != null) {
			params.put( name, value );
		}
		// STATE forwards its value, even null, as the activity's loading message.
		if("STATE".equals( name )){
			((GameActivity)getContext()).showLoadingMessage( value );
		}
        if("GAMEGUICREATED".equals( name )){
       	 ((GameActivity)getContext()).setResultValue( ResultCodes.getGameCreated() );
       	 // the game screen is up: the activity ends loading (GameActivity.interceptBack)
       	 ((GameActivity)getContext()).switchState( (ScreenBase)((GameActivity)getContext()).findState( 1 ) );
        }
        if("TOOLITTLEMONEY".equals( name )){
        	 // Sets extra value 2 from the session's enabled flag.
        	 GameActivity.getInstance().setExtraValue( 2, getSession().isEnabled() );
        }
	}

	/**
	 * Empty hooks: attach calls setLoadingState(true), and detachSession calls
	 * setLoadingState(false) and setPaused(false).
	 */
	protected void setLoadingState( final boolean state ) {}

	public void setPaused( final boolean state ) {}

	public void onStateChanged( @SuppressWarnings("unused") final String state ) {}
}
