/*
 * Shows a card gamble made of a main card, a row of earlier cards and left and right choice
 * buttons, all found by id in init(), which must run first. Suits come from the symbol table's
 * pattern, one letter per card (c, s, h, d in either case), with the newest card last. A click
 * reports GAMBLE_LEFT or GAMBLE_RIGHT to the listeners, and playWin or playLose then flips the
 * main card to the newest suit. After a win, the end of the flip calls accept("moveMainCard") to
 * slide the card and the row, and accept("animationFinished") then calls onFinish on every
 * listener. After a loss, that call follows a 2000 ms wait.
 */
package com.rennonex.slot.client.gamblecards;

import com.rennonex.animation.BlinkAnimator;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.animation.PointAnimator;
import com.rennonex.d.a.listeners.PageListener;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.ui.widget.FittingTextButton;
import com.rennonex.graphics.Point2;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;
import com.rennonex.util.MathUtil;

import java.util.Vector;

/**
 * init() registers this presenter on both choice buttons, so clicks reach onClick(). CallbackTask
 * instances hand it strings, so timed steps come back through accept().
 */
public class CardGamblePresenter extends BasePresenter implements PageListener, Callback {
    
    /**
     * These ids are looked up with findById in init(), and the two choice ids are compared with
     * getZOrder() in onClick().
     */
    public static final int leftChoiceId = GuiObject.nextId();
    public static final int rightChoiceId = GuiObject.nextId();
    public static final int flipCardsId = GuiObject.nextId();
    public static final int symbolRowId = GuiObject.nextId();

    public static final int titleId = GuiObject.nextId();
    public static final int subtitleId = GuiObject.nextId();
    public static final int infoId = GuiObject.nextId();

    public static final int leftSlotId = GuiObject.nextId();
    public static final int rightSlotId = GuiObject.nextId();
    public static final int markerId = GuiObject.nextId();
    
    public static final int highlightId = GuiObject.nextId();
    public static final int flashId = GuiObject.nextId();
    public static final int glowId = GuiObject.nextId();
    
    public static final int leftBadgeId = GuiObject.nextId();
    public static final int rightBadgeId = GuiObject.nextId();

    /** Text sprite for the right count. */
    private FittingTextButton rightBadge;
    /** Last card of the symbol row, faded out when the row shifts. */
    private TileSprite lastSymbol;
    /**
     * Face sprite that startFlip builds for the current suit; slideMainCard scales it down to
     * symbol size.
     */
    private SpriteNode movingCard;
    /**
     * Alternates the face and back tiles while waiting for a choice; stop() pauses it.
     */
    private BlinkAnimator cardSequence;
    private FlipAnimation cardFlip;
    /**
     * -1 means no suit, and 0 to 3 mean c, s, h, d. The tile x offset is (suitIndex+2)*cardWidth,
     * so the suits use tiles 2 to 5 of the card image. layoutSymbolRow and parseSuitIndices write
     * it; layoutMainCard and startFlip read it.
     */
    private int suitIndex;

    /**
     * Read in init(). The layout methods put the groups back at these positions after the slide
     * animations have moved them.
     */
    private Point2 mainCardPos;
    private Point2 symbolRowPos;
    private StatefulSprite leftChoice;
    private StatefulSprite rightChoice;
  private Group mainCard;
    private Group symbolRow;
    private GuiObject marker;
    private WrappedText glow;
    private WrappedText dimmer;
    private WrappedText hint;
    private TextButton leftSlot;
    private TextButton rightSlot;
  /** Text sprite for the left count. */
  private FittingTextButton leftBadge;
    /**
     * Supplies the timer for animations and callbacks, and the sound player.
     */
    private ResourceContext game;
    private ImageAsset cardImages;
    private int symbolX[];
    private int symbolY[];
    private int symbolCount;
    private SoundClip startEffect;
    private int[] symbolDelays;
    private SoundClip winEffect;
    private SoundClip endEffect;
    private SoundClip loopEffect;
    /**
     * Added to the marker's x and y in updateButtons.
     */
    private int markerOffsetX;
    private int offsetY;
    /**
     * Three values passed to loopRange in show() when not null.
     */
    private double[] effectArgs;
    private int cardWidth;
    private int cardHeight;
    private int symbolWidth;
    private int symbolHeight;
    
