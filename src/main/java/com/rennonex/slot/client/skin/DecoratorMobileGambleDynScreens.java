/*
 * Shifts and shrinks the mobile red/black gamble layout for dynamic screen sizes.
 * DecoratorMobileGamble builds the full layout first, and this class then addresses the same
 * children again by their ids. The overridden buildInfoPanel is package-private and is called from
 * the superclass's decorateGetGambleScreen. Through dynamic dispatch, the extra font therefore
 * reaches both value fields built there, without repeating the superclass layout code.
 */
package com.rennonex.slot.client.skin;

import com.rennonex.slot.client.builder.GambleRedBlackDescriptor;
import com.rennonex.slot.client.gamblecards.CardGamblePresenter;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ReflowContainerDescriptor;
import com.rennonex.ui.descriptor.SizeBuilder;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ValueFieldDescriptor;
import com.rennonex.ui.descriptor.TextDescriptor2;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.ui.descriptor.BaseDescriptor2;

/**
 * Moves and rescales the mobile gamble screen for dynamic screen sizes.
 * 
 * @see DecoratorMobileGamble
 */
public class DecoratorMobileGambleDynScreens extends DecoratorMobileGamble {

    public DecoratorMobileGambleDynScreens(int priority) {
        super(priority);
    }

    /**
     * Adds a smaller font to the value field.
     * 
     * @see com.rennonex.slot.client.skin.DecoratorMobileGamble#buildInfoPanel()
     */
    @Override
    ValueFieldDescriptor buildInfoPanel() {
        // The superclass's three Verdana bold sizes (230, 200, 180) stay first, and 155 is added
        // after them as a fourth size. This suits the value fields, which are narrowed to 215 wide
        // further down.
        return super.buildInfoPanel().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(155));
    }

    /**
     * Moves and resizes the gamble screen elements placed by the superclass.
     * 
     * @param descriptor
     *            the description of the presenter
     * @param skin
     *            the skin being built
     * @return the new descriptor, or the unchanged one if it does not apply
     */
    @Override
    public BaseDescriptor2 decorateGetGambleScreen(BaseDescriptor2 descriptor, DecoratorChainSkin skin) {
        // Other descriptor types skip the superclass call and fall through to the unchanged return
        // below. The superclass would also return them unchanged.
        if (descriptor instanceof GambleRedBlackDescriptor) {
            // The superclass runs first, so every id set here already names a child it placed. The
            // values then move and resize those children. History cards step 75 instead of 85 (0
            // to 375). The info rows move to x 120 at y 78 and 132, still 54 apart, and narrow
            // from 800 to 530. The value fields become 215 by 60. The buttons move to x 115 and
            // 685 at y 275, and both text areas move to 75,480.
            return ((GambleRedBlackDescriptor) super.decorateGetGambleScreen(descriptor, skin))
                    .setHistoryCardPositions(new int[] { 0, 75, 150, 225, 300, 375 }, new int[] { 0, 0, 0, 0, 0, 0 })
                    .setChildAt(gambleRedInfoId,
                            ReflowContainerDescriptor.create().setLocation(120, 78).setDimensions(530, 45))
                    .setChildAt(CardGamblePresenter.glowId, TextDescriptor2.create().setFont(
                            FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(165)))
                    .setChildAt(CardGamblePresenter.leftBadgeId,
                            ValueFieldDescriptor.create().setDimensions(215, 60))
                    .setChildAt(gambleForWinInfoId,
                            ReflowContainerDescriptor.create().setLocation(120, 132).setDimensions(530, 45))
                    .setChildAt(CardGamblePresenter.flashId, TextDescriptor2.create().setFont(
                            FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(165)))
                    .setChildAt(CardGamblePresenter.rightBadgeId,
                            ValueFieldDescriptor.create().setDimensions(215, 60))
                    .setChildAt(CardGamblePresenter.symbolRowId,
                            SizeBuilder.create().setWidth(655))
                    .setChildAt(CardGamblePresenter.infoId,
                            TextDescriptor2.create().setLocation(1020, 175))
                    .setChildAt(CardGamblePresenter.leftChoiceId,
                            ButtonDescriptor.create().setLocation(115, 275))
                    .setChildAt(CardGamblePresenter.flipCardsId,
                            ContainerDescriptor.create().setLocation(485, 225))
                    .setChildAt(CardGamblePresenter.rightChoiceId,
                            ButtonDescriptor.create().setLocation(685, 275))
                    .setChildAt(CardGamblePresenter.leftSlotId,
                            TextAreaDescriptor.create().setLocation(75, 480))
                    .setChildAt(CardGamblePresenter.rightSlotId,
                            TextAreaDescriptor.create().setLocation(75, 480));
        }
        // Reached for any descriptor that is not a GambleRedBlackDescriptor, including null.
        return descriptor;
    }
}
