package com.rennonex.slot.client;

import com.rennonex.d.a.format.NumberFormatter;

/**
 * Money format that can deal with sub-unit currencies.
 */
public abstract class MoneyFormat extends NumberFormatter {

	public abstract boolean isSubUnit();

	public abstract String getCurrencyName();

	/**
	 * Formats a stake with a given policy about omitting cents. The following
	 * values are allowed:
	 * <ul>
	 * <li><code>OMIT_CENTS_NEVER</code> Always show cents.
	 * <li><code>OMIT_CENTS_SUB_UNIT</code> Omit cents only for sub-unit currencies.
	 * <li><code>OMIT_CENTS_ALWAYS</code> Always omit cents.
	 * </ul>
	 *
	 * @param stake The amount to print.
	 * @param centPolicy The policy on printing cents.
	 * @param withCurrency Whether the currency sign should be included.
	 */
	public abstract String formatWithCentsPolicy(double stake, int centPolicy,
			boolean withCurrency);

	/**
	 * These are not final, so comparisons in subclasses use whatever they currently hold. The
	 * value 2 is unassigned and is handled as an unknown policy.
	 */
	public static int OMIT_CENTS_NEVER = 0;

	public static int OMIT_CENTS_SUB_UNIT = 1;

	public static int OMIT_CENTS_ALWAYS = 3;
	
	
	/**
	 * Delegates to NumberFormatter; subclasses such as AppletMoneyFormat replace it.
	 */
	@Override
	public String format(final double v) {
		return super.format(v);
	}
	
}