    private double widthRatio;
    private double heightRatio;

    private int animDuration;
  
    /**
     * Constructor for the card-based presenter.
     */
    public CardGamblePresenter(Group parent, int x, int y, int w, int h, ResourceContext game,
        ImageAsset cardImages, int[] symbolX, int[] symbolY, SoundClip startEffect, int[] symbolDelays,
        SoundClip winEffect, SoundClip endEffect, SoundClip loopEffect,
        SoundClip openSound, SoundClip closeSound, int markerOffsetX, int offsetY, double[] effectArgs)
    {
        super(parent, x, y, w, h, openSound, closeSound);
        this.game = game; this.cardImages = cardImages;
        this.symbolX = symbolX; this.symbolY = symbolY;
        // The slot count comes from symbolX alone, so symbolY needs at least as many entries, and
        // slideSymbolRow needs at least two slots.
        symbolCount = symbolX.length;
        this.startEffect = startEffect;
        // A null delay list becomes empty, so playWin's length check falls back to a zero delay.
        if (symbolDelays==null) this.symbolDelays = new int[0]; else this.symbolDelays = symbolDelays;
        this.winEffect = winEffect;
        this.endEffect = endEffect;
        this.loopEffect = loopEffect;
        this.markerOffsetX = markerOffsetX; this.offsetY = offsetY;
        this.effectArgs = effectArgs;
        
        // the card image holds six cards side by side
        this.cardWidth = MathUtil.round(cardImages.getPixelWidth()/6.0);
        this.cardHeight = cardImages.getPixelHeight();
        // Symbols are cards scaled by 0.362. For example, a 600-pixel-wide image gives cardWidth
        // 100, symbolWidth 36 and widthRatio 0.36.
        this.symbolWidth = MathUtil.round(cardWidth * 0.362);
        this.symbolHeight = MathUtil.round(cardHeight * 0.362);
        
        widthRatio  = (double)symbolWidth / cardWidth;
        heightRatio = (double)symbolHeight / cardHeight;

        // Default slide time in ms. setAnimDuration changes it for both slides and their finish
        // delays, but not for the 400 ms flip or the 2000 ms wait after a loss.
        animDuration = 500;
    }
    
    /**
     * Slide the main card to its position in the row
     * while scaling it down to symbol size.
     */
    private void slideMainCard() {
        // Brought to the front so the card moves over the row.
        mainCard.moveToFront(true);

        // Lands the card centred on slot 0 by subtracting half the size difference. For example,
        // (100-36)/2 = 32 px left of symbolX[0] plus the row's x.
        MoveAnimator mover1 = new MoveAnimator(game.getTimer(), mainCard, symbolX[0]+symbolRowPos.x-(int)Math.ceil((cardWidth-symbolWidth)/2.0d),
                symbolY[0]+symbolRowPos.y-(int)Math.ceil((cardHeight-symbolHeight)/2.0d), animDuration, false);
        mover1.start();
        
        PointAnimator mover3 = new PointAnimator(game.getTimer(), movingCard, 1, animDuration, 1., widthRatio, 1., heightRatio, false);

        mover3.start();
    
        // Only one of the two slides queues animationFinished, chosen by isRevealed(), so each
        // moveMainCard gives listeners a single onFinish. On this path it comes 500 ms after the
        // slide ends.
        if (!isRevealed()) {
          CallbackTask stopTask = new CallbackTask(this, "animationFinished");
          game.getTimer().enqueueAfter(stopTask, animDuration + 500);
        }
    }
    
