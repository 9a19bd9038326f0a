/*
 * Callback interface handed the Selection that changed.
 */
package com.rennonex.d.a.listeners;

import com.rennonex.ui.widget.Selection;

public abstract interface SelectionListener
{
  public abstract void onSelect(Selection sender);
}
