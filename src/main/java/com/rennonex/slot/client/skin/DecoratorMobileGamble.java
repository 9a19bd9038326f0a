package com.rennonex.slot.client.skin;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Adjusts the red/black gamble screen layout for mobile devices.
 */
public class DecoratorMobileGamble extends SkinDecorator {

    /**
     * Id of the container showing the gamble value info.
     */
    public static final int gambleRedInfoId = GuiObject.nextId();
    /**
     * Id of the container showing the gamble for-win info.
     */
    public static final int gambleForWinInfoId = GuiObject.nextId();

    /**
     * The priority is handed on to SkinDecorator unchanged.
     */
    public DecoratorMobileGamble(int priority) {
        super(priority);
    }

    /**
     * Builds the value field shown next to a gamble info label.
     * 
     * @return the value field
     */
    ValueFieldDescriptor buildInfoPanel() {
        // Three bold Verdana sizes are added in falling order, 230, 200 and 180. The
        // dynamic-screen subclass appends 155 after them, so the list stays in falling order. The
        // padding of 15 is set on the first side only.
        return ValueFieldDescriptor.create().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(230))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(200))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(180))
                .setBackground(ColorBuilder.create().setPresetM()).setBorder(1, ColorBuilder.create().setPresetI())
                .setVerticalAlignment(VerticalAlign.BOTTOM).setHorizontalAlignment(HorizontalAlign.LEFT)
                .setSelectable(false).setPadding(15, 0, 0, 0);
    }

    /**
     * Builds the label of a gamble choice button.
     * 
     * @return the text descriptor
     */
    DynamicTextDescriptor buildSymbolPanel() {
        // Two bold sizes are added, 280 then 220, and fitting is turned off. This is called once
        // per choice button, so each button label gets its own z-order and text.
        return DynamicTextDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(280))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(220))
                .setPadding(10, 10, 0, 0).setFit(false).setTextColor(ColorBuilder.create().setPresetC())
                .setBorder(0, ColorBuilder.create().setPresetI());
    }

    /**
     * Lays out the red/black gamble screen for mobile devices.
     * 
     * @param descriptor
     *            the description of the presenter
     * @param skin
     *            the skin being built
     * @return the new descriptor, or the unchanged one if it does not apply
     */
    @Override
    public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        // Only the red/black gamble descriptor is laid out here. Any other descriptor falls
        // through unchanged, so other gamble screens pass along the chain untouched.
        if (descriptor instanceof GambleRedBlackDescriptor) {
            // Six history cards are placed 85 apart (0, 85, 170, 255, 340, 425), all on row 0,
            // with one entry per card in each array. The info labels take glowId and flashId as
            // z-orders, and the value fields take leftBadgeId and rightBadgeId, matching the
            // setIndex calls before them. The two info containers take gambleRedInfoId and
            // gambleForWinInfoId. DecoratorMobileGambleDynScreens addresses these children by the
            // same ids, so renaming or reassigning any of them here breaks that subclass. The red
            // button sits at x 100 and the black one at x 782, both at y 305. The info rows start
            // at y 83 and y 137, which is 54 apart; each row is 45 high, leaving a 9-pixel gap.
            // Each value field is offset 250,45 inside its row. Both text areas for leftSlotId and
            // rightSlotId are placed at 116,540 with size 1000 x 130.
            return ((GambleRedBlackDescriptor) descriptor)
                    .setHistoryCardPositions(new int[] { 0, 85, 170, 255, 340, 425 }, new int[] { 0, 0, 0, 0, 0, 0 })
                    .setIndex(CardGamblePresenter.markerId)
                    .addChildAt(
                            CardGamblePresenter.leftChoiceId,
                            ButtonDescriptor
                                    .create()
                                    .setZOrder(CardGamblePresenter.leftChoiceId)
                                    .setLocation(100, 305)
                                    .setImageFile("/com/rennonex/slot/client/res/bigbutton/b_gamble_red.png")
                                    .setContent(
                                            buildSymbolPanel().setZOrder(CardGamblePresenter.titleId).setText(
                                                    "${buttontext_gamblered}")))
                    .addChildAt(
                            CardGamblePresenter.rightChoiceId,
                            ButtonDescriptor
                                    .create()
                                    .setZOrder(CardGamblePresenter.rightChoiceId)
                                    .setLocation(782, 305)
                                    .setImageFile("/com/rennonex/slot/client/res/bigbutton/b_gamble_black.png")
                                    .setContent(
                                            buildSymbolPanel().setZOrder(CardGamblePresenter.subtitleId).setText(
                                                    "${buttontext_gambleblack}")))
                    .setIndex(CardGamblePresenter.glowId)
                    .setIndex(CardGamblePresenter.leftBadgeId)
                    .setIndex(CardGamblePresenter.flashId)
                    .setIndex(CardGamblePresenter.rightBadgeId)
                    .addChildObject(
                            ReflowContainerDescriptor
                                    .create()
                                    .setZOrder(gambleRedInfoId)
                                    .setLocation(65, 83)
                                    .setDimensions(800, 45)
                                    .alignRight()
                                    .setVerticalAlign(VerticalAlign.BOTTOM)
                                    .setChild(
                                            TextDescriptor2
                                                    .create()
                                                    .setZOrder(CardGamblePresenter.glowId)
                                                    .setText("${gamble_redblack_info_value_capitalized}")
                                                    .setFont(
                                                            FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(
                                                                    210))
                                                    .setColor(ColorBuilder.create().setPresetC()).setHorizontalAlign(
                                                            HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.BOTTOM)
                                                    .setOutline(1, ColorBuilder.create().setPresetI())).setChild(
                                            buildInfoPanel().setZOrder(CardGamblePresenter.leftBadgeId).setDimensions(250, 45)))
                    .addChildObject(
                            ReflowContainerDescriptor
                                    .create()
                                    .setZOrder(gambleForWinInfoId)
                                    .setLocation(65, 137)
                                    .setDimensions(800, 45)
                                    .alignRight()
                                    .setVerticalAlign(VerticalAlign.BOTTOM)
                                    .setChild(
                                            TextDescriptor2
                                                    .create()
                                                    .setZOrder(CardGamblePresenter.flashId)
                                                    .setText("${gamble_redblack_info_forwin_capitalized}")
                                                    .setFont(
                                                            FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(
                                                                    210))
                                                    .setColor(ColorBuilder.create().setPresetC()).setHorizontalAlign(
                                                            HorizontalAlign.LEFT).setVerticalAlign(VerticalAlign.BOTTOM)
                                                    .setOutline(1, ColorBuilder.create().setPresetI())).setChild(
                                            buildInfoPanel().setZOrder(CardGamblePresenter.rightBadgeId).setDimensions(250, 45)))
                    .setChildAt(
                            CardGamblePresenter.infoId,
                            TextDescriptor2.create().setLocation(1160, 195).setText(
                                    "${gamble_redblack_info_history_capitalized}").setFont(
                                    FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(190)).setHorizontalAlign(
                                    HorizontalAlign.RIGHT))
                    .setChildAt(CardGamblePresenter.flipCardsId,
                            ContainerDescriptor.create().setLocation(515, 240))
                    .setChildAt(CardGamblePresenter.symbolRowId,
                            ContainerDescriptor.create().setLocation(745, 80))
                    .setChildAt(
                            CardGamblePresenter.leftSlotId,
                            TextAreaDescriptor
                                    .create()
                                    .setLocation(116, 540)
                                    .setDimensions(1000, 130)
                                    .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(190))
                                    .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER))
                    .setChildAt(
                            CardGamblePresenter.rightSlotId,
                            TextAreaDescriptor
                                    .create()
                                    .setLocation(116, 540)
                                    .setDimensions(1000, 130)
                                    .setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(190))
                                    .setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER))
                    .setChildAt(
                            CardGamblePresenter.highlightId,
                            TextDescriptor2.create().setFont(
                                    FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(240)));
        }
        // Reached for every descriptor that is not a red/black gamble descriptor.
        return descriptor;
    }
}
