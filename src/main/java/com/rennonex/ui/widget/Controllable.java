package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.RequestListener;

/**
 * This interface is used to access widget properties from
 * outside.
 */
public interface Controllable
{

	public void setPriority(int p);

	public void setListener(RequestListener l);

	public void setFrames(int[] seq, int from);

	public void setEnabled(boolean v);

	public int getFrameIndex();

	public int getFrameCount();

	public int getState();
}
