/*
 * Drives the free-games start screen, in which a book opens, flips through filmstrip frames and
 * stops on the frame for the strip length, with that symbol's pays. enter shows the won message
 * and then either opens the book or finishes at once. The video end, each frame tick and the end
 * of the flip all come back through accept as string or sound arguments, and they act only while
 * the entered flag is true: enter sets it and leave clears it. leave rebuilds the reel, symbol and
 * animation layers, creates the book if it is missing, and moves it to its resting position.
 */
package com.rennonex.slot.client.bookofraclassic.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.bookofraclassic.BookOfRaClassicSlot;
import com.rennonex.slot.client.bookofraclassic.BookOfRaClassicState;
import com.rennonex.slot.client.bookofraclassic.skin.BookOfRaClassicSkin;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.builder.GridFrame;
import com.rennonex.slot.client.gamepanel.FormattedTextPage;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.grid.ReelController;
import com.rennonex.slot.client.reel.ReelGroup;
import com.rennonex.slot.client.gui.state.GuiState;
import com.rennonex.slot.client.gui.state.GuiStateFreeGamesStart;
import com.rennonex.d.a.actions.GuiObjectCommitTask;
import com.rennonex.animation.EaseCurve;
import com.rennonex.animation.ImageSequenceAnimator;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.AnimatedImage;
import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.FittingTextButton;
import com.rennonex.util.Callback;
import com.rennonex.util.CallbackTask;
import com.rennonex.logging.Log2;

import java.util.Vector;

public class FreeGamesStartGuiState extends GuiState implements Callback {
    /**
     * Last move started on the book group; it is kept so that a new move cancels it, and once it
     * is non-null the book sound no longer plays on later moves.
     */
    private MoveAnimator flipAnimation;
    /**
     * Gate for accept: callbacks that arrive before enter or after leave are ignored.
     */
    private boolean entered = false;

    public FreeGamesStartGuiState(final SpinController slot) {
        super(slot);
        // The book group's resting Y depends on the skin's reel Y: 640 below 25, otherwise -15.
        startX = slot.getSkin().getReelY() < 25 ? 640 : -15;
    }

    /**
     * Show the symbol pays for freespins when the book is open.
     */
    private void showSymbolPays(final int factor) {
        final Group bookTarget =
            (Group) getSlot().getComponents().findById(BookOfRaClassicSlot.FIRST_SYMBOL_ID);
        // The factor is turned into a symbol character, and every payout rule for that character
        // becomes one line of the caption.
        final char symbolType = BookOfRaClassicState.toSymbolChar(factor);

        final Vector matchingRules = new Vector();
        final PayoutRule payoutRules[] = getSlot().getSession().getReelStrip().getFeatures();
        for (int i = 0; i < payoutRules.length; i++) {
            final PayoutRule rule = payoutRules[i];
            if (rule.symbol == symbolType) {
                matchingRules.addElement(rule);
            }
        }
        String text = "";
        for (int i = 0; i < matchingRules.size(); i++) {
            final PayoutRule pay = (PayoutRule) matchingRules.elementAt(i);
            // Each amount is the rule's base amount for the session's reel width, with the other
            // two arguments at 1; rules for counts 3 and 5 give the lines '3x <amount>' and '5x
            // <amount>' joined by a newline, and no matching rule gives an empty caption.
            final double amount = pay.baseAmount(getSlot().getSession().getReelWidth(), 1, 1.0);

            if (i > 0) {
                text += "\n";
            }
            text += pay.count + "x " + getSlot().getFormatter().format(amount);
        }
        final BookOfRaClassicSkin skin = (BookOfRaClassicSkin) getSlot().getSkin();
        // The caption is added as a child of the book group found above.
        final FittingTextButton symbolTextArea =
            (FittingTextButton) skin.buildCaptionStyle().toComponent(bookTarget, getSlot().getResourceContext());
        symbolTextArea.setText(text);
    }

    private void playSoundEffect(final SoundClip soundeffect) {
        getSlot().getResourceContext().getSoundPlayer().play(soundeffect);
    }

    private void playSound(final String soundId) {
        final SoundClip sound = getSlot().getResourceContext().getResourceManager().getSound("sound/" + soundId);
        playSoundEffect(sound);
    }

    private static final void assertNotNull(final Object o) {
        Log2.debug(o);
    }

