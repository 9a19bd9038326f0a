/*
 * Holds the widgets and animators of one lobby entry: area groups, logo and background, chip and
 * icon sprite arrays, a label, a button and fade animators. ButtonInfo.holder refers to one, and
 * RandomizeTask moves its logo's source point.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.animation.MoveAnimator;
import com.rennonex.animation.PausableDurationAnimator;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.WrappedText;

/** data holder for the gui objects of a lobby entry. */
class LobbyLayout
{
	Group root;
	Group leftArea, rightArea;
	Group bottomArea;
	TileSprite logo;
	WrappedText background;
	GuiObjectFlagTask display;
	PausableDurationAnimator animator;
	TileSprite [] chips;
	TileSprite [] icons;
	TextButton label;
	StatefulSprite button;
	MoveAnimator fadeIn, fadeOut;
}
