/*
 * Wraps another number formatter and places its text between a prefix and a trailing infix plus
 * suffix, where the infix starts empty. Any part can be replaced later through the setters.
 */
package com.rennonex.slot.client.gamepanel;

import com.rennonex.d.a.format.NumberFormatter;

class AffixFormatter extends NumberFormatter
{
	private String prefix;
	private String suffix;
	private String infix;

	private NumberFormatter inner;

	AffixFormatter(
		NumberFormatter inner,
		String prefix,
		String suffix)
	{
		this.inner = inner;
		this.prefix = prefix;
		this.suffix = suffix;
		this.infix = "";
	}


	@Override
	public String format(double value)
	{
		// Exactly zero skips the inner formatter, so only the affixes remain: prefix "$" and
		// suffix " max" give "$ max".
		String coreText = value == 0 ? "" : inner.format(value);

		return this.prefix + coreText + this.infix + this.suffix;
	}

	public void setInner(NumberFormatter inner)
	{
		this.inner = inner;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public void setInfix(String espace)
	{
		this.infix = espace;
	}

}