    /**
     * Shift the card row by one slot while fading out
     * the last card of the row.
     */
    private void slideSymbolRow() {
        // Moves the row by one slot pitch, symbolX[1]-symbolX[0], so each card takes the next slot
        // and slot 0 is free for the main card.
        MoveAnimator mover = new MoveAnimator(game.getTimer(),symbolRow, symbolRowPos.x+symbolX[1]-symbolX[0], symbolRowPos.y,
                animDuration,false);
        mover.start();

        int[][] keyframes = new int[][] { { animDuration, 255, 0 } };
        KeyframeAnimator cover = new KeyframeAnimator(game.getTimer(),lastSymbol,false,keyframes);
        cover.start();
        
        if (isRevealed()) {
            CallbackTask stopTask = new CallbackTask(this,"animationFinished");
            game.getTimer().enqueueAfter(stopTask,animDuration);
        }
    }
    
    /**
     * Place the main card: the suit face if not revealed and a suit is known,
     * otherwise the first two card tiles, cycled if waitForChoice.
     */
    private void layoutMainCard(boolean waitForChoice) {
        // Position and children are reset because slideMainCard moves the group and startFlip
        // fills it with its own sprites.
        mainCard.setPosition(mainCardPos.x,mainCardPos.y);
        mainCard.clearChildren();
        
        TileSprite rc;
        if (!isRevealed() && suitIndex>=0) {
            rc = new TileSprite(mainCard,0,0,cardWidth,cardHeight,cardImages,(suitIndex+2)*cardWidth,0,cardWidth,cardHeight);
        } else {
            rc = new TileSprite(mainCard,0,0,cardWidth,cardHeight,cardImages,cardWidth,0,cardWidth,cardHeight);
            TileSprite backSide =
                new TileSprite(mainCard,0,0,cardWidth,cardHeight,cardImages,0,0,cardWidth,cardHeight);
            if (waitForChoice) {
                // With waitForChoice, the face tile and the tile 0 back alternate at 100 ms each
                // until stop() pauses cardSequence.
                cardSequence = new BlinkAnimator(game.getTimer(),new GuiObject[] { rc, backSide }, 100, 100, 2000000000);
                cardSequence.markInverted(1);
                cardSequence.start();
            }
        }
        mainCard.alignToOrigin();
    }

    /**
     * Place the symbol row, taking the suits from the pattern.
     * @param facesOnly if false, the pattern index is shifted by one.
     */
    private void layoutSymbolRow(boolean facesOnly) {
        symbolRow.setPosition(symbolRowPos.x,symbolRowPos.y);
        symbolRow.clearChildren();
        // distribute symbols
    TileSprite next;
    // Walks slot i-1 from the far end down to slot 0, reading pattern index length-1-i, plus one
    // unless facesOnly. Example: pattern "chsd", symbolCount 5, facesOnly false. Here i=4 reads
    // index 0 'c' for slot 3, and i=1 reads index 3 'd' for slot 0, so the newest card lies
    // nearest the main card. An out-of-range index, an unknown letter or a null pattern leaves
    // suitIndex -1 and the tile 0 image. The last slot stays empty until the row shifts into it.
    for (int i=symbolCount-1; i>=1; i--) {
          //lay down the symbols
            int x = symbolX[i-1], y = symbolY[i-1];
            suitIndex = -1;
            
            // find the symbol image to draw
            if (getPattern()!=null) {
                int index = getPattern().length()-1-i;
                if (!facesOnly) index++;
                if (index >= 0 && index < getPattern().length())
                {
                    char c = getPattern().charAt(index);
                    if (c=='c' || c=='C') suitIndex=0;
                    if (c=='s' || c=='S') suitIndex=1;
                    if (c=='h' || c=='H') suitIndex=2;
                    if (c=='d' || c=='D') suitIndex=3;
                }
            }
            if (i==0 && suitIndex>=0) {
               next = new TileSprite(symbolRow,x,y,symbolWidth,symbolHeight, cardImages,(suitIndex+2)*cardWidth,0,cardWidth,cardHeight); 
            } else if (i==symbolCount-1) {
              // Kept in lastSymbol so slideSymbolRow can fade it as it moves into the last slot.
              lastSymbol = new TileSprite(symbolRow,x,y,symbolWidth,symbolHeight, cardImages,
                        (suitIndex<0 ? 0 : (suitIndex+2)*cardWidth),0,cardWidth,cardHeight);
            } else {
                 next = new TileSprite(symbolRow,x,y,symbolWidth,symbolHeight, cardImages,
                        (suitIndex<0 ? 0 : (suitIndex+2)*cardWidth),0,cardWidth,cardHeight);
            }
        }
        // After the loop, suitIndex holds slot 0's suit, which a following layoutMainCard call
        // reads.
        symbolRow.alignToOrigin();
    }

