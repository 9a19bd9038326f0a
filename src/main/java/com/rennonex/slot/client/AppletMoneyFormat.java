/*
 * Adapts the casino applet's currency settings to MoneyFormat. Plain formatting goes straight to
 * formatStake, while formatWithCentsPolicy turns a cents policy into flags for formatAmount. A
 * currency factor below 1 marks a sub-unit currency, and both isSubUnit and the
 * OMIT_CENTS_SUB_UNIT policy rely on that rule.
 */
package com.rennonex.slot.client;

import com.rennonex.casinolobbymanager.client.ClientCasinoStandardApplet;
import com.rennonex.logging.Log2;

/**
 * Money format that delegates all formatting to the casino applet.
 */
public class AppletMoneyFormat extends MoneyFormat {

	public AppletMoneyFormat(final ClientCasinoStandardApplet applet) {
		this.applet = applet;
	}

	private final ClientCasinoStandardApplet applet;

	@Override
	public String format(final double amount) {
		return applet.formatStake(amount);
	}

	@Override
	public String formatWithCentsPolicy(final double stake, final int centPolicy, final boolean withCurrency) {
		boolean omitCent = false;
		// With a currency factor of 0.01 and OMIT_CENTS_SUB_UNIT, omitCent becomes true; with a
		// factor of 1 it stays false.
		if (centPolicy == OMIT_CENTS_SUB_UNIT)
			omitCent = applet.getCurrencyFactor() < 1;
		else if (centPolicy == OMIT_CENTS_ALWAYS)
			omitCent = true;
		else {
			Log2.checkCondition(centPolicy == OMIT_CENTS_NEVER,
					"Wrong omitCentPolicy");
			omitCent = false;
		}
		// Without a currency code the result is an empty string. The third flag tells formatAmount
		// whether the factor differs from 1.
		return applet.getCurrencyCode() != null ? applet.formatAmount(stake, applet
				.getCurrencyCode(), applet.getCurrencyFactor() != 1, omitCent,
				withCurrency) : "";
	}	
	

	@Override
	public boolean isSubUnit() {
		return applet.getCurrencyFactor() < 1;
	}

	@Override
	public String getCurrencyName() {
		return applet.getCurrencyDisplay();
	}

}
