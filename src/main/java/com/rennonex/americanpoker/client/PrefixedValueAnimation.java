/*
 * Counts a win into a bet display like ValueCountAnimation, but writes each bet label as a fixed
 * prefix followed by the formatted value instead of filling a bet template. Win labels still need
 * a template holding the "<$>" marker. The base class's counting, timing and sound handling are
 * reused, and only the label text changes.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TextNode;
import com.rennonex.ui.widget.WrappedText;

public class PrefixedValueAnimation extends ValueCountAnimation{
    protected String prefix;

    public PrefixedValueAnimation(ClientAmericanPokerApplet applet, GuiObject[] wins, GuiObject[] bets, String[] winTemplates, String[] betTemplates, double[] winValues, double[] betValues, double bet, double win, int multiplier, int maxSteps, int stepCount, String prefix) {
       super(applet,wins,bets,winTemplates,betTemplates,winValues,betValues,bet,win,multiplier,maxSteps,stepCount);
        this.prefix=prefix;
    }

    @Override
    protected void updateLabels(double v) {

        if (winControls!=null && winTemplates!=null && winValues!=null) {
            for (int i = 0; i < winControls.length; i++) {
                if (winControls[i] == null || !winControls[i].hasParent()) {
                    continue;
                }

                if (winTemplates[i].indexOf("<$>") < 0) {
                    continue;
                }

                // The win label counts down from its start value by the counted amount, for
                // example 100 minus 30 shows 70, and is held at maxDelta when that cap is
                // positive.
                double valueWon = winValues[i] - v;
                if (maxDelta > 0) {
                    if (valueWon > maxDelta)
                        valueWon = maxDelta;
                }
                // Only the first "<$>" is replaced: the three characters of the marker are cut out
                // around the formatted value.
                String text = winTemplates[i].substring(0, winTemplates[i].indexOf("<$>")) + applet.formatBalance(valueWon) + winTemplates[i].substring(winTemplates[i].indexOf("<$>") + 3);
                if (winControls[i] instanceof WrappedText)
                    ((WrappedText) winControls[i]).setText(text);
                else if (winControls[i] instanceof TextNode)
                    ((TextNode) winControls[i]).setText(text);
                else if (winControls[i] instanceof TextButton)
                    ((TextButton) winControls[i]).setText(text);
            }
        }

        if (betControls!=null && betTemplates!=null && betValues!=null) {
            for (int i = 0; i < betControls.length; i++) {
                if (betControls[i] == null || !betControls[i].hasParent()) {
                    continue;
                }


                // The bet label counts up, for example 20 plus 30 shows 50. No marker check is
                // made here, so betTemplates is only tested for null.
                double betValueNew = betValues[i] + v;
                if (betCap > 0) {
                    if (betValueNew > betCap)
                        betValueNew = betCap;
                }
                String text2 = prefix+applet.formatBalance(betValueNew);
                // Labels that are not WrappedText, TextNode or TextButton keep their text.
                if (betControls[i] instanceof WrappedText)
                    ((WrappedText) betControls[i]).setText(text2);
                else if (betControls[i] instanceof TextNode)
                    ((TextNode) betControls[i]).setText(text2);
                else if (betControls[i] instanceof TextButton)
                    ((TextButton) betControls[i]).setText(text2);
            }
        }
    }
}
