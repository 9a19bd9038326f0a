package com.rennonex.slot.client.game.ids.gamble;

import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.util.Utils;

/**
 * ids of the parts of the red/black gamble screen the skins build; a part that CardGamblePresenter
 * looks up keeps the id it looks it up by (red on the left, black on the right; the stake on the
 * left, the win on the right)
 */
public final class GambleIds {
	public static final int RED_BUTTON = CardGamblePresenter.leftChoiceId;
	public static final int BLACK_BUTTON = CardGamblePresenter.rightChoiceId;
	public static final int CARD_GROUP = CardGamblePresenter.flipCardsId;
	public static final int CURRENT_CARD = CardGamblePresenter.flipCardsId;
	public static final int HISTORY_GROUP = CardGamblePresenter.symbolRowId;
	public static final int HISTORY_CARDS = CardGamblePresenter.symbolRowId;
	public static final int VALUE_FIELD = CardGamblePresenter.leftSlotId;
	public static final int VALUE_COUNTER = CardGamblePresenter.leftSlotId;
	public static final int FOR_WIN_FIELD = CardGamblePresenter.rightSlotId;
	public static final int FORWIN_COUNTER = CardGamblePresenter.rightSlotId;
	public static final int VALUE_LABEL = CardGamblePresenter.leftBadgeId;
	public static final int FOR_WIN_LABEL = CardGamblePresenter.rightBadgeId;
	public static final int FORWIN_LABEL = CardGamblePresenter.rightBadgeId;
	public static final int RED_BUTTON_TEXT = Utils.nextId();
	public static final int BLACK_BUTTON_TEXT = Utils.nextId();
	public static final int SELECTED_LABEL = Utils.nextId();
	public static final int GRATULATION_LABEL = Utils.nextId();
	public static final int HISTORY_LABEL = Utils.nextId();
	public static final int INFO_TEXT = Utils.nextId();
	public static final int INFO_AFTER_GAMBLE_TEXT = Utils.nextId();
	public static final int AFTER_GAMBLE_TEXT = Utils.nextId();

	private GambleIds() {
	}
}
