package com.rennonex.android.shell.popup;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rennonex.android.base.view.ViewTraverser;
import com.rennonex.android.shell.BaseShellActivity;
import com.rennonex.android.shell.ViewInflater;
import com.rennonex.android.statelayout.StateInfo;
import com.rennonex.mynovo.R;

/**
 * Base class for the screens shown by {@link BaseShellActivity}.
 * 
 */
public abstract class ScreenController {

    private View contentView;

    /**
     * The view stays in container until HideAnimationListener is called back, which then removes
     * it. Popups get a different call chain than other screens.
     */
    private void animateOut(final ViewGroup container, View view) {

        HideAnimationListener animListener = new HideAnimationListener(this, container, view);

        if (config.popup) {
            ViewPropertyAnimator.animate(view).setDuration(100L).alpha(0f).scaleX(1.2f).scaleY(1.2f).setListener(animListener);

        } else {
            ViewPropertyAnimator.animate(view).setDuration(100L).alpha(0f).setListener(animListener);
        }
    }

    /**
     * A configured parentId that is not found under layout_root throws. If parentId is not
     * positive, container keeps its previous value.
     */
    private void addFrame(int stateId) {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.layout_root);

        if (config != null && config.parentId > 0) {
            container = (ViewGroup) parent.findViewById(config.parentId);
            if (container == null) {
                throw new NullPointerException();
            }
        }

        if (config != null && config.layoutId > 0 && config.parentId > 0) {
            // The tag check keeps a repeated show from adding a second copy of the frame.
            if (container.findViewWithTag(config.tag) == null) {
                View view = ViewInflater.inflateWithTemplate(activity, config.layoutId, config.template, container);
                if (view != null) {
                    // bindView sets config.tag, which is what the check above and detach use to
                    // find this frame later.
                    bindView(view);
                    container.addView(view);
                    animateIn(view);
                }
            }
        }
    }

    /**
     * ShowAnimationListener reports the screen visible once it is called back. Popups get extra
     * initial values before the call.
     */
    private void animateIn(View view) {

        ShowAnimationListener animListener = new ShowAnimationListener(this);

        if (config.popup) {
            ViewHelper.setScaleX(view, 1.2f);
            ViewHelper.setScaleY(view, 1.2f);
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).setDuration(100L).scaleX(1f).scaleY(1f).alpha(1f).setListener(animListener);
        } else {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).setDuration(100L).alpha(1f).setListener(animListener);
        }
    }

    private void attachListeners(View view) {
        ViewTraverser.traverse(view, new ClickableViewVisitor(this));
    }

    /**
     * Animates out when the next state is not an overlay, or when both states are overlays. A
     * normal screen stays beneath an overlay that opens over it.
     */
    private void animateOutOnChange(int stateId) {
        if (config != null && config.layoutId > 0 && config.parentId > 0) {
            ScreenController state = activity.findState(stateId);
            if (!state.isOverlay() || state.isOverlay() == isOverlay()) {
                ViewGroup parent = (ViewGroup) activity.findViewById(config.parentId);
                if (parent != null) {
                    View view = parent.findViewWithTag(config.tag);
                    if (view != null) {
                        animateOut(parent, view);
                    }
                }
            }
        }
    }

    /**
     * The content view associated with this state.
     */
    protected View view;

    /**
     * Set by addFrame only when parentId is positive.
     */
    protected ViewGroup container;
    /**
     * Binds the given view as the content view of this screen, tags it,
     * applies the configured title and attaches the click listeners.
     */
    public void bindView(View view) {
        this.view = view;
        if (config != null) {
            // config.tag is how addFrame, animateOutOnChange and detach find this frame.
            view.setTag(config.tag);
            if (config.title > 0) {
                setTitleRes(config.title);
            }
        }
        attachListeners(view);
    }

    /**
     * Key of the state this config is associated with.
     */
    protected int screenId;

    /**
     * The controlling activity.
     */
    protected BaseShellActivity activity;

    protected boolean visible;

    /**
     * Configuration for this screen.
     */
    protected final StateInfo config;

    /**
     * Create an instance bound to the given activity and screen id.
     * 
     * @param activity
     *             The activity.
     * @param screenId
     *             The screen id.
     * @param config
     *             The configuration of this screen.
     */
    public ScreenController(BaseShellActivity activity, int screenId, StateInfo config) {
        // config may be null. That disables frames, tags and titles, makes isOverlay false and
        // makes getTransitionType return -1.
        this.screenId = screenId;
        if (config != null) {
            this.config = config;
        } else {
            this.config = null;
        }
        this.activity = activity;
        this.visible = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public abstract boolean onClick(View sender);

    protected void onEvent(int anEvent) {
    }

    protected void onRefresh(int aState, Object params) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * By default does nothing.
     */
    public void onStart(int aState) {
    };

    /**
     * Set the title for this screen by writing it into the title text view
     * of the content view, if there is one.
     * 
     * @param aTitle
     *             The title to set.
     */
    public void setTitle(String aTitle) {
        // Requires bindView to have run; view is null before that.
        TextView title = (TextView) view.findViewById(R.id.stateTitle);
        if (title != null) {
            title.setText(aTitle);
        }
    }

    public void setTitleRes(int textResId) {
        setTitle(activity.getString(textResId));
    }

    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    public void onUpdate(int state, Object params) {
    }

    public void onVisibilityChanged(boolean visibility) {
    }

    /**
     * Adds the frame of this screen to its configured parent if it is not
     * there yet and redirects to {@link #onRefresh(int, Object)} for this
     * screen to display its content.
     */
    public void show(int state, Object params) {
        addFrame(state);
        onRefresh(state, params);
    }

    /**
     * Calls {@link #onEvent(int)} to allow the screen to react to the state
     * change and animates the frame out when the next state replaces it.
     */
    public void onSwitch(final int nextStateId) {
        // onEvent runs before the frame starts animating out.
        onEvent(nextStateId);
        animateOutOnChange(nextStateId);
    }

    public void onFocus() {
    }

    public int getScreenId() {
        return screenId;
    }

    /**
     * Removes the frame of this screen from its configured parent and clears
     * the content view.
     */
    public void detach() {
        // Removes the frame at once, without animation and without an onVisibilityChanged call.
        if (config != null && config.layoutId > 0 && config.parentId > 0) {
            ViewGroup parent = (ViewGroup) activity.findViewById(config.parentId);
            if (parent != null) {
                View view = parent.findViewWithTag(config.tag);
                if (view != null) {
                    parent.removeView(view);
                }
            }

        }
        this.view = null;
    }

    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Return if it is an overlay dialog
     * 
     * @return true if it is an overlay, false otherwise
     */
    public boolean isOverlay() {
        // false when there is no config.
        return config != null ? config.popup : false;
    }

    public int getTransitionType() {
        // -1 when there is no config.
        return config != null ? config.category : -1;
    }
    
    /**
     * Reports the current state as done to the activity.
     */
    protected void goBack() {
        activity.onStateDone(null);
    }
    
    public boolean onPurchase(ScreenBase screen) {
    	// No purchase handling by default.
    	return false;
    }
    
    public StateInfo getConfig() {
        return config;
    }
}
