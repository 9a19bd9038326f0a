/*
 * Shows the payouts for one symbol and reel index as button text. Paytable sends it PayoutRules
 * through handleMessage, which keeps them sorted by count with the highest first. handleEvent
 * supplies the formatter, and handleStep renders all rules for the chosen reel and symbol, scaled.
 * reset empties the rules, so the next set of messages starts fresh.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.slot.client.MoneyFormat;
import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.paytable.ReelObserver;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.FittingTextButton;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Vector;

public class PaytableLabel extends FittingTextButton implements ReelObserver {
	
	/**
	 * Matched by Paytable.applyPayEntry against each rule's symbol and count; a count of -1
	 * accepts every count for the symbol.
	 */
	private final char symbol;
	private final int count;
	private Vector entries;
	private String textTemplate;
	private NumberFormatter formatter;
	private boolean highlightEnabled;
	private boolean roundValues;
	/**
	 * Compared with the reel in handleStep; at or above it, with highlighting enabled, cents are
	 * always omitted.
	 */
	private int highlightThreshold;
	private double valueScale;

	public PaytableLabel(Group parent, int px, int py, int pw, int ph,
			char symbol, int count,
			TextMeasurer[] measurers, RgbColor color, HorizontalAlign halign, VerticalAlign valign) {
		super(parent, px, py, pw, ph, measurers, color, halign, valign);
		this.symbol = symbol;
		this.count = count;
		setHighlight(false);
		setAutoOverlay(false);
		setShadow(0, null);
		this.entries = new Vector();
		this.formatter = new NumberFormatter();
		this.highlightEnabled = true;
		this.valueScale = 1.0;
		this.roundValues = true;
		this.highlightThreshold = 100;
	}
	
	public final void setValueScale(double valueScale) {
		this.valueScale = valueScale;
	}
	
	/**
	 * The scale is multiplied by valueScale, so scale 2 with valueScale 0.5 gives 1. For each
	 * rule, a positive roundedBase is appended as "+ cash label" after the formatted amount.
	 */
	@Override
	public void handleStep(int reel, int symbol, double scale) {
		scale *= valueScale;
		int count = entries.size();
		String value = textTemplate != null ? textTemplate : "";
		for (int i = 0; i < count; i++) {
			PayoutRule entry = (PayoutRule)entries.elementAt(i); 
			int cash = entry.roundedBase(reel, symbol, scale);
			double sum = entry.amountWithBonus(reel, symbol, cash, scale);
			String current; 
			if (formatter instanceof MoneyFormat) {
				int policy = reel >= highlightThreshold && highlightEnabled ? MoneyFormat.OMIT_CENTS_ALWAYS : MoneyFormat.OMIT_CENTS_NEVER;
				current = ((MoneyFormat)formatter).formatWithCentsPolicy(sum, policy, roundValues);
			} else {
				current = formatter.format(sum);
			}
			if (cash > 0) {
				current = current + " + " + cash + " " + entry.symbolLabel();
			}
			// #0 takes the rule with the highest count, because the entries are kept sorted.
			if (textTemplate != null) {
				value = Utils.replaceAll(value, "#" + i, current);
			} else {
				value = value + current;
				if (i != count - 1) {
					value = value + "\n";
				}
			}
		}
		setText(value);
	}

	@Override
	public final void handleEvent(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public void reset() {
		if (entries != null) {
			entries.removeAllElements();
		}
	}

	@Override
	public void handleMessage(PayoutRule entry) {
		Log2.checkCondition(entry.symbol == symbol, "Wrong paytable entry symbol.");
		int count = entries.size();
		// entries stay sorted by count, highest first
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				if (((PayoutRule)entries.elementAt(i)).count < entry.count) {
					entries.insertElementAt(entry, i);
					return;
				}
			}
			entries.addElement(entry);
		} else {
			entries.addElement(entry);
		}
	}

	public final void setTextTemplate(String textTemplate) {
		this.textTemplate = textTemplate;
	}

	@Override
	public final char getSymbolId() {
		return symbol;
	}
	
	@Override
	public final int getReelIndex() {
		return count;
	}

	public void setHighlightEnabled(boolean enabled) {
		this.highlightEnabled = enabled;
	}

	public void setRoundValues(boolean enabled) {
		this.roundValues = enabled;
	}

	public void setHighlightThreshold(int threshold) {
		this.highlightThreshold = threshold;
	}
	
	
}
