/*
 * Maps a time to a value by linear interpolation between sample points, clamping to the first or
 * last value outside the sampled range. equals and hashCode compare both arrays by content.
 */
package com.rennonex.roulette.client.controls;

import java.util.Arrays;

public class PiecewiseLinear
{
	private double[] times;
	private double[] values;
	
	public PiecewiseLinear(double[] times, double[] values)
	{
		this.times = times;
		this.values = values;
	}

	/**
	 * Needs non-empty arrays, ascending times and at least as many values as times. Example: times
	 * {0,1,3}, values {0,10,30}, t=2 stops at i=2 with dt=(2-1)/(3-1)=0.5 and returns
	 * 10+0.5*20=20; t=5 returns 30. A segment is only used when times[i-1] <= t < times[i], so
	 * duplicate times never divide by zero.
	 */
	public double interpolate(double t)
	{
		if(t<times[0]) return values[0];
		
		for(int i=1; i<times.length; i++)
		{
			if(t<times[i])
			{
				double t0 = times[i-1];
				double t1 = times[i];
				double v0 = values[i-1];
				double v1 = values[i];
				double dt = (t-t0)/(t1-t0);
				return v0+dt*(v1-v0);
			}
		}
		
		return values[values.length-1];
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof PiecewiseLinear)
		{
			PiecewiseLinear pw = (PiecewiseLinear)obj;
			if(times.length == pw.times.length && values.length == pw.values.length)
			{
				for(int i=0; i<times.length; i++)
					if(times[i]!=pw.times[i]) return false;
				for(int i=0; i<values.length; i++)
					if(values[i]!=pw.values[i]) return false;
				return true;
			}
			else return false;
		}
		else 
			return false;
	}
	
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(times) + Arrays.hashCode(values);
	}
	
	@Override
	public String toString()
	{
		return super.toString();
	}
}
