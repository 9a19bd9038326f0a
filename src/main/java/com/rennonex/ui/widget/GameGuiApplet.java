package com.rennonex.ui.widget;

import com.rennonex.graphics.TextMeasurer;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;
import com.rennonex.ui.event.ButtonEvent;
import com.rennonex.ui.event.ButtonListener;
import com.rennonex.ui.event.EventDispatcher;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

/**
 * GameGui-specific base class that encapsulates special properties
 * that all GameGui games posess.
 *
 */
public class GameGuiApplet extends GuiApplet implements ButtonListener
{
	private static final LogChannel LOG = Log2.getChannel(  "gamegui.core.gui" );

	/**
	 * Scheduler time of the last banner display or view reset, compared in refreshBannerIfStale.
	 */
	private int bannerShownAt;

	private ResourceContext overlay;

	private void showBanner() {
		final String url = getLocalizedString( "bannerurl", null );
		if ( url != null ) {
			if ( LOG.infoEnabled ) LOG.logAlways( "Show banner: " + url );
			onPropertyChanged( "bannerframe", url );
		}
		// Stamped even when no URL is configured, so the staleness check waits a full interval
		// before trying again.
		bannerShownAt = getTimeMillis();
	}
	/**
	 * Get a runtime argument option as an integer value.
	 *
	 * @param optionName  the option name
	 * @param defaultValue value to return if <code>optionName</code> is undefined
	 * @return an integer value or <code>defaultValue</code>
	 */
	public int getIntProperty( final String optionName, final int defaultValue ) {
		int v = defaultValue;
		// The empty default keeps trim from seeing null; an unset or blank option leaves
		// defaultValue.
		final String vstr = getLocalizedString( optionName, "" ).trim();
		if ( vstr.length() > 0 ) {
			// Boolean words map to 1 and 0, case-insensitively, so "true" and "1" behave alike.
			if ( Utils.equalsIgnoreCase( vstr, "true" ) ) {
				v = 1;
			} else if ( Utils.equalsIgnoreCase( vstr, "false" ) ) {
				v = 0;
			} else {
				v = MathUtil.parseInt( vstr );
			}
		}
		return v;
	}

    public ConfigFile createMenu( final String[] games, final String[] default_ ) {
        final ConfigFile configFile = new ConfigFile( getGame().getWidth(), getGame().getHeight(), this );
        configFile.start( createRenderer(), new ForwardingListener( this, true ), games, default_ );
        return configFile;
    }

    /**
	 * Resets the view, i.e. re-start this.
	 */
	@Override
	protected void resetView() {
		// Base setup runs first; logging, listeners and cursor settings are then applied from the
		// arguments.
		super.resetView();
		Log2.setLogLevels( getLocalizedString( "loglevel", "" ) );
		Log2.setDebugMode( getIntProperty( "debug", 0 ) != 0, true );
		getRenderer().setListener( new ForwardingListener( this, false ) );
		final EventDispatcher disp = getEventDispatcher();
		if ( disp != null ) {
			// Registers this for all six button event types that handle dispatches.
			disp.registerAll( new int[] {
				ButtonEvent.CLICKED,
				ButtonEvent.ENTERED,
				ButtonEvent.EXITED,
				ButtonEvent.FOCUS_GAINED,
				ButtonEvent.FOCUS_LOST,
				ButtonEvent.ACTIVATED	}, this
			);
		}
		// Restarts the banner timer, so refreshBannerIfStale waits a full interval after every
		// reset.
		bannerShownAt = getTimeMillis();
		if ( null != getArg( "defaultcursortype" ) ) {
			setCursorType( CursorType.fromName( getArg( "defaultcursortype" ) ) );
		}
    	final String disableCursor = getArg( "disablecursor" );
    	final Activatable inputControl = getInputControl();
    	if ( inputControl != null ) {
    		// Input is accepted only for disablecursor values "1" or "true", in any case; an unset
    		// value means off.
    		inputControl.setAcceptingInput( disableCursor != null && ( Utils.equalsIgnoreCase( disableCursor, "1" )
    				|| Utils.equalsIgnoreCase( disableCursor, "true" ) ) );
    	}
		getScheduler().setBlockListener( new UpdateTask( this ) );
	}

	/**
	 * Triggered whenever the player's browser window is resized.
	 *
	 * @param width new Width
	 * @param height New Height
	 */
	@SuppressWarnings("unused")
	protected void onResize( final int width, final int height ) {
	}

    /**
     * Changes the default cursor (like the mouse) to display.
     *
     * (Default is {@link CursorType#DEFAULT}.)
     *
     * @param type - the {@link CursorType} to use from now on.
     */
    public void setCursorType( final CursorType type ) {
        cursorType = type;
        // The field and the input handler's default group change together.
        getInputHandler().setDefaultGroup( type );
    }

    private CursorType cursorType = CursorType.DEFAULT;

    /**
     * Called for a {@link ButtonEvent#CLICKED} event.
     *
     * @param sprite the button
     */
    @SuppressWarnings("unused")
	protected void onButtonDown( final StatefulSprite sprite ) {
    }

