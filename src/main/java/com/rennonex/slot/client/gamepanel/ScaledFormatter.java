/*
 * Delegates to a wrapped formatter. For a MoneyFormat it calls formatWithCentsPolicy with cents
 * never omitted and a true flag, instead of plain format.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.slot.client.MoneyFormat;
import com.rennonex.d.a.format.NumberFormatter;

class ScaledFormatter extends NumberFormatter
{
	private NumberFormatter inner;

	ScaledFormatter(NumberFormatter inner)
	{
		this.inner = inner;
	}

	@Override
	public String format(double value)
	{
		String result;
		if (inner instanceof MoneyFormat)
		{
			result = ((MoneyFormat)inner).formatWithCentsPolicy(value,
					MoneyFormat.OMIT_CENTS_NEVER, true);
		}
		else
		{
			result = inner.format(value);
		}
		return result;
	}
}
