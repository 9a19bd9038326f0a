/*
 * Relays widget events to the GameConsole and holds the sound clips it uses. Value changes are
 * told apart by comparing the source's z-order with GameConsole constants, so a control's z-order
 * acts as its identifier. A click disables the clicked sprite, and its animation when it is an
 * AnimatedToggleButton, before the console's listeners are notified. Every sound setter also
 * replaces the one shared SoundPlayer, so whichever setter runs last picks the player; only the
 * repeat clip is played here, and the rest are only stored for the getters.
 */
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
    private SoundPlayer soundPlayer;

    private SoundClip mainSound;
    private SoundClip bonusSound;
    private SoundClip repeatSound;
    private SoundClip freeSpinSound;
    private SoundClip topSound;
    private SoundClip bottomSound;

    ConsoleBridge(final GameConsole console) {
        // A null console is reported through Log2.checkCondition before it is stored.
        Log2.checkCondition(console != null, "console is null");
        this.console = console;
    }

    @Override
    public void onValueChanged(final Controllable source) {
        // The source must be a GuiObject for this cast to work; a source whose z-order matches
        // none of the three constants is ignored.
        if ((((GuiObject)source).getZOrder()) == GameConsole.reelsPanel) {
            // Forwarded only when the value differs from the console's line count, so setting the
            // same value again sends nothing; the stake check below works the same way, while the
            // reelBoard value is always forwarded.
            if (console.getLineCount() != source.getValue()) {
                console.notifyAmount(source.getValue());
            }
        } else if ((((GuiObject)source).getZOrder()) == GameConsole.secondReel) {
            if (console.getStake() != source.getValue()) {
                console.notifyLevel(source.getValue());
            }
        }else if ((((GuiObject)source).getZOrder()) == GameConsole.reelBoard) {
            console.notifyIndex(source.getValue());
        }
    }

    @Override
    public void onClick(final StatefulSprite source) {
        if (source.getZOrder() == GameConsole.topBar) {
            // The repeat clip plays only once both the player and the clip are set; otherwise the
            // click event is silent.
            if ( soundPlayer != null && repeatSound!= null){
                soundPlayer.play(repeatSound);
            }
        }

        // The sprite is left disabled; nothing in this class enables it again.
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

    public SoundClip getMainSound() {
        return mainSound;
    }

    /**
     * Stores both clips and replaces the shared player that the repeat click sound uses.
     */
    public void setTopBottomSounds(final SoundClip topSound, final SoundClip bottomSound, final SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.topSound = topSound;
        this.bottomSound = bottomSound;
    }

    public void setMainSound(final SoundClip mainSound, final SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.mainSound = mainSound;
    }

    public SoundClip getBonusSound() {
        return bonusSound;
    }

    public void setBonusSound(final SoundClip bonusSound, final SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.bonusSound = bonusSound;
    }

    public SoundClip getFreeSpinSound() {
        return freeSpinSound;
    }

    public void setRepeatSound(final SoundClip repeatSound, final SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.repeatSound = repeatSound;
    }

    public SoundClip getTopSound() {
        return topSound;
    }

    public void setFreeSpinSound(final SoundClip freeSpinSound, final SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.freeSpinSound = freeSpinSound;
    }

    public SoundClip getBottomSound() {
        return bottomSound;
    }

}
