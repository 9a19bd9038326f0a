package com.rennonex.slot.client.gamblecards;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.slot.client.SymbolTable;
import com.rennonex.slot.client.event.SlotEvent;

import java.util.Vector;

/**
 * Base for the views presenting a gamble step. Subclasses implement
 * init(), show(), playWin(), playLose() and stop().
 */
public abstract class BasePresenter extends Group {
    /** Source of the values shown by the presenter. */
    private SymbolTable gameScreen;
    /** Suffix appended to counts. */
    private String resultCode;
    /**
     * Set together with stepCount by setProgress, and shown in the left badge.
     */
    private double progress;
    private int stepCount;
  /** Whether the choice buttons stay enabled. */
    private boolean active;
  private SoundClip openSound;
    private SoundClip closeSound;
    
    private NumberFormatter formatter;
    /**
     * Holds no duplicates (see addListener). Subclasses iterate over clones of it.
     */
    private Vector listeners;
    
    public BasePresenter(Group parent, int x, int y, int w, int h, 
        SoundClip openSound, SoundClip closeSound) {
        super(parent, x,y,w,h);
        this.openSound = openSound; this.closeSound = closeSound;
        // A default formatter, used until setFormatter replaces it.
        formatter = new NumberFormatter();
        listeners = new Vector();
    }

    /** Helper to access the symbol table amount at \a i. */
  protected final double scaleFor(int i) {
    // setGameScreen must have been called before any of the gameScreen helpers, or they throw
    // NullPointerException.
    return gameScreen.amountAt(i);
    }
    
    /** @return source with the count appended if the count is non-zero, source otherwise. */
    protected String appendCount(String source, int count) {
        // Any non-zero count is appended, including negative ones. With result code "X",
        // appendCount("10", 3) gives "10 + 3 X" and appendCount("10", -2) gives "10 + -2 X".
        if (count!=0) source = source+" + "+count+" "+getResultCode();
        return source;
    }

    /** Override this to setup the presenters appearance. */
    public abstract void init();

    public void setProgress(double progress, int stepCount) {
        this.progress = progress; this.stepCount = stepCount;
    }

    /** Assign the formatter for displayed values. */
    public final void setFormatter(NumberFormatter formatter) {
        this.formatter = formatter;
    }

    /** Registers a listener, once. */
    public final void addListener(AnimationListener l) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(l)) listeners.addElement(l);
    }

    public abstract void onChoice(SlotEvent choice);

    public void setGameScreen(SymbolTable gameScreen) {
        this.gameScreen = gameScreen;
    }
    
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

  public abstract void setHighlighted(boolean flag);
  
  public abstract void show();
  
  /** Removes a registered listener. */
    public final void removeListener(AnimationListener l) {
        // Removing a listener that is not registered does nothing.
        if (listeners.contains(l)) listeners.removeElement(l);
    }
    
    public void setActive(boolean flag) {
        active = flag;
    }

    public abstract void playWin();
    
    public abstract void playLose();
    
  public abstract void stop();

  /** Helper to access the symbol table count at \a i. */
    protected final int scaledInt(int i) {
        return gameScreen.countAt(i);
    }

    protected final String getPattern() {
        return gameScreen.getLabel();
    }

    protected final int getReelCount() {
        return gameScreen.getLevel();
    }

    protected final boolean isSpinning() {
        return gameScreen.isEnabled();
    }

    protected final boolean isRevealed() {
        return gameScreen.hasExtraAmounts();
    }

    protected final int getAmountCount() {
        return gameScreen.amountCount();
    }

    protected final int getStep() {
        return gameScreen.weightCount();
    }

    protected final Vector getListeners() {
        // This is the live list, not a copy. Clone it before iterating if a listener may add or
        // remove itself.
        return listeners;
    }

    protected final NumberFormatter getFormatter() {
        return formatter;
    }

    public final SoundClip getOpenSound() {
        return openSound;
    }

    public final SoundClip getCloseSound() {
        return closeSound;
    }

    protected final String getResultCode() {
        return resultCode;
    }

    protected double getProgress() {
        return progress;
    }

    protected int getStepCount() {
        return stepCount;
    }

    protected boolean isActive() {
        return active;
    }

}
