/*
 * Hosts one game described by the Intent's "appletconfigbundle". onCreate records the activity in
 * a static weak reference that the static getters read, and onStart sets the configured layout.
 * The first onResume runs loadApplet, which builds the game and feature listener through
 * GameFeatureFactory, shows the splash, pushes three states and attaches the game to the Renderer;
 * the paused flag tells that first resume apart from later ones. Results go to setResult, or in
 * return mode into returnParams, which finish hands to the activity named by
 * "returnappletclassname". Back and the menu stay blocked until interceptBack sees a GameScreen on
 * top.
 */
package com.rennonex.android.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennonex.android.animbutton.ButtonHandler;
import com.rennonex.android.base.BitmapLoader;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.Settings;
import com.rennonex.android.base.ShakeDetector;
import com.rennonex.android.base.ShakeListener;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.android.base.view.Severity;
import com.rennonex.android.base.view.ViewTraverser;
import com.rennonex.android.renderer.Renderer;
import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.shell.ShellConfig;
import com.rennonex.android.shell.UserInfo;
import com.rennonex.android.shell.popup.ScreenBase;
import com.rennonex.android.statelayout.StateProvider;
import com.rennonex.casinolobbymanager.client.ClientCasinoApplet;
import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.GUITopContainer;
import com.rennonex.ui.widget.GameGuiApplet;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class GameActivity extends BaseShellActivity implements View.OnClickListener, ShakeListener
{
    private String gameName;
    private boolean hidesMenuButton;
    private boolean loading;
    private OmnitureWrapper omnitureWrapper;
    private UserInfo userInfo;
    private int slotId;
    private boolean backAllowed;
    /**
     * Set from the config on each loadApplet; being static, it holds the value of the game loaded
     * last.
     */
    public static String[] decorators;
    /**
     * Set by finish and cleared in onCreate and on a first resume; static, so every instance
     * shares it.
     */
    protected static boolean finished;

    public static boolean isFinished() {
        return finished;
    }

    /**
     * When false, onResume and onPause skip shake sensor registration entirely.
     */
    public static boolean sensorsEnabled = true;

    private GameFeatureListener featureListener;

    protected ShakeDetector sensorListener;

    protected SensorManager sensorManager;

    public static final boolean hasHoneycomb = Build.VERSION.SDK_INT >= 11;

    public static final boolean preIceCreamSandwich = Build.VERSION.SDK_INT < 14;

	/**
	 * Weak, so the static field does not keep a destroyed activity alive; set in onCreate and read
	 * by getInstance and getGame.
	 */
	protected static WeakReference instance;

	/**
	 * Throws NullPointerException instead of returning null when no activity has been created or
	 * it has been collected, so getContext never returns null.
	 */
	public static GameActivity getInstance() {
		if(instance == null || instance.get() == null){
			throw new NullPointerException("instance is not set. ALERT");
		}
		return (GameActivity) instance.get();
	}

	public static Context getContext()
    {
        return getInstance();
    }

	/**
	 * Read from CONFIG_STOP_GAME_ON_PAUSE in loadApplet; when true, onPause tears down the game
	 * and views and the next onResume finishes the activity.
	 */
	protected boolean stopGameOnPause=false;

	/**
	 * Set in onPause and cleared in onResume; false at resume time means the game still has to be
	 * loaded.
	 */
	protected boolean paused=false;

	/**
	 * Full wake lock, acquired in onResume and released in onPause, so the screen stays on only
	 * while this activity is in front.
	 */
	protected WakeLock wakeLock;

	public static PanZoomController getGame()
    {
		if(instance == null || instance.get() == null) throw new NullPointerException("instance is not set. ALERT");
        return ((GameActivity)instance.get()).game;
    }

	/**
	 * Null before loadApplet, after an OutOfMemoryError while loading, and after onPause when
	 * stopGameOnPause is set.
	 */
	protected PanZoomController game;

	/**
	 * True when the Intent names an activity to return to; result values then go into
	 * returnParams, and finish starts that activity.
	 */
	protected boolean returnMode;

	/**
	 * Divides the view size's y by the game's source height: a ClientCasinoApplet takes
	 * sourceHeight from its GUITopContainer, and any other game is cast to GameGuiApplet and uses
	 * the overlay config value "h". For example, a y of 720 and a height of 480 give 1.5. Returns
	 * 1 when there is no game or view size, though getGame itself throws when no instance is set.
	 */
	public static float getScale()
    {
		if(getGame() == null || getGame().getViewSize() == null )
			return 1;
		float height = 0f;
		if(getGame() instanceof ClientCasinoApplet)
		{
			height = ((GUITopContainer)((ClientCasinoApplet) getGame()).getGame()).sourceHeight;
		}
		else
		{
			height = (float) ((GameGuiApplet)getGame()).getOverlay().getConfig().getDouble("h");
		}
        return getGame().getViewSize().y / height;
    }

	//ArrayList to hold listeners on all buttons
	protected ArrayList listeners;

	/**
	 * Set only in return mode; finish starts this class.
	 */
	protected String returnClassName;

	/**
	 * Collects resultKey and the extra flags; in return mode finish sends it as the "params"
	 * extra, otherwise setExtraValue attaches it to the result Intent.
	 */
	protected Bundle returnParams=new Bundle();

	/**
	 * The last code passed to setResultValue, kept so setExtraValue can resend it with the extras.
	 */
	private int resultValue;

	/**
	 * Reset of finished, return-mode detection, the static instance and the orientation request
	 * all happen before super.onCreate, so they are in place when the shell's own setup runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		finished = false;
		Intent intent = getIntent();
		if(intent.hasExtra("returnappletclassname"))
		{
			returnMode=true;
			returnClassName= intent.getStringExtra("returnappletclassname");
		}

        // count down the game starts left before the rating dialog
        int counter = Settings.getNumGameStartsToShowRatingDialog();
        // Only positive counters are decremented, so the count stops at zero: 3 becomes 2, and 0
        // stays 0.
        if (counter > 0) {
        	Settings.setNumGameStartsToShowRatingDialog(--counter);
        }

		instance = new WeakReference(this);

        //Set landscape orientation, sensor based where available.
        if (Build.VERSION.SDK_INT < 9) {
        	// SENSOR_LANDSCAPE needs API 9; older devices get fixed landscape.
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

		super.onCreate(savedInstanceState);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

		// While this activity is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Created here, before any resume, because onBackPressed, dispatchMenu and onClick iterate
		// it.
		listeners = new ArrayList();

		// set standard result key to -1
		setResultValue(-1);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // onPause always runs before a restart, so paused is true then and the existing layout is
	    // kept; on the first start, the configured layout is set and the splash container shown.
	    if(!paused) {
	        applyContentView();
	        findViewById(R.id.loadingSplashContainer).setVisibility(View.VISIBLE);
	    }
	}

	private void applyContentView() {
        Intent intent = getIntent();
        // When the extra is missing, no layout is set.
        if(intent.hasExtra("appletconfigbundle"))
        {
            Bundle appletConfig = intent.getBundleExtra("appletconfigbundle");
            final ShellConfig.Item slotConfig = appletConfig.getParcelable("appletconfigparcelable");
            setContentView(slotConfig.layout);
        }
	}

    @Override
    public void finish() {
        finished = true;
        // In return mode the activity named by returnClassName is started with returnParams before
        // this one finishes; finished is set first, so isFinished already reports true.
        if(returnMode) {
        	Intent intent=new Intent();
        	intent.setClassName(this, returnClassName);
        	intent.putExtra("params", returnParams);
        	startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
        // Dialogs come from the feature listener when there is one; id 0 is the id that
        // ShowDialogRunnable and ShowSlotDialogRunnable request.
        return featureListener != null ? featureListener.createDialog(this, id) : super.onCreateDialog(id);
	}

    /**
     * Clears backAllowed and sets loading until interceptBack sees the game screen. Throws
     * IllegalArgumentException when the config bundle is missing; only an OutOfMemoryError is
     * caught, which drops the game and exits with code 2.
     */
    private void loadApplet() {
	    backAllowed = false;
	    try {
	        loading = true;
    		Intent intent = getIntent();
            if(!intent.hasExtra("appletconfigbundle")) throw new IllegalArgumentException("Illegal Slot Id");
            Bundle appletConfig = intent.getBundleExtra("appletconfigbundle");
            final ShellConfig.Item slotConfig = appletConfig.getParcelable("appletconfigparcelable");
            slotId = slotConfig.resourceId;
            gameName = slotConfig.gameId;
            hidesMenuButton = slotConfig.hideMenuButton;
            userInfo = appletConfig.getParcelable("userinfo");

            decorators = appletConfig.getStringArray("decorators");

            // createGame calls GameActivity.getContext, which relies on the instance set in
            // onCreate.
            game = GameFeatureFactory.createGame(appletConfig);

            featureListener = GameFeatureFactory.createFeatureListener(appletConfig, this);

            game.createDisplayContext(this);

            stopGameOnPause = appletConfig.getBoolean("CONFIG_STOP_GAME_ON_PAUSE");

            ImageView loadSplash = (ImageView) findViewById(R.id.shell_loading_splash);

            findViewById(R.id.loadingSplashContainer).setVisibility(View.VISIBLE);
            // With no splash image configured, a ShowSplashRunnable is posted, which sets the
            // container invisible; otherwise the image is decoded from the configured file, and an
            // IOException or a null bitmap leaves the current image.
            if (slotConfig.loadingSplash == null || slotConfig.loadingSplash.equals("")) {
	            runOnUiThread(new ShowSplashRunnable(this));
            } else {
                try {
                	Bitmap bitmap = BitmapLoader.decodeStream(FileFactory.openStream(slotConfig.loadingSplash, false), null);
                	if(bitmap != null) {
	                    loadSplash.setImageBitmap(bitmap);
                	}
                } catch (IOException e) {
                    // ignore
                }
            }

            // The Renderer gets the game only after the wrapper, the states and the update to
            // state 1 are done.
            initOmniture();
    		setupStates(createStateHelper());

            updateState(1, null);

    		Renderer.getInstance().attach(game);
	    }
	    catch(OutOfMemoryError oome) {
	        game=null;
	        exitOnMemoryError();
	    }

	}

    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returns false while loading, so no menu opens; once back is allowed, dispatchMenu runs,
		// and if any handler is pressable it returns true without consulting the default menu.
		return !backAllowed ? false : dispatchMenu() ? true : super.onPrepareOptionsMenu(menu); 
	}
	
	/**
	 * Shows state 3 with a delay in every case, then scans the handlers from the last one added;
	 * it returns true at the first pressable handler, and false when none is pressable or the list
	 * is empty.
	 */
	public boolean dispatchMenu() {
		showStateDelayed(3, null);
        for(int i=listeners.size()-1;i>=0;i--) {
        	ButtonHandler listener=(ButtonHandler)listeners.get(i);
            if(listener != null && listener.isPressable()){
                return true;
            }
        }
        return false;		
	}

	private void initOmniture()
	{
	    // Runs only when user info is present. The wrapper class is loaded by name and attached,
	    // and an OmnitureStatusListener overlay forwards dimension changes to it. A missing class
	    // shows an error dialog; the other reflection failures are only printed and leave the
	    // wrapper null.
	    if(userInfo != null)
	    {
	        try {
	        	omnitureWrapper = (OmnitureWrapper) Class.forName("com.rennonex.android.shell.GtaAppletOmnitureWrapper").newInstance();
	        	omnitureWrapper.attachActivity(this);
	        	pushOverlay(new OmnitureStatusListener(this));
	        } catch (ClassNotFoundException e) {
	        	MessageHelper.showDialog(this, "Class not found: "+"com.rennonex.android.shell.GtaAppletOmnitureWrapper", Severity.ERROR, R.string.ok, -1, null,null);
	        	e.printStackTrace();
	        } catch (InstantiationException e) {
		        e.printStackTrace();
	        } catch (IllegalAccessException e) {
		        e.printStackTrace();
	        }
	    }

	}

	public OmnitureWrapper getOmnitureWrapper() {
        return omnitureWrapper;
    }

    /**
     * In return mode the Intent data is dropped and only resultKey is stored.
     */
    public void setResultWithIntent(int resultKey, Intent data) {
        if(returnMode) {
            returnParams.putInt("resultKey", resultKey);
        } else {
            setResult(resultKey, data);
        }
    }

    /**
     * Pushes states 1 to 3 in that order, then the overlay that hides the cheat line.
     */
    protected void setupStates(StateProvider sp) {
        pushState(sp.getState(1));
        pushState(sp.getState(2));
        pushState(sp.getState(3));

        pushOverlay(new CheatLineListener(this));
    }

    public void showLoadingMessage(CharSequence message){
    	// Ignored once interceptBack has cleared loading; the text itself is set on the UI thread.
    	if(loading) {
    		runOnUi(new SetLoadingMessageRunnable(this, message));
    	}
    }

    /**
     * The feature listener can react to the code before the activity finishes; this method always
     * returns false.
     */
    public boolean exitWithCode(int resultCode) {
    	if(featureListener != null) featureListener.onExit(this, resultCode);
    	finish();
    	return false;
    }

	@Override
	protected boolean interceptBack(ScreenBase top) {
		// A GameScreen on top ends loading: the splash is hidden, loading messages stop, back and
		// the menu are enabled, and the event counts as handled. Any other screen goes to the
		// shell.
		boolean handled=true;
		if(top instanceof GameScreen) {
			runOnUi(new HideSplashRunnable(this));
			loading=false;
			backAllowed = true;
		} else {
			handled = super.interceptBack(top);
		}
		return handled;
	}

    public boolean onFeatureEvent(Object message){
    	return featureListener != null ? featureListener.onMessage(this, message) : false;
    }

	/**
	 * The code is stored for setExtraValue, then either stored as resultKey for the return
	 * activity or passed straight to setResult.
	 */
	public void setResultValue(int resultValue) {
		this.resultValue = resultValue;
		if(returnMode) {
			returnParams.putInt("resultKey", resultValue);
		} else {
			setResult(resultValue);
		}
	}

	/**
	 * Adds a flag under "extra" + key to the data returned with the result; the result code last
	 * set stays.
	 */
	public void setExtraValue(int key, boolean value) {
		returnParams.putBoolean("extra" + key, value);
		if(!returnMode) {
			setResult(resultValue, new Intent().putExtras(returnParams));
		}
	}

	@Override
	public void setHardwareLayer(boolean enable) {
        // Nothing changes when no Renderer exists.
        final Renderer renderer = Renderer.getInstance();
        if (renderer != null)
        {
        	renderer.updateLayerType(this, enable);
        }
	}

	@SuppressLint("NewApi")
	protected void updateMenuButton(boolean visible)
	{
		// The on-screen menu button is visible only when the config does not hide it, visible is
		// true, and the device runs either API 11 to 13 or API 14 and later without a hardware
		// menu key; every other case sets it to GONE.
		View b = findViewById(R.id.game_button_show_menu);
		if(b == null) return;
		if(hidesMenuButton) {
			b.setVisibility(View.GONE);
		} else  {
			if(!visible) {
				b.setVisibility(View.GONE);
			} else if(Build.VERSION.SDK_INT >= 14) {
				boolean hasHardware = ViewConfiguration.get(this).hasPermanentMenuKey();
				b.setVisibility(!visible || hasHardware ? View.GONE : View.VISIBLE);
			} else if(Build.VERSION.SDK_INT >= 11) {
				b.setVisibility(View.VISIBLE);
			} else {
				b.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onShake()
	{
		if(featureListener != null) featureListener.onShake(this);
	}

	@Override
	protected boolean allowExit() {
		return false;
	}

    @Override
    protected void onResume()
    {
        super.onResume();
        // Released again in onPause, so each acquire here is paired with one release.
        if(wakeLock != null) wakeLock.acquire();
        if(sensorsEnabled) {
            // A new ShakeDetector is registered on each resume and dropped in onPause, so onShake
            // only arrives while the activity is in front.
            if (Settings.isShakeToStartEnabled()) {
            	sensorListener = new ShakeDetector();
            	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensorManager.registerListener(sensorListener,
                		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                sensorListener.setListener(this);
            }
        }
        // Later resumes only clear paused and resume the renderer. With stopGameOnPause the game
        // was torn down in onPause, so the activity finishes instead of reloading.
        if(paused)
        {
            if(stopGameOnPause) {
                this.finish();
            } else {
                Renderer.getInstance().resume();
            }
        	paused=false;
        }
        else
        {
        	// First resume: the state is reset, the game is loaded, activated if loading
        	// succeeded, the menu button is shown and the renderer resumed.
        	System.gc();
        	paused=false;
        	finished = false;
            loadApplet();
            // Null here after an OutOfMemoryError in loadApplet.
            if(game != null)
            {
                game.onActivated();
            }
            updateMenuButton(true);
            Renderer.getInstance().resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
        // The renderer is paused and the hardware layer dropped before the wake lock is released.
        Renderer.getInstance().pause();
        setHardwareLayer(false);

        if(wakeLock != null) wakeLock.release();
        paused=true;
        if(sensorsEnabled) {
            // The null checks skip unregistering when resume registered nothing.
            if (Settings.isShakeToStartEnabled() && sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
                sensorManager = null;
                sensorListener = null;
            }
        }
    	// The game is released, run for one more frame, detached from the Renderer and dropped;
    	// then the button handlers and content views are removed, so the next onResume finishes
    	// instead of reusing them.
    	if(stopGameOnPause)
    	{
			if(game != null)
			{
				game.releaseIfAttached();
                game.onFrame();
                Renderer.getInstance().attach(null);
				game = null;
			}
			clearListeners();
			((ViewGroup) GameActivity.this.findViewById(android.R.id.content)).removeAllViews();
            System.gc();
		}
    }

	private void clearListeners() {
		listeners.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer of every AnimatedButton still in the view tree.
		ViewTraverser.traverse(findViewById(android.R.id.content),
				new ClearViewListener(this));
		System.gc();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void exitOnMemoryError()
	{
		// Used wherever an OutOfMemoryError is caught; passes 2 to the feature listener and
		// finishes.
		this.exitWithCode(2);
	}

	private void sendCheat()
	{
	}

	public int getSlotId()
	{
	    return slotId;
	}

    @Override
    public void onBackPressed() {
    	// Ignored while loading, and also while any button handler is animating; handlers are
    	// checked from the last one added.
    	if(backAllowed) {
    		for(int i=listeners.size()-1;i>=0;i--) {
            	ButtonHandler listener=(ButtonHandler)listeners.get(i);
                if(listener != null && listener.isAnimating()){
                	return;
                }
    		}

    		super.onBackPressed();
    	}
    }

	@Override
	public void onClick(View v) {
        // After the shell has handled the click, the fixed ids are dispatched, then each handler
        // in order is asked until the first one accepts the view; an OutOfMemoryError raised in
        // that loop exits with code 2.
        super.onClick(v);
        switch(v.getId())
        {
        case R.id.state_hierarchy_back:
            showStateById(R.id.game);
            break;
        case R.id.game_button_show_menu:
            dispatchMenu();
            break;
        case R.id.sendCheatButton:
        	sendCheat();
        	break;
        }
        try
        {
            for(int i=0;i<listeners.size();i++)
            {
                ButtonHandler listener = (ButtonHandler) listeners.get(i);
                if (listener != null && listener.acceptsView(v))
                {
                    break;
                }
            }
        }
        catch(OutOfMemoryError oome)
        {
            exitOnMemoryError();
        }
    }
}