    private void showFreeGamesStartScreen() {
        final Group messageLayer =
            (Group) getSlot().getComponents().findById(SkinIds.MESSAGE_LAYER);
        Log2
            .checkCondition(
                getSlot().getSkin().createFreeSpinsWonMessages() instanceof GridFrame,
                "freegamesstartendscreen is no freegamesstartendscreen");
        // The won message is built in the message layer and shows the session's match count
        // through the slot's formatter.
        final FormattedTextPage fullscreen =
            (FormattedTextPage) getSlot().getSkin().createFreeSpinsWonMessages()
                .toComponent(messageLayer, getSlot().getResourceContext());
        fullscreen.setFormatter(getSlot().getFormatter());
        fullscreen.setDoubleValue(getSlot().getSession().getPaySettings().getMatchCount());
    }

    /** Calculates the strip length (main or bonus) */
    private int getStripLength() {
        // With a bonus, the pay settings' last index is the length; otherwise the session's
        // variant is used.
        return getSlot().getSession().getPaySettings().hasBonus() ? getSlot().getSession()
            .getPaySettings().getLastIndex() : getSlot().getSession().getVariant();
    }

    private int startX;
    /** Animates the book */
    private void animateFilmstrip() {
        final Group filmstrip =
            (Group) getSlot().getComponents().findById(BookOfRaClassicSlot.FIRST_SYMBOL_ID);

        // Nothing happens when the book is already at startX; otherwise a running move is
        // cancelled, or on the first move the book sound plays.
        if (filmstrip.getY() != startX) {
            if (flipAnimation != null) {
                flipAnimation.cancel();
            } else {
                playSound("book.mp3");
            }

            final int duration =
                (int) (Math.abs(filmstrip.getY() - startX) * 1000 / 300.0);
            flipAnimation =
                new MoveAnimator(getSlot().getScheduler(), filmstrip, filmstrip.getX(), startX, duration, true);
            flipAnimation.setEase(EaseCurve.SOFT_EASE_OUT);
            flipAnimation.start();
        }
    }

    /** Start the symbol flipping in the book */
    private void startSymbolFlipping() {
        final Group filmstrip =
            (Group) getSlot().getComponents().findById(BookOfRaClassicSlot.FIRST_SYMBOL_ID);
        final ImageAsset filmstripAsset =
            getSlot().getResourceContext().getResourceManager().getLoadedImage("symbol_filmstrips.jpg");

        // The filmstrip image plays on the book group at offset 53, 27; the end listener sends
        // 'symbolFlippingFinished' to accept, and every frame sends the tick sound.
        final ImageSequenceAnimator iseq =
            new ImageSequenceAnimator(getSlot().getScheduler(), filmstrip, filmstripAsset, 200, false,
                true);
        iseq.setOrigin(53, 27);
        iseq.setDeferFinish(false);

        // flip from 0 to last known symbol
        final int lastSymbol = getStripLength() - 1;
        /*
         * calculate flip animation
         */
        final int frames[] = new int[lastSymbol + 9];
        // The map plays frames 0 to 8, then starts again at 0 and stops at lastSymbol - 1. For a
        // strip length of 5, lastSymbol is 4 and the 13 entries are 0 to 8 followed by 0, 1, 2, 3,
        // so the flip ends on frame 3, the same index the static tile later uses as factor - 2.
        for (int i = 0; i < 9; i++) {
            frames[i] = i;
        }
        for (int i = 0; i <= lastSymbol - 1; i++) {
            frames[i + 9] = i;
        }
        iseq.setFrameMap(frames);

        iseq.addEndListener(new CallbackTask(this, "symbolFlippingFinished"));

        final SoundClip clip =
            getSlot().getResourceContext().getResourceManager().getSound("sound/" + "tick.mp3");
        iseq.addFrameListener(new CallbackTask(this, clip));

        iseq.start();
    }

    @Override
    public int getStateId() {
        return GuiStateFreeGamesStart.stateType;
    }

