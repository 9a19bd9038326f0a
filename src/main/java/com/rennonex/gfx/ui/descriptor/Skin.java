package com.rennonex.gfx.ui.descriptor;

/**
 * Base of the slot skins (DefaultSlotSkin).
 */
public abstract class Skin
{
}
