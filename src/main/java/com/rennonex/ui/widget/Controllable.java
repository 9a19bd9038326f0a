package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.RequestListener;

/**
 * This interface is used to access widget properties from
 * outside.
 */
public interface Controllable
{

	public void setValue(int value);

	public void setListener(RequestListener l);

	public void setValues(int[] values, int value);

	public void setEnabled(boolean v);

	public int getValue();

	public int getValueCount();

	public int getSelectedIndex();
}