    protected Group createBookView(final boolean withStartVideo, final boolean smartY) {
        final Group layerG3 = (Group) getSlot().getComponents().findById(SkinIds.MESSAGE_LAYER);
        final BookOfRaClassicSkin skin = (BookOfRaClassicSkin) getSlot().getSkin();
        final Group g3 = new Group(layerG3);
        // The group and the book sprite get FIRST_SYMBOL_ID and SECOND_SYMBOL_ID, the values that
        // this class and the end state pass to findById to reach them.
        g3.setZOrder(BookOfRaClassicSlot.FIRST_SYMBOL_ID);
        final TileSprite book = (TileSprite) skin.buildButtonLook().toComponent(g3, getSlot().getResourceContext());
        book.setZOrder(BookOfRaClassicSlot.SECOND_SYMBOL_ID);
        // With smartY the book sprite keeps its X and takes startX as its Y.
        if (smartY) {
            book.setPosition(book.getX(), startX);
        }

        if (withStartVideo) {
            // The sprite stays hidden while the video plays; accept shows it again on
            // 'openBookVideoFinished'.
            book.setHidden(true);// hide while playing start video
            final Animation2 video =
                getSlot().getResourceContext().getResourceManager().getVideo("book_feature_posdf3k4.flv");
            final AnimatedImage vid =
                new AnimatedImage(g3, book.getX(), book.getY(), 444, 200, video, 1, -1);
            vid.start();
            playSound("page.mp3");
            // At the video's end, accept is told first and starts the flip; then the video object
            // is committed.
            vid.addEndTask(new CallbackTask(this, "openBookVideoFinished"));
            vid.addEndTask(new GuiObjectCommitTask(vid));

            g3.normalizeChildren();

        } else {
            // Without a video the flip is skipped: accept goes straight to the end step, which
            // places the final tile, shows the pays and calls finish(), but only while entered is
            // true.
            g3.normalizeChildren();
            // freespinstart without video -> show the final result
            accept("symbolFlippingFinished");
        }

        return g3;
    }

    /**
     * Enter: Entered into state
     */
    @Override
    protected void enter(final SlotEvent event) {
        // Set first so that callbacks raised during this method, such as the direct accept call
        // when the book is shown without video, are acted on.
        entered = true;
        assertNotNull("enter() freegamesstart");

        // local reference to model
        final SlotReelModel freeGame = getSlot().getSession();

        // The win display stays hidden while the book is shown; at the end of the flip it becomes
        // visible only for a timed host.
        getSlot().getWinDisplay().setHidden(true);

        if (freeGame.getHost().isTimed()) {
            getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.ALL_HIDDEN);
        }

        if ((freeGame.getSymbolCount() > 0) && (!getSlot().getWinSwitcher().isRunning())) {
            getSlot().presentSessionWins(true);
        }

        final Group bgLayer =
            (Group) getSlot().getComponents().findById(SkinIds.BACKGROUND);
        bgLayer.clearChildren();
        getSlot().getSkin().getBackground().toComponent(bgLayer, getSlot().getResourceContext());

        // messagedisplay
        // start win pulsing
        getSlot().getWinDisplay().setBetAmount(0D, true);
        getSlot().getWinDisplay().setAutoPlayActive(true);
        getSlot().getWinDisplay().setTitle(getSlotState().getDefaultText());

        // use the skins FreeGamesStartScreen
        showFreeGamesStartScreen();