    /**
     * Mark the button matching the last suit of the pattern
     * and place the marker above it.
     */
    private void updateButtons(boolean selectedLeft) {
        StatefulSprite sel; 
        // place the marker
        char winSuite = getPattern().charAt(getPattern().length()-1);
        // On a win (selectedLeft true), a last letter c or s picks rightChoice and h or d picks
        // leftChoice. On a loss, h or d picks rightChoice and any other letter picks leftChoice.
        // The pattern must be non-empty here.
        if (selectedLeft && (winSuite=='c' || winSuite=='C' || winSuite=='s' || winSuite=='S') || 
            !selectedLeft && (winSuite=='h' || winSuite=='H' || winSuite=='d' || winSuite=='D')) sel = rightChoice;
        else sel = leftChoice;
        
        if (sel!=null) {
            // Centers the marker over the button, 40 px below its top. Example: button x 100,
            // width 80, marker width 20 gives x = markerOffsetX+130.
            marker.setPosition(markerOffsetX+sel.getX()+(sel.getWidth()-marker.getWidth())/2,
                sel.getY()+40+offsetY);
            marker.moveToFront(true);
            marker.setHidden(false);
        }        
        // left/right buttons
        if (rightChoice!=null && leftChoice!=null) {
            // set button state
            rightChoice.setStateIndex(ButtonState.FRAME,0);
            leftChoice.setStateIndex(ButtonState.FRAME,0);
            // sel gets frame 2 after both buttons were reset to frame 0, and both buttons end up
            // disabled.
            sel.setStateIndex(ButtonState.FRAME,2);
            rightChoice.setEnabled(true);
          leftChoice.setEnabled(true);
          
          rightChoice.setEnabled(false);
          leftChoice.setEnabled(false);
        }
    }
    
    /**
     * Flip the main card to the current suit.
     * @param waitAfter true to move the card into the row after the flip,
     *        false to finish after a delay.
     */
    private void startFlip(boolean waitAfter) {
        mainCard.clearChildren();
        // The first sprite shows tile 0 and the second shows the suit face, both with a half-card
        // offset. FlipAnimation shrinks the first, then shows and grows the second.
        SpriteNode back = new SpriteNode(mainCard,
                0,0,cardWidth,cardHeight,cardImages,
                cardWidth/2,cardHeight/2,
                0,0,cardWidth,cardHeight);
        back.setOffset(cardWidth/2d,cardHeight/2d);
        // Needs suitIndex 0 to 3. Both callers set it through parseSuitIndices just before, when
        // the pattern's newest letter is a suit.
        int row = (2+suitIndex)*cardWidth;
        movingCard = new SpriteNode(mainCard,
                0,0,cardWidth,cardHeight,cardImages,
                cardWidth/2+row,cardHeight/2,
                row,0,cardWidth,cardHeight);
        movingCard.setOffset(cardWidth/2d,cardHeight/2d);
        movingCard.setHidden(true);
        cardFlip = new FlipAnimation(game.getTimer(),back,movingCard);
        cardFlip.start();
        // A win goes on to the slides once the flip ends. A loss reports animationFinished after
        // 2000 ms without moving the card.
        if (waitAfter) cardFlip.addEndListener(new CallbackTask(this,"moveMainCard"));
        else game.getTimer().enqueueAfter(new CallbackTask(this,"animationFinished"),2000);
        mainCard.alignToOrigin();
    }

