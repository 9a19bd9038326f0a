package com.rennonex.slot.client.game.ids.gamble;

import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.util.Utils;

/**
 * ids of the parts of the red/black gamble screen the skins build; a part that CardGamblePresenter
 * looks up keeps the id it looks it up by (red on the left, black on the right; the stake on the
 * left, the win on the right): the value fields are its badges and their captions the texts it
 * removes with them, the info texts before and after the gamble its slots, the congratulation the
 * hint it shows in place of the buttons
 */
public final class GambleIds {
	public static final int RED_BUTTON = CardGamblePresenter.leftChoiceId;
	public static final int BLACK_BUTTON = CardGamblePresenter.rightChoiceId;
	public static final int CARD_GROUP = CardGamblePresenter.flipCardsId;
	public static final int CURRENT_CARD = CardGamblePresenter.flipCardsId;
	public static final int HISTORY_GROUP = CardGamblePresenter.symbolRowId;
	public static final int HISTORY_CARDS = CardGamblePresenter.symbolRowId;
	public static final int VALUE_FIELD = CardGamblePresenter.leftBadgeId;
	public static final int VALUE_COUNTER = CardGamblePresenter.leftBadgeId;
	public static final int FOR_WIN_FIELD = CardGamblePresenter.rightBadgeId;
	public static final int FORWIN_COUNTER = CardGamblePresenter.rightBadgeId;
	public static final int VALUE_LABEL = CardGamblePresenter.glowId;
	public static final int FOR_WIN_LABEL = CardGamblePresenter.flashId;
	public static final int FORWIN_LABEL = CardGamblePresenter.flashId;
	public static final int RED_BUTTON_TEXT = Utils.nextId();
	public static final int BLACK_BUTTON_TEXT = Utils.nextId();
	public static final int SELECTED_LABEL = Utils.nextId();
	public static final int GRATULATION_LABEL = CardGamblePresenter.highlightId;
	public static final int HISTORY_LABEL = Utils.nextId();
	public static final int INFO_TEXT = CardGamblePresenter.leftSlotId;
	public static final int INFO_AFTER_GAMBLE_TEXT = CardGamblePresenter.rightSlotId;
	public static final int AFTER_GAMBLE_TEXT = CardGamblePresenter.rightSlotId;

	private GambleIds() {
	}
}