        // The book opens only when no games are pending and the last index is not 1; otherwise the
        // super-game start title is shown and the state finishes without the book.
        if ((freeGame.getPaySettings().getPendingCount() <= 0)
            && (freeGame.getPaySettings().getLastIndex() != 1)) {
            String note =
                getSlot().getResourceContext().localize(
                    "${console_whilespintext}");
            if (note.length() == 0) {
                note = getSlot().getResourceContext().localize("${console_goodluck}");
            }

            getSlot().getWinDisplay().setTitle(note);
            openBookWithVideo();

        } else {
            getSlot().getWinDisplay().setTitle(
                getSlot().getResourceContext().localize("${console_supergamestart}"));
            finish();
        }
    }

    /**
     * Callback for the tick sounds, the video end and the end of the symbol flipping
     */
    @Override
    public void accept(final Object arg) {
        // Any argument other than the three handled ones, and any argument while not entered, is
        // ignored.
        if (entered && (arg != null)) {
            // play tickSound
            if (arg instanceof SoundClip) {
                playSoundEffect((SoundClip) arg);

                // start flipping
            } else if (arg.equals("openBookVideoFinished")) {
                final TileSprite videoImage =
                    (TileSprite) getSlot().getComponents().findById(
                        BookOfRaClassicSlot.SECOND_SYMBOL_ID);
                videoImage.setHidden(false);
                startSymbolFlipping();

                // flipping has finished
            } else if (arg.equals("symbolFlippingFinished")) {
                final int factor = getStripLength();

                final ImageAsset filmstripAsset =
                    getSlot().getResourceContext().getResourceManager().getLoadedImage("symbol_filmstrips.jpg");

                final Group filmstrip =
                    (Group) getSlot().getComponents().findById(
                        BookOfRaClassicSlot.FIRST_SYMBOL_ID);
                // A static tile at frame factor - 2 takes the place of the flip's last frame; with
                // factor 5 this is frame 3.
                new TileSprite(filmstrip, 53, 27, filmstripAsset, 0, factor - 2);

                showSymbolPays(factor);

                getSlot().getWinDisplay().setHidden(!getSlot().getSession().getHost().isTimed());

                if (getSlot().getSession().getPaySettings().getPendingCount() == 0) {
                    getSlot().getWinDisplay().setTitle(
                        getSlot().getResourceContext().localize("${console_supergamestart}"));
                }
                finish();
            }
        }
    }

    @Override
    protected void leave() {
        assertNotNull("exit() freegamesstart");

        getSlot().getWinEffects().stopIntro();
        getSlot().getWinEffects().stopCurrent();

        final SlotReelModel session = getSlot().getSession();

        getSlot().getWinDisplay().setTitle("");

        final Group g2Container =
            (Group) getSlot().getComponents().findById(SkinIds.REELS);
        // Each layer is cleared before its new component is built, so the reels, frame and
        // controller replace the previous ones; here the reels come from the skin's reel
        // background.
        g2Container.clearChildren();
        final ReelGroup g2 =
            (ReelGroup) getSlot().getSkin().getReelBackground()
                .toComponent(g2Container, getSlot().getResourceContext());
        g2.updateSymbols(session.getSymbolGrid(), session.getReelStops());
        g2.setShuffled(true);

        final Group hContainer =
            (Group) getSlot().getComponents().findById(SkinIds.SYMBOLS);
        hContainer.clearChildren();
        final ReelGrid gameFrame =
            (ReelGrid) getSlot().getSkin().getFrameView().toComponent(hContainer, getSlot().getResourceContext());
        gameFrame.layoutReels(session.getReelStops(), session.getSymbolGrid(), session
            .getWinningCells());

        final Group iContainer =
            (Group) getSlot().getComponents().findById(SkinIds.ANIMATIONS);
        iContainer.clearChildren();
        final ReelController symbolStrip =
            (ReelController) getSlot().getSkin().getWildLayer().toComponent(iContainer, getSlot().getResourceContext());
        symbolStrip.attachBoard(gameFrame);

        // spinflow is done
        if (getSlot().getWinSwitcher().isRunning()) {
            // Here the switcher is reset only when it is running.
            getSlot().getWinSwitcher().reset();
        }
        getSlot().getWinSwitcher().setHighlighter(symbolStrip);

        final ReelLayout reelBox =
            (ReelLayout) getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID);
        reelBox.setRowsVisible(false, false);
        reelBox.selectHighlight(false);

        // clean up
        GuiObject.destroy((Group) getSlot().getComponents().findById(SkinIds.FREE_SPINS_MESSAGE));

        // create the book if it is missing and move it into place
        Group filmStrip =
            (Group) getSlot().getComponents().findById(BookOfRaClassicSlot.FIRST_SYMBOL_ID);
        // If the book was never created, as when enter finished without it, it is built without
        // video at its resting Y; since entered is still true, this also runs the end step of
        // accept, including finish().
        if (filmStrip == null) {
            createBookView(false, true);
        }
        animateFilmstrip();

        getSlot().getWinDisplay().setHidden(!getSlot().getSession().getHost().isTimed());
        
        // Cleared last so the accept call above still acts, while later callbacks from a running
        // video or flip are ignored.
        entered = false;
    }

    protected void openBookWithVideo() {
        createBookView(true, false);
    }

    /*
     * Misc
     */
    @Override
    public String toString() {
        return "BookOfRaClassicGuiStateFreeGamesStart (" + getStateId() + ")";
    }
}
