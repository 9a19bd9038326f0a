/*
 * Routes clicks on the drop-down box's sprites back to the owning box's handleClick, and ignores
 * every other pointer event. The owner is passed in once at construction.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.PageListener;

class ComboListener implements PageListener
{
    private final DropDownBox owner;

    ComboListener(final DropDownBox owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEnter(final StatefulSprite btn)
    {

    }

    @Override
    public void onPress(final StatefulSprite btn)
    {

    }

    @Override
    public void onClick(final StatefulSprite btn)
    {
        // A box that has been detached from its parent no longer reacts to clicks.
        if (owner.hasParent()) owner.handleClick(btn);
    }

    @Override
    public void onDrag(final StatefulSprite btn)
    {

    }

    @Override
    public void onExit(final StatefulSprite btn)
    {

    }

    @Override
    public void onRelease(final StatefulSprite unused)
    {

    }
}