    /**
     * Called for a {@link ButtonEvent#FOCUS_GAINED} event.
     *
     * @param sprite the button
     */
    @SuppressWarnings("unused")
	protected void onButtonCancel( final StatefulSprite sprite ) {
    }
    /**
     * Called when a button-related action should be shown
     * on a tooltip.
     *
     * @param g the container that will hold the tooltip
     */
    public void showTooltip( final Group g, final TextMeasurer tm, final int style ) {
    	// A notooltip value of 1 suppresses the tooltip.
    	if ( MathUtil.parseInt( getArg( "notooltip" ) ) == 1 ) {
    		return;
    	}
    	// Requires the game container to be a GUITopContainer; otherwise the cast throws
    	// ClassCastException.
    	final GUITopContainer gtc = (GUITopContainer)getGame();
    	final Group wrap = new Group( gtc );
    	new TooltipUpdater( getScheduler(), gtc, g, wrap, tm, style );
    }
    public void postDelayed( final Runnable r, final int delay ){
    	getScheduler().enqueueAfter( r, delay );
    }
    public void cancel( final Runnable r, final boolean runOnRemove ){
    	getScheduler().cancel( r, runOnRemove );
    }
	@Override
	public boolean handle( final ButtonEvent evt ) {
		final StatefulSprite sp = (StatefulSprite)evt.getData();
		// Checked again below, so no hook is ever called with a null sprite.
		Log2.checkCondition( sp != null, "Received a ButtonEvent wthout a sending Button" );
		if ( sp != null ) {
			// Each registered event type reaches exactly one hook; each hook's javadoc names the
			// event it receives.
			if( evt.getType() == ButtonEvent.CLICKED ) {
				onButtonDown( sp );
			} else if( evt.getType() == ButtonEvent.ENTERED ) {
				onButtonUp( sp );
			} else if( evt.getType() == ButtonEvent.EXITED ) {
				onButtonPress( sp );
			} else if( evt.getType() == ButtonEvent.FOCUS_GAINED ) {
				onButtonCancel( sp );
			} else if( evt.getType() == ButtonEvent.FOCUS_LOST ) {
				onButtonRelease( sp );
			} else if( evt.getType() == ButtonEvent.ACTIVATED ) {
				onButtonHover( sp );
			}
		}
		// Returns false for every event.
		return false;
	}

	/**
	 * Called for a {@link ButtonEvent#EXITED} event.
	 *
	 * @param sp the button
	 */
	@SuppressWarnings("unused")
	protected void onButtonPress( final StatefulSprite sp ) {
	}

	/**
	 * Called for a {@link ButtonEvent#FOCUS_LOST} event.
	 *
	 * @param sp the button
	 */
	@SuppressWarnings("unused")
	protected void onButtonRelease( final StatefulSprite sp ) {
	}

	/**
	 * Called for a {@link ButtonEvent#ENTERED} event.
	 *
	 * @param sp the button
	 */
	@SuppressWarnings("unused")
	protected void onButtonUp( final StatefulSprite sp ) {
	}

	/**
	 * Called for a {@link ButtonEvent#ACTIVATED} event.
	 *
	 * @param sp the button
	 */
	@SuppressWarnings("unused")
	protected void onButtonHover( final StatefulSprite sp ) {
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 *
	 * @param txt additional String parameters
	 */
	@SuppressWarnings("unused")
	protected void onMessage( final String txt ) {
	}

	/**
	 * Looks up an option by its lower-case, upper-case and capitalized name.
	 *
	 * @param optionName option name
	 * @param defaultValue value to return if <code>optionName</code> is undefined or empty
	 *
	 * @return current option value or <code>defaultValue</code>
	 */
	public String getLocalizedString( final String optionName, final String defaultValue ) {
		// Tries lower case, upper case, then capitalized: "bannerUrl" looks up "bannerurl",
		// "BANNERURL", "Bannerurl".
		String s = getArg( Utils.toLowerAscii( optionName ) );
		if ( s == null ) {
			s = getArg( Utils.toUpperAscii( optionName ) );
		}
		// A one-letter name capitalized equals its upper-case form, so that lookup is skipped.
		if ( s == null && optionName.length() > 1 ) {
			s = getArg( Utils.toUpperAscii( optionName.substring( 0, 1 ) ).concat( Utils.toLowerAscii( optionName.substring( 1 ) ) ) );
		}
		// An empty value counts as missing.
		if ( s == null || s.length() == 0 ) {
			s = defaultValue;
		}
		return s;
	}

	public int getTimeMillis() {
		return getScheduler().now();
	}

	/**
	 * Trigger loading of a banner frame if it has not been
	 * loaded for over 10 minutes.
	 */
	public void refreshBannerIfStale() {
		// 600000 ms is ten minutes of scheduler time.
		if ( bannerShownAt + 600000 < getTimeMillis() ) {
			showBanner();
		}
	}
	protected void onSuspend() {
	}

	public boolean hasCursorControl() {
		final Activatable inputControl = getInputControl();
		// No input control means no cursor control.
		return inputControl != null ? inputControl.isHoldingTarget() : false;
	}

	@Override
	protected void onRelease() {
		// The overlay is reset and dropped before the base release, so a later getOverlay builds a
		// fresh one.
		if ( overlay != null ) {
			overlay.reset();
			overlay = null;
		}
		super.onRelease();
	}
	public ResourceContext getOverlay() {
		// Created on first use from the current renderer, sound player and scheduler.
		if ( overlay == null ) {
			overlay = new ResourceContext(
				getRenderer(), getSoundPlayer(), getScheduler(), this );
		}
		return overlay;
	}

	@Override
	public void onPropertyChanged( final String name, final String value ) {
		super.onPropertyChanged( name, value );
	}
	protected void onFocusChanged( @SuppressWarnings("unused") final boolean focused ) {}

	public SoundClip loadSound( final String string ) {
		return getRenderer().getSound( string );
	}
}