    /**
     * Set the suit index from the pattern, ending with the suit of its last character.
     */
    private void parseSuitIndices() {
        // Only the last pass (i=0) decides the result: it reads index length-1, the newest letter.
        // suitIndex ends as that suit, or -1 for an empty, null or non-suit pattern.
        for (int i=symbolCount-1; i>=0; i--) {
            suitIndex = -1;

            // find the symbol image to draw
            if (getPattern()!=null) {
              int index = getPattern().length()-1-i;
              if (index >= 0 && index < getPattern().length())
              {
                char c = getPattern().charAt(index);
                if (c=='c' || c=='C') suitIndex=0;
                else if (c=='s' || c=='S') suitIndex=1;
                else if (c=='h' || c=='H') suitIndex=2;
                else if (c=='d' || c=='D') suitIndex=3;
              }
            }
        }
    }
    
    /**
   * Update the badge texts if revealed, otherwise show the right slot
   * and remove glow, dimmer and badges.
   */
    private void updateSprites() {
        // Example: progress formatted as "20.00" with stepCount 3 and result code "FS" reads
        // "20.00 + 3 FS", and a zero count leaves just the number. The right badge shows the
        // symbol table's amount and count at getStep().
        if (isRevealed()) {
            leftBadge.setText(appendCount(getFormatter().format(getProgress()),getStepCount()));
                rightBadge.setText(appendCount(getFormatter().format(scaleFor(getStep())),scaledInt(getStep())));
        } else {
            if (leftSlot!=null && leftSlot.hasParent()) leftSlot.setHidden(true);
            if (rightSlot!=null && rightSlot.hasParent()) rightSlot.setHidden(false);
            GuiObject.destroy(glow);
      GuiObject.destroy(dimmer);
            GuiObject.destroy(leftBadge);
            GuiObject.destroy(rightBadge);
        }
    }
    
    @Override
    public void init() {
        // The choice buttons are optional. They start disabled unless the presenter is both active
        // and revealed.
        if (findById(rightChoiceId)!=null && findById(rightChoiceId) instanceof StatefulSprite) {
            rightChoice = (StatefulSprite)findById(rightChoiceId);
            // add right button event listener
            rightChoice.addListener(this);

            if (!isActive() || !isRevealed()) rightChoice.setEnabled(false);
        }
        if (findById(leftChoiceId)!=null && findById(leftChoiceId) instanceof StatefulSprite) {
            leftChoice = (StatefulSprite)findById(leftChoiceId);
            // add left button event listener
            leftChoice.addListener(this);
            
            if (!isActive() || !isRevealed()) leftChoice.setEnabled(false);
        }
        // mainCard, symbolRow and hint must exist, since they are used without null checks.
        mainCard = (Group)findById(flipCardsId);
        mainCardPos = new Point2(mainCard.getX(),mainCard.getY());
        symbolRow = (Group)findById(symbolRowId);
        symbolRowPos = new Point2(symbolRow.getX(),symbolRow.getY());
        hint = (WrappedText)findById(highlightId); hint.setHidden(true);
        leftSlot = (TextButton)findById(leftSlotId);
        rightSlot = (TextButton)findById(rightSlotId);
        
        marker = findById(markerId);
        // When no marker is found, a zero-size GuiObject is created so updateButtons and show can
        // use marker without null checks.
        if (marker==null) marker = new GuiObject(this,0,0,0,0);
        marker.setHidden(true);
    
        glow = (WrappedText)findById(glowId); 
    dimmer = (WrappedText)findById(flashId);
        
        leftBadge = (FittingTextButton)findById(leftBadgeId); 
        rightBadge = (FittingTextButton)findById(rightBadgeId); 

        // layoutMainCard runs only in revealed mode. The row is laid out with facesOnly false,
        // which also sets suitIndex.
        if (isRevealed()) layoutMainCard(false);
        layoutSymbolRow(false);
        updateSprites();
    }

