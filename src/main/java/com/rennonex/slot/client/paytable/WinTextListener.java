/*
 * Label setup is split into a one-time part, remembered per label in pendingItems, and a part
 * repeated on every result update. Text events fill a template captured once and then run a
 * GuiObjectFlagTask on the message element. Both paths find their targets in the controller's
 * component tree by id and skip anything missing, detached or of another type.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.event.CommandListener;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.TextEvent;
import com.rennonex.slot.client.gamepanel.FormattedValueLabel;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TextHolder;
import com.rennonex.ui.widget.ValueListener;
import com.rennonex.util.Utils;

import java.util.Vector;

/**
 * Updates the paytable multiplier and payout labels on result updates and
 * shows incoming text events in the message text element.
 */
class WinTextListener implements CommandListener {
    private final SpinController controller;
    /**
     * Labels already given their feature rules and formatter; contains uses equals, so each label
     * is set up once, and nothing is ever removed.
     */
    private final Vector pendingItems;
    /**
     * Null until the first text event, then the message element's original text, so each later
     * substitution starts from the template rather than from the last result.
     */
    private String baseText;

    
    WinTextListener(SpinController controller) {
        this.controller = controller;
        pendingItems = new Vector();
    }

    private void decorateLabel(FormattedValueLabel label) {
        PayoutRule rule;
        SlotReelModel session = controller.getSession();
        if (!pendingItems.contains(label)) {
            int index = 0;
            // Every feature rule whose symbol and count equal the label's symbol id and reel index
            // is passed to the label, so several matches each reach handleMessage in turn.
            while (index < session.getReelStrip().getFeatures().length) {
                rule = session.getReelStrip().getFeatures()[index];
                if (label.getSymbolId() == rule.symbol && label.getReelIndex() == rule.count) {
                    label.handleMessage(rule);
                }
                index = index + 1;
            }
            label.handleEvent(controller.getFormatter());
            pendingItems.addElement(label);
        }
        // Repeated on every update: size and bonus rate are refreshed, and a reel width of 0 hides
        // the label.
        label.handleStep(session.getReelWidth(), session.getReelHeight(), 1.0);
        label.setRatio(session.getHost().getBonusRate());
        label.setHidden(session.getReelWidth() == 0);
    }

    @Override
    public void onEvent(SlotEvent event) {
        if (event.getType() == SlotEvent.RESULT_UPDATED) {
            Paytable paytable = (Paytable) controller.getComponents().findById(SpinController.PAYTABLE_ID);
            if (paytable != null && paytable.getChildCount() > 0) {
                paytable.setMultiplier(controller.getSession().getHost().getBonusRate());
            }
            // Payout labels may be one label or a group; only the group's direct children are
            // checked, and only when the element is attached.
            GuiObject payoutLabels = controller.getComponents().findById(SpinController.PAYOUT_LABELS_ID);
            if (payoutLabels != null && payoutLabels.hasParent()) {
                if (payoutLabels instanceof FormattedValueLabel) {
                    decorateLabel((FormattedValueLabel) payoutLabels);
                } else if (payoutLabels instanceof Group) {
                    for (int i = 0; i < ((Group) payoutLabels).getChildCount(); i++) {
                        GuiObject child = ((Group) payoutLabels).getChild(i);
                        if (child instanceof FormattedValueLabel) {
                            decorateLabel((FormattedValueLabel) child);
                        }
                    }
                }
            }
        } else if (event.getType() == SlotEvent.TEXT_CHANGED && (event instanceof TextEvent)) {
            GuiObject bonusPayout = controller.getComponents().findById(SpinController.MESSAGE_TEXT_ID);
            if (bonusPayout != null && bonusPayout.hasParent() && (bonusPayout instanceof TextHolder)) {
                if (baseText == null) {
                    baseText = ((TextHolder) bonusPayout).getText();
                }
                // Only the first "#0" is replaced, so a template "Won #0" with event text "5"
                // becomes "Won 5".
                String basestring = Utils.replaceFirst(baseText, "#0", ((TextEvent) event).getText());
                ((TextHolder) bonusPayout).setText(basestring);
                bonusPayout.setHidden(false);
                if (bonusPayout instanceof ValueListener) {
                    ((ValueListener) bonusPayout).onValue(0);
                    // The value is reset to 0 before the animator starts, and the flag task runs
                    // when the animator ends; without a ValueListener the same task is instead
                    // delayed by 12000, the sum of the three animator values.
                    KeyframeAnimator freespinAnimator = new KeyframeAnimator(controller.getScheduler(), (ValueListener) bonusPayout, false, 2000, 8000, 2000);
                    freespinAnimator.addEndListener(new GuiObjectFlagTask(bonusPayout));
                    freespinAnimator.start();
                } else {
                    controller.getScheduler().enqueueAfter(new GuiObjectFlagTask(bonusPayout), 12000);
                }
            }
        }
    }
}
