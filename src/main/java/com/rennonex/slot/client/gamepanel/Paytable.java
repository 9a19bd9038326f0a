/*
 * Pushes paytable data down into a tree of child widgets, using recursive depth-first walks in
 * which each matching widget is updated and any other Group is descended into. Widgets that are
 * both a matching type and a Group are updated but not descended into. Text placeholders such as
 * THEORETICALRTP, MINIMUMTOTALBET and GAMBLELIMITS are rewritten in place by replaceText. The
 * stored formatter feeds the minimum-bet and limit texts, and the scale chosen from scaleTable in
 * propagateReelSet is what applyCell later hands to observers. Observers append the rules they
 * receive, so clearItems should run before setPayEntries is called again.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.MoneyFormat;
import com.rennonex.slot.client.PayoutRule;
import com.rennonex.slot.client.paytable.ReelObserver;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.SoundPlayer;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextHolder;
import com.rennonex.util.Utils;
import com.rennonex.logging.Log2;

import java.util.Hashtable;

public class Paytable extends PageContainer {
	
	/**
	 * Ids looked up with findById: currencyKey in setFormatter and gambleKey in hasGamblePage,
	 * while rtpKey, explanationKey and minBetKey are handed to the layout setters in the
	 * constructor.
	 */
	public static final int limitsKey = GuiObject.nextId();
	public static final int gambleKey = GuiObject.nextId();
	public static final int currencyKey = GuiObject.nextId();
	public static final int rtpKey = GuiObject.nextId();
	public static final int explanationKey = GuiObject.nextId();
	public static final int minBetKey = GuiObject.nextId();
	/**
	 * Id of the page children of a paytable: PaytableDescriptor renders its children with this id as pages.
	 */
	public static final int CHILD_PAGE = GuiObject.nextId();
	
	/**
	 * Limit templates with #0 and #1 placeholders, picked by updateLimitText according to which
	 * limits are finite.
	 */
	private String minLimitTemplate;
	private String bothLimitsTemplate;
	private String maxLimitTemplate;
	/**
	 * The text now standing where the GAMBLELIMITS placeholder was, so that a later update can
	 * find it again; null before the first limit update and after resetLimitText.
	 */
	private String gambleLimitText;
	/**
	 * Maps an active reel-set index, written as a decimal String, to a Double scale; it must be
	 * set before propagateReelSet runs.
	 */
	private Hashtable scaleTable;
	private int lastLimitBet;
	/**
	 * Starts at 0.0, so the first setMultiplier call with a nonzero value always reaches the
	 * labels.
	 */
	private double multiplier;
	private RgbColor fillColor;
	
	private String rtpTemplate = "#0";
	private String rtpExplanation = "";
	private String minBetTemplate = "#0";
	private NumberFormatter formatter;
	/**
	 * Scale for the active reel set, passed to every observer by applyCell.
	 */
	private double scale;
	/**
	 * Last reel and row given to setCell, both starting at -1 so that the first call is never
	 * skipped.
	 */
	private int lastRow;
	private int lastCol;
	private double lastLimitAmount;
	/**
	 * Set by animatePageChange; setFormatter shows the currency label only while this is true.
	 */
	private boolean currencyHidden;
	private boolean gambleEnabled;
	

	public Paytable(Group parent, int ix, int iy, int iw,
			int ih, TaskScheduler dlg,
			SoundClip dlgopen, SoundClip dlgclose,
			SoundPlayer soundPlayer) {
		
		super(parent, ix, iy, iw, ih, dlg, dlgopen, dlgclose, 
				soundPlayer);
		this.formatter = new NumberFormatter();
		this.scale = 1;
		this.lastRow = -1;
		this.lastCol = -1;
		this.lastLimitAmount = -10;
		this.currencyHidden = false;
		this.gambleEnabled = false;
		setCenterX(rtpKey);
		setLeftX(explanationKey);
		setRightX(minBetKey);

	}
	
	private void applyMultiplier(Group parent, double multi) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof FormattedValueLabel) {
				((FormattedValueLabel)parent.getChild(i)).setRatio(multi);
			} else if (parent.getChild(i) instanceof Group) {
				applyMultiplier((Group)parent.getChild(i), multi);
			}
		}
	}
	
	/**
	 * Uses the scale field as it stands at call time, so setCell must follow propagateReelSet for
	 * the new scale to show.
	 */
	private void applyCell(Group parent, int reel, int symbol) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof ReelObserver) {
				((ReelObserver)parent.getChild(i)).handleStep(reel, symbol, scale);
			} else if (parent.getChild(i) instanceof Group) {
				applyCell((Group)parent.getChild(i), reel, symbol);
			}
		}

	}

	private final void applyFormatter(Group parent, NumberFormatter formatter) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof ReelObserver) {
				((ReelObserver)parent.getChild(i)).handleEvent(formatter);
			} else if (parent.getChild(i) instanceof Group) {
				applyFormatter((Group)parent.getChild(i), formatter);
			}
		}
	}
	
	/**
	 * An observer with reel index -1 takes every rule for its symbol, while an observer with index
	 * 3 takes only rules whose count is 3.
	 */
	private void applyPayEntry(Group parent, PayoutRule entry) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof ReelObserver) {
				ReelObserver obs = (ReelObserver)parent.getChild(i);
				if (obs.getSymbolId() == entry.symbol &&
						(obs.getReelIndex() == -1 || obs.getReelIndex() == entry.count)) {
					obs.handleMessage(entry);
				}
			} else if (parent.getChild(i) instanceof Group) {
				applyPayEntry((Group)parent.getChild(i), entry);
			}
		}
	}
	
	private void applyThreshold(Group parent, int threshold) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof PaytableLabel) {
				((PaytableLabel)parent.getChild(i)).setHighlightThreshold(threshold);
			} else if (parent.getChild(i) instanceof Group) {
				applyThreshold((Group)parent.getChild(i), threshold);
			}
		}
	}


	/**
	 * Replaces every occurrence of key in each TextHolder and skips null texts; it returns true if
	 * any widget anywhere in the subtree matched, and |= keeps the walk going after a match.
	 */
	protected final boolean replaceText(Group parent, String key, String text) {
		int count = parent.getChildCount();
		boolean result = false;
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof TextHolder) {
				String cont = ((TextHolder)parent.getChild(i)).getText();
				if (cont != null && cont.indexOf(key) >= 0) {
					String newcont = Utils.replaceAll(cont, key, text);
					((TextHolder)parent.getChild(i)).setText(newcont);
					result = true;
				}
			} else if (parent.getChild(i) instanceof Group) {
				result |= 
					replaceText((Group)parent.getChild(i), key, text);
			}
		}
		return result;
	}

	@Override
	protected void propagateReelSet(Group parent, int active) {
		// For example, active 2 looks up "2"; with no entry the scale falls back to 1.
		if (scaleTable.containsKey(Integer.toString(active))) {
			scale = ((Double)scaleTable.get(Integer.toString(active))).doubleValue();
		} else {
			scale = 1;
		}
		super.propagateReelSet(parent, active);
	}
	
	/**
	 * Empties the rule lists of all observers, because labels only ever add or insert the rules
	 * they are sent.
	 */
	public void clearItems(Group parent) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (parent.getChild(i) instanceof ReelObserver) {
				((ReelObserver)parent.getChild(i)).reset();
			} else if (parent.getChild(i) instanceof Group) {
				clearItems((Group)parent.getChild(i));
			}
		}
	}
	
	public void animatePageChange(boolean isOpen) {
		this.currencyHidden = isOpen;
	}
	
	public boolean isGambleEnabled() {
		return this.gambleEnabled;
	}

	/** Whether gamble is allowed and this paytable has the gamble page to show it on. */
	public boolean hasGamblePage() {
		return isGambleEnabled() && findById(gambleKey) != null;
	}
	
	/**
	 * Puts the placeholder back in place of the last inserted limit text, so the next
	 * updateLimitText starts from GAMBLELIMITS.
	 */
	public void resetLimitText() {
		if (gambleLimitText != null) {
			replaceText(this, gambleLimitText, "GAMBLELIMITS");
			gambleLimitText = null;
		}
	}
	
	public void setGambleEnabled(boolean supportGamble) {
		this.gambleEnabled = supportGamble;
	}
	
	public RgbColor getFillColor() {
		return fillColor;
	}

	/**
	 * Stores the formatter for the later min-bet and limit texts and hands it to every observer,
	 * then fills the currency label; its #0 is gone after the first replacement, so later
	 * formatters don't change that text.
	 */
	public final void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
		applyFormatter(this, formatter);
		GuiObject curr = findById(currencyKey);
		if (curr != null) {
			curr.setHidden(!currencyHidden);
			if (formatter instanceof MoneyFormat && curr instanceof TextHolder) {
				String text = Utils.replaceAll(
						((TextHolder)curr).getText(), 
						"#0", 
						((MoneyFormat)formatter).getCurrencyName());
				((TextHolder)curr).setText(text);
			}
		} else {
			Log2.checkCondition(!currencyHidden, "CURRENCY_TEXT missing in paytable");
		}
	}

	public final void setRtpTemplate(String rtpTemplate) {
		this.rtpTemplate = rtpTemplate;
	}

	/**
	 * Parameters map in order to the min-only, both-limits and max-only templates, whatever their
	 * names say.
	 */
	public final void setLimitTemplates(String title, String button, String desc) {
		this.minLimitTemplate = title;
		this.bothLimitsTemplate = button;
		this.maxLimitTemplate = desc;
	}

	public void setMultiplier(double multiplier) {
		// Skips the tree walk when the value is unchanged.
		if (multiplier != this.multiplier) {
			applyMultiplier(this, multiplier);
			this.multiplier = multiplier;
		}
	}

	public void setScaleTable(Hashtable table) {
		this.scaleTable = table;
	}
	
	public final void setPayEntries(PayoutRule[] entries) {
		for (int i = 0; i < entries.length; i++) {
			applyPayEntry(this, entries[i]);
		}
	}
	
	public void setCell(int reel, int row) {
		// A scale change alone does not re-render anything here; only a different reel or row
		// passes this check.
		if (reel != lastRow || row != lastCol) {
			applyCell(this, reel, row);
			lastRow = reel;
			lastCol = row;
		}
	}

	public final void setRtpExplanation(String minLimit) {
		this.rtpExplanation = minLimit;
	}

	public final void setMinBetTemplate(String minBetText) {
		this.minBetTemplate = minBetText;
	}

	/**
	 * A null rtp removes each placeholder together with its leading space. Otherwise, with a
	 * template of "#0%" and rtp "96.1", THEORETICALRTP becomes "96.1%". Once replaced, the
	 * placeholders are gone, so later calls find nothing to change.
	 */
	public final void setRtpText(String rtp) {
		if (rtp == null) {
			replaceText(this, " THEORETICALRTP", "");
			replaceText(this, " RTPEXPLANATION", "");
		} else {
			replaceText(this, "THEORETICALRTP",
			Utils.replaceAll(rtpTemplate, "#0", rtp));
			replaceText(this, "RTPEXPLANATION", rtpExplanation);
		}
	}

	public void setThreshold(int threshold) {
		applyThreshold(this, threshold);
	}
	
	/**
	 * Fills the template's #0 with betSum formatted by the current formatter, replacing
	 * MINIMUMTOTALBET once.
	 */
	public final void updateMinBetText(int betSum) {
		replaceText(this, "MINIMUMTOTALBET", 
				Utils.replaceAll(minBetTemplate, "#0", formatter.format(betSum)));
	}
	
	public void updateLimitText(double moneyLimit, int betSumLimit) {
	    if (moneyLimit != lastLimitAmount || betSumLimit != lastLimitBet) {
	        String limitsText = "";
	        // Example: bet limit 50 and amount 1000 give the both-limits template with "50" and
	        // the formatted 500. Bet limit 999 with amount 1000 falls through to the min template
	        // with the formatted 500 and 1000. A non-positive limit leaves the text empty.
	        if (betSumLimit > 0 && moneyLimit > 0) {
	        	// a bet limit of 999 or more, or an amount of Double.MAX_VALUE, means no limit
	        	boolean unlimitedBet = betSumLimit >= 999;
	        	boolean unlimitedTotal = moneyLimit >= Double.MAX_VALUE;
	            if (!unlimitedBet && !unlimitedTotal && bothLimitsTemplate != null) {
	                limitsText = Utils.replaceAll(Utils.replaceAll(bothLimitsTemplate, "#0", 
	                	"" + betSumLimit), "#1", formatter.format(moneyLimit / 2));
	            } else if (!unlimitedBet && maxLimitTemplate != null) {
	                limitsText = Utils.replaceAll(maxLimitTemplate, "#0", "" + betSumLimit);
	            } else if (!unlimitedTotal && minLimitTemplate != null) {
	                limitsText = Utils.replaceAll(Utils.replaceAll(minLimitTemplate, "#0", 
	                	formatter.format(moneyLimit / 2)), "#1", 
	                		formatter.format(moneyLimit));
	            }
	        }
	        if (gambleLimitText == null) {
	            gambleLimitText = "GAMBLELIMITS";
	        }
	        // Remembers the inserted text so the next call can find and replace it. If nothing
	        // matched, or the text is empty (an empty key would match every text), the old key is
	        // kept.
	        if (replaceText(this, gambleLimitText, limitsText) && limitsText.length() > 0) {
		        gambleLimitText = limitsText;
	        }
	    }
	}

	public void setFillColor(RgbColor fillColor) {
		this.fillColor = fillColor;
	}
}