    @Override
    public void onClick(StatefulSprite sprite) {
        // Iterates over a copy so listeners can add or remove themselves during onStep.
        Vector callers = (Vector)getListeners().clone();
        int n = callers.size();

        for (int i=0; i<n; i++) {
          // Each listener gets one event per click, chosen by which button's getZOrder() matches.
          if (sprite.getZOrder() == leftChoiceId) ((AnimationListener)callers.elementAt(i)).onStep(SlotEvent.GAMBLE_LEFT);
            if (sprite.getZOrder() == rightChoiceId) ((AnimationListener)callers.elementAt(i)).onStep(SlotEvent.GAMBLE_RIGHT);
        }

        // Both buttons are disabled after a click, so no second choice is taken until show()
        // enables them again.
        if (rightChoice!=null && leftChoice!=null) {
            if (sprite.getZOrder() == rightChoiceId) {
                rightChoice.setStateIndex(ButtonState.FRAME,2);
                leftChoice.setStateIndex(ButtonState.FRAME,0);
            } else {
                leftChoice.setStateIndex(ButtonState.FRAME,2);
                rightChoice.setStateIndex(ButtonState.FRAME,0);
            }
            rightChoice.setEnabled(false);
            leftChoice.setEnabled(false);
        }

    }

    /** Marks the button of the given choice as selected. */
    @Override
    public void onChoice(SlotEvent choice) {
        // Shows the choice the same way onClick does but tells no listener. Event types other than
        // the two gamble events change nothing.
        if (choice.getType()==SlotEvent.GAMBLE_RIGHT) {
            if (leftChoice!=null) {
                leftChoice.setStateIndex(ButtonState.FRAME,0);
                leftChoice.setEnabled(true);
                leftChoice.setEnabled(false);
            }
            if (rightChoice!=null) {
                rightChoice.setStateIndex(ButtonState.FRAME,2);
                rightChoice.setEnabled(true);
                rightChoice.setEnabled(false);
            }
        } else if (choice.getType()==SlotEvent.GAMBLE_LEFT) {
            if (rightChoice!=null) {
                rightChoice.setStateIndex(ButtonState.FRAME,0);
                rightChoice.setEnabled(true);
                rightChoice.setEnabled(false);
            }
            if (leftChoice!=null) {
                leftChoice.setStateIndex(ButtonState.FRAME,2);
                leftChoice.setEnabled(true);
                leftChoice.setEnabled(false);
            }
        }
    }

    /** Implements the callback action. */
    @Override
    public void accept(Object param) {
        if (this==null) return;
        // Callbacks that arrive after the presenter has left its parent are ignored.
        if (!hasParent()) return;
        if (param != null) {
            if (param.equals("moveMainCard")) {
                // Both slides start together and share animDuration.
                slideMainCard();
                slideSymbolRow();
            } else if (param.equals("animationFinished")) {
                Vector callers = (Vector) getListeners().clone();
                int n = callers.size();
                for (int i = 0; i < n; i++) {
                    ((AnimationListener) callers.elementAt(i)).onFinish();
                }
            }
        }
    }

    /** Sets both choice buttons to state 1 and updates their enabled flag. */
    @Override
    public void setHighlighted(boolean disable) {
        if (rightChoice!=null) {
            rightChoice.setStateIndex(ButtonState.FRAME,1);
            rightChoice.setEnabled(!disable);
            rightChoice.setEnabled(disable);
        }
        if (leftChoice!=null) {
            leftChoice.setStateIndex(ButtonState.FRAME,1);
            leftChoice.setEnabled(disable?false:true);
            leftChoice.setEnabled(disable);
        }
    }

