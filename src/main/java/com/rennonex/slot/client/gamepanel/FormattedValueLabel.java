/*
 * Shows a payout amount for the current reel step. The ReelObserver callbacks hand in the
 * formatter, the payout rule and the step, and isWordWrapAvoided recomputes the text when the step
 * or the ratio changes. Storing a new formatter or rule alone does not redraw.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.paytable.ReelObserver;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.FittingTextButton;

/**
 * Label that shows the amount computed by a payout rule, formatted by a
 * number formatter.
 */
public class FormattedValueLabel extends FittingTextButton implements ReelObserver {

	private NumberFormatter formatter;

	private char symbol;
	private double ratio;
	private PayoutRule source;

	private int decimals;

	protected FormattedValueLabel() {
		super(null, 0, 0, 0, 0, null, null, null, null);
	}

	/**
	 * Recomputes the amount and shows it formatted.
	 */
	private void isWordWrapAvoided() {
		// Without a rule nothing is computed, and the text keeps its last value.
		if(source == null) { 
			return; 
		}
		double value = source.amountWithBonus(reelIndex, symbolIndex, multiplier, ratio);
		setText(formatter.format(value));
	}

	public void setRatio(double ratio) {
		if(this.ratio != ratio) {
			this.ratio = ratio;
			isWordWrapAvoided();
		}
	}

	/**
	 * These start at 0 and 0.0, so a first handleStep(0, 0, 0.0) counts as unchanged and draws
	 * nothing.
	 */
	private int reelIndex;
	private int symbolIndex;
	private double multiplier;
	@Override
	public void handleStep(int reelIndex, int symbolIndex, double multiplier) {
		// Only a changed step recomputes; repeated identical steps are ignored.
		if(this.reelIndex != reelIndex || this.symbolIndex != symbolIndex || this.multiplier != multiplier) {
			this.reelIndex = reelIndex;
			this.symbolIndex = symbolIndex;
			this.multiplier = multiplier;

			isWordWrapAvoided();
		}
	}
	@Override
	public final void handleEvent(NumberFormatter source) {
		this.formatter = source;
	}

	@Override
	public void handleMessage(PayoutRule source) {
		this.source = source;
	}

	@Override
	public final char getSymbolId() {
		return symbol;
	}

	@Override
	public final int getReelIndex() {
		return reelIndex;
	}

	@Override
	public void reset() {
	}

}
