package com.rennonex.android.shell;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rennonex.android.main.BaseGameActivity;
import com.rennonex.android.shell.popup.DimensionListener;
import com.rennonex.android.shell.popup.PopMode;
import com.rennonex.android.shell.popup.ScreenBase;
import com.rennonex.android.shell.popup.ScreenController;
import com.rennonex.android.shell.popup.StateManager;
import com.rennonex.android.statelayout.StateProvider;
import com.rennonex.mynovo.R;

/**
 * Base shell. Contains the code to work with shell states.
 */
public abstract class BaseShellActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * Whether the next back press only shows the press-again hint instead of going on.
     */
    private boolean backPressArmed = true;

    /**
     * Last back press time tracker, used for timeouting back-press-again exit.
     */
    private long lastBackPressTime;
    
    private StateManager stateManager;

    private int exitIntervalMs = 1000;

    protected abstract StateProvider createStateHelper();

    /**
     * The state manager exists from construction on, before any lifecycle callback.
     */
    public BaseShellActivity() {
        this.backPressArmed = true;
        stateManager = new StateManager(this);
    }

    /** 
     * Whether a back press on a ready state stack first asks to be pressed again.
     */
    protected boolean allowExit() {
        return true;
    }

    /**
     * Called as soon as an activity result message arrives. Forwards results with request codes from 1000 on to the
     * screen controller that is currently active.
     * 
     * @param requestCode Group the request originates from.
     * @param resultCode Actual event that happened.
     * @param data Attached data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes below 1000 are left alone here. Higher ones go to whatever state is on top
        // at that moment.
        if (requestCode >= 1000 && currentState() != null) {
            currentState().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pauses the current state and, if it is visible or there is none, passes the back press on to
     * {@link #onStateDone(Object)}. On a ready state stack the first press only shows a hint; a second press within
     * five seconds goes on.
     */
    @Override
    public void onBackPressed() {
        ScreenController state = currentState();
        if (state != null) {
            // The state is paused before the visibility check, even when the press is then
            // swallowed by the hint.
            state.onPause();
        }
        if (state == null || state.isVisible()) {
            if (isStateReady() && allowExit()) {
                long now = System.currentTimeMillis();
                
                // after five seconds the hint is shown again
                if (!backPressArmed && now - lastBackPressTime > 5000) {
                    backPressArmed = true;
                }
                
                // The first press shows the hint and returns. The next press within 5 s goes on to
                // onStateDone. For example, presses at 0 ms and 3000 ms go back, but presses at 0
                // ms and 6000 ms show the hint twice. The timestamp is only taken when the hint is
                // shown.
                if (backPressArmed) {
                    this.backPressArmed = false;
                    this.lastBackPressTime = now;
                    Toast.makeText(this, R.string.shell_press_back_again_to_exit_app, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // A state that is not visible takes the pause only; the back press goes no further.
            onStateDone(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click re-arms the hint, so only two back presses in a row count as press-again.
        backPressArmed = true;
        stateManager.dispatchViewEvent(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stateManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        stateManager.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches re-arm the hint too.
        backPressArmed = true;
        return super.onTouchEvent(event);
    }

    /**
     * Adds the given state to the state manager.
     */
    protected void pushState(ScreenController state) {
        stateManager.addState(state);
    }
    
    protected void pushOverlay(DimensionListener state) {
        stateManager.addListener(state);
    }
    
    /**
     * Changes to the state with the given id and data.
     */
    public void showState(int stateId, Object data) {
        // A state change re-arms the hint, so a back press on the new state starts over.
        backPressArmed = true;
        stateManager.changeState(stateId, data);
    }


    /**
     * Hook for subclasses, called before a screen is passed to the state manager.
     */
    protected boolean interceptBack(ScreenBase screen) {
        return false;
    }
    
    /**
     * Turns screenshot mode on and shows the state after 10ms; screenshot mode is turned off again once the state is
     * shown.
     */
    public void showStateDelayed(int configId, Object data) {

        // Screenshot mode stays on until the posted runnable has shown the state.
        screenshotEnabled = true;
        getHandler().postDelayed(new DelayedActionRunnable(this, configId, data), 10);
    }


    public void switchState(ScreenBase screen) {

        // The hook's result does not stop the switch; accept always runs.
        interceptBack(screen);
        stateManager.accept(screen);
    }


    /**
     * Used by shell states to notify the activity that they are done with their work.
     * 
     * @param data Data passed on to the state manager.
     */
    public void onStateDone(Object data) {
        stateManager.goBack(data);
    }


    public void setHardwareLayer(boolean enabled) {
        // The layer change goes through runOnUi because it touches the content view.
        runOnUi(new HardwareLayerRunnable(this, enabled));
    }


    /**
     * Shows the state with the given id, without data.
     */
    public void showStateById(int stateId) {

        showStateFirstMatch(stateId, null);
    }


    /**
     * Shows the state with the given id and data, using {@link PopMode#FIRST_EQUAL}.
     */
    public void showStateFirstMatch(int stateId, Object data) {
        stateManager.popUntil(stateId, PopMode.FIRST_EQUAL, data);
    }
    

    /**
     * Finds the state with the given id.
     */
    public ScreenController findState(int stateId) {
        return stateManager.findState(stateId);
    }

    

    /**
     * Returns whether the state manager is ready; only then does back press ask to be pressed again.
     */
    public boolean isStateReady() {
        return stateManager.isStackEmpty();
    }


    /**
     * Returns the state controller for the screen currently on top of the state stack.
     */
    public ScreenController currentState() {
        return stateManager.currentState();
    }


    /**
     * Returns the id of the current state.
     */
    public int getCurrentStateId() {
        return stateManager.currentStateId();
    }
    

    /**
     * Resets the state manager to the state with the given id and data.
     */
    public void updateState(int id, Object data) {
        // Re-arms the hint like showState, then resets the manager.
        backPressArmed = true;
        stateManager.resetTo(id, data);
    }

}