    /** Prepare displaying the current gamble state. */
    @Override
    public void show() {
        // Uses hint, mainCard and marker, which init() sets.
        updateSprites();
        // play the idle sound
        if (loopEffect!=null && isRevealed()) {
            // effectArgs needs at least three entries; without it, the clip loops whole.
            if (effectArgs!=null)
                game.getSoundPlayer().loopRange(loopEffect,effectArgs[0],effectArgs[1],effectArgs[2],100,0.0d);
            else
                game.getSoundPlayer().loop(loopEffect);
        }
        // setup buttons
        if (isRevealed()) {
            if (rightChoice!=null) {
                if (isActive()) rightChoice.setEnabled(true);
                else {
                    rightChoice.setStateIndex(ButtonState.FRAME,0);
                    rightChoice.setEnabled(true);
                    rightChoice.setEnabled(false);
                }
            }
            if (leftChoice!=null) {
                if (isActive()) leftChoice.setEnabled(true);
                else {
                    leftChoice.setStateIndex(ButtonState.FRAME,0);
                    leftChoice.setEnabled(true);
                    leftChoice.setEnabled(false);
                }
            }
            // Starts cardSequence, so the card alternates until stop() pauses it.
            layoutMainCard(true);
        } else {
            // The hint replaces the buttons only when both buttons exist, and hint must be
            // non-null.
            if (rightChoice!=null && leftChoice!=null) {
                rightChoice.setHidden(true);
                leftChoice.setHidden(true);
                hint.setHidden(false);
            }
        }

        // next step: back area
        layoutSymbolRow(false);
        // next step: center area
        if (!isRevealed()) mainCard.setHidden(true);
        // The marker stays hidden until updateButtons shows it for the result.
        marker.setHidden(true);
    }

    @Override
    public void onPress(StatefulSprite sprite) {
    }

    @Override
    public void onEnter(StatefulSprite sprite) {
    }

    @Override
    public void onRelease(StatefulSprite sprite) {
    }

    /**
     * Uncover the winning card in the main area, then move it into the row.
     */
    @Override
    public void playWin() {
        updateSprites();
        // Outside revealed mode, winEffect plays. Otherwise startEffect plays with the delay for
        // the current step: for example, step 3 with five delays uses symbolDelays[2], and a
        // shorter list gives 0.
        if (!isRevealed() && winEffect!=null) game.getSoundPlayer().play(winEffect);
        else if (startEffect!=null)
            game.getSoundPlayer().playThenRange(startEffect,null,0.0d,symbolDelays.length>getStep()-1 ? symbolDelays[getStep()-1] : 0.0d);
        
        // mark the chosen button and place the marker
        updateButtons(true);
        
        // Resets the card position after earlier slides; startFlip then replaces its children.
        layoutMainCard(false);
        parseSuitIndices();
        startFlip(true);
    }

    @Override
    public void onExit(StatefulSprite sprite) {
    }

    @Override
    public void onDrag(StatefulSprite sprite) {
    }

    @Override
    public void playLose() {
        // A loss removes the glow, dimmer and badges and hides leftSlot before the flip.
        if (endEffect!=null) game.getSoundPlayer().play(endEffect);
        if (leftSlot!=null && leftSlot.hasParent()) leftSlot.setHidden(true);
    glow.remove(); dimmer.remove();
        
        leftBadge.remove(); rightBadge.remove();
        
        // mark the chosen button and place the marker
        updateButtons(false);
        
        // turn up revealed card
        layoutMainCard(false);
        parseSuitIndices();
        // With false, no slide follows, and listeners get onFinish 2000 ms later.
        startFlip(false);
    }

    /** Stop the running animation and sounds and reset the buttons. */
    @Override
    public void stop() {
        // Leaves both buttons at frame 0 and disabled, as after a click.
        if (cardSequence!=null) cardSequence.pause();
    if (loopEffect!=null) game.getSoundPlayer().stop(loopEffect);
        if (winEffect!=null) game.getSoundPlayer().stop(winEffect,600);
        if (rightChoice!=null) {
          rightChoice.setStateIndex(ButtonState.FRAME,0);
          rightChoice.setEnabled(true);
          rightChoice.setEnabled(false);
        }
        if (leftChoice!=null) {
          leftChoice.setStateIndex(ButtonState.FRAME,0);
          leftChoice.setEnabled(true);
          leftChoice.setEnabled(false);
        }
    }

    public void setAnimDuration(int i) {
        // Read when slideMainCard and slideSymbolRow run, so a change applies to the next slide.
        animDuration = i;
    }
}
