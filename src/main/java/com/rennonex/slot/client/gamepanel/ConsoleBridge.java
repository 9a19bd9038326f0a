package com.rennonex.slot.client.gamepanel;

import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.d.a.listeners.RequestListener;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.Controllable;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * Utility class used in GameConsole
 */
class ConsoleBridge implements PageListener, RequestListener {
    private final GameConsole console;
    /**
     * One player is shared by every clip; whichever setter ran last decides which player plays.
     */
    private SoundPlayer layoutSetter;

    private SoundClip mainLayout;
    private SoundClip bonusLayout;
    private SoundClip repeatLayout;
    private SoundClip freeSpinLayout;
    private SoundClip topLayout;
    private SoundClip bottomLayout;

    /**
     * A null console is reported through Log2.checkCondition before the field is set.
     */
    ConsoleBridge(final GameConsole console) {
        Log2.checkCondition(console != null, "console is null");
        this.console = console;
    }

    @Override
    public void onValueChanged(final Controllable source) {
        // Dispatch uses the source's z-order against GameConsole constants, so the source must be
        // a GuiObject. The frame index is the value passed on, and amount and level are notified
        // only when they differ from the console's current value.
        if ((((GuiObject)source).getZOrder()) == GameConsole.reelsPanel) {
            if (console.getLineCount() != source.getFrameIndex()) {
                console.notifyAmount(source.getFrameIndex());
            }
        } else if ((((GuiObject)source).getZOrder()) == GameConsole.secondReel) {
            if (console.getStake() != source.getFrameIndex()) {
                console.notifyLevel(source.getFrameIndex());
            }
        }else if ((((GuiObject)source).getZOrder()) == GameConsole.reelBoard) {
            // The index is notified on every ready event, even when it has not changed.
            console.notifyIndex(source.getFrameIndex());
        }
    }

    @Override
    public void onClick(final StatefulSprite source) {
        if (source.getZOrder() == GameConsole.topBar) {
            // The repeat clip plays only once both the player and the clip are set; otherwise the
            // click event is silent.
            if ( layoutSetter != null && repeatLayout!= null){
                layoutSetter.play(repeatLayout);
            }
        }

        // The source is disabled, and its animation stopped, before listeners are told, so
        // listeners already see it disabled.
        source.setEnabled(false);
        if (source instanceof AnimatedToggleButton) {
            ((AnimatedToggleButton)source).setAnimationEnabled(false);
        }

        console.notifyListenersWith(source);
    }

    @Override
    public void onEnter(final StatefulSprite source) {
    }

    @Override
    public void onExit(final StatefulSprite source) {
    }

    @Override
    public void onPress(final StatefulSprite source) {
    }

    @Override
    public void onRelease(final StatefulSprite source) {
    }

    @Override
    public void onDrag(final StatefulSprite source) {
    }

    @Override
    public void onRefresh(final StatefulSprite source) {
    }

    public SoundClip getMainLayout() {
        return mainLayout;
    }

    /**
     * This also replaces the player used by the main, bonus, repeat and free-spin clips.
     */
    public void setTopBottomLayouts(final SoundClip topLayout, final SoundClip bottomLayout, final SoundPlayer layoutSetter) {
        this.layoutSetter = layoutSetter;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    public void setMainLayout(final SoundClip mainLayout, final SoundPlayer layoutSetter) {
        this.layoutSetter = layoutSetter;
        this.mainLayout = mainLayout;
    }

    public SoundClip getBonusLayout() {
        return bonusLayout;
    }

    public void setBonusLayout(final SoundClip bonusLayout, final SoundPlayer layoutSetter) {
        this.layoutSetter = layoutSetter;
        this.bonusLayout = bonusLayout;
    }

    public SoundClip getFreeSpinLayout() {
        return freeSpinLayout;
    }

    public void setRepeatLayout(final SoundClip repeatLayout, final SoundPlayer layoutSetter) {
        this.layoutSetter = layoutSetter;
        this.repeatLayout = repeatLayout;
    }

    public SoundClip getTopLayout() {
        return topLayout;
    }

    public void setFreeSpinLayout(final SoundClip freeSpinLayout, final SoundPlayer layoutSetter) {
        this.layoutSetter = layoutSetter;
        this.freeSpinLayout = freeSpinLayout;
    }

    public SoundClip getBottomLayout() {
        return bottomLayout;
    }

}
