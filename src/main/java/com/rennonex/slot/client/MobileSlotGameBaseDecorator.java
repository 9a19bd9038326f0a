/*
 * Lays out the buttons of the mobile slot info panel inside the decorator chain, sizing everything
 * from the applet bounds. decorateCreateInfoPanel first computes the margin, startX, gap and scale
 * fields. It then places the paytable, autostop, autoplay, next-page and gamble buttons through
 * the grid builder. Every size helper reads those fields, so the helpers give real sizes only
 * after that method has run. Button and text descriptors are built fresh on each call.
 */
package com.rennonex.slot.client;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.builder.GridBuilder;
import com.rennonex.slot.client.gui.constants.GuiIds;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.SkinDecorator;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class MobileSlotGameBaseDecorator extends SkinDecorator {

    /**
     * This field and the layout fields below are only set in decorateCreateInfoPanel. Size getters called before
     * decorateCreateInfoPanel see zero.
     */
    private double scale;

    private int startX;

    private int rightX;

    private int gap;

    private int margin;
    private ClientSlotApplet applet;

    public MobileSlotGameBaseDecorator(ClientSlotApplet applet, int priority) {
        super(priority);
        this.applet = applet;
    }

    /**
     * The start image is tiled at twice the small width plus the margin, by startX, so with height
     * 1000 the tile is 334 by 150.
     */
    private ButtonDescriptor createStartButton() {
        return com.rennonex.slot.client.builder.ButtonDescriptor.createDescriptor().setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_start_big.png").setTileSize(getStartButtonWidth(), getStartButtonX()))
                .setGradient(ColorBuilder.create().setPresetD(), ColorBuilder.create().setPresetD());
    }

    @Override
    public GridBuilder decorateCreateInfoPanel(GridBuilder builder, DecoratorChainSkin skin) {
        Rectangle rect = applet.getBounds();
        margin = 10;
        // Layout comes from the applet bounds. With height 1000 and margin 10, startX = 1000 - 840
        // - 10 = 150 and gap = 1000 - 150 - 10 = 840. Because startX is derived from the height,
        // gap is always 840, whatever the height.
        startX = rect.height - 840 - margin;
        gap = rect.height - startX - margin;
        rightX = rect.x + margin;

        if (rect.width > 0x7FFFFFFF) {
            rightX = rightX + (rect.width - 0x7fffffff) / 2;
        }
        // Every size is scaled against 157. Height 1000 gives startX 150 and scale about 0.955, so
        // small buttons become 162 by 71 and the default fonts become 171 and 133.
        scale = startX / 157.0;

        // Both paytable buttons share one position whose bottom edge sits at gap + startX. At
        // height 1000 the top is 840 + 150 - 71 = 919.
        builder = builder.setChildAt(GuiIds.PAYTABLE_BUTTON, createSmallButton().setZOrder(GuiIds.PAYTABLE_BUTTON).setLocation(0, gap + startX - getSmallButtonHeight()).setContent(createTextStyle().setText("${buttontext_paytable}").setZOrder(GuiIds.PAYTABLE_LABEL)));
        builder = builder.setChildAt(GuiIds.PAYTABLE_ALT_BUTTON, createSmallButton().setZOrder(GuiIds.PAYTABLE_ALT_BUTTON).setLocation(0, gap + startX - getSmallButtonHeight()).setContent(createTextStyle().setText("${buttontext_paytable}").setZOrder(GuiIds.PAYTABLE_LABEL)));

        // The autostop, autoplay, next and gamble buttons all sit at y = gap, which is 840 at any
        // height. Autostop and autoplay add a larger font scaled from 260, which is 248 at height
        // 1000.
        builder = builder.setChildAt(GuiIds.AUTOSTOP_BUTTON, createSmallButton().setZOrder(GuiIds.AUTOSTOP_BUTTON).setLocation(0, gap).setContent(createTextStyle().setZOrder(GuiIds.AUTOSTOP_LABEL).addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (260 * scale))).setText("${buttontext_autostop}")));


        builder = builder.setModifier(GuiIds.AUTOPLAY_BUTTON,
                createPlainButton().setZOrder(GuiIds.AUTOPLAY_BUTTON).setLocation(0, gap).setContent(createTextStyle().setZOrder(GuiIds.AUTOPLAY_LABEL).addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (260 * scale))).setText("${buttontext_autoplay}")));
        builder = builder.setModifier(GuiIds.PAYTABLE_NEXT_BUTTON, createPlainButton().setZOrder(GuiIds.PAYTABLE_NEXT_BUTTON).setLocation(0, gap).setContent(createTextStyle().setText("${buttontext_paytablenext}")));


        // Only the gamble button uses the wide start image, and it gets a font scaled from 300,
        // which is 286 at height 1000.
        builder = builder.setModifier(GuiIds.GAMBLE_BUTTON,
                createStartButton().setZOrder(GuiIds.GAMBLE_BUTTON).setLocation(0, gap).setContent(createTextStyle().addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (scale * 300))).setText("${buttontext_gamble}")));
        return builder;
    }

    /**
     * Same image and size as createPlainButton, but built from ButtonDescriptor.create instead of
     * the slot button default (builder.ButtonDescriptor.createDescriptor).
     */
    protected ButtonDescriptor createSmallButton() {
        return ButtonDescriptor.create().setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_small.png").setTileSize(getSmallButtonWidth(), getSmallButtonHeight()))
                .setGradient(ColorBuilder.create().setPresetD(), ColorBuilder.create().setPresetD());
    }


    protected ButtonDescriptor createPlainButton() {
        return com.rennonex.slot.client.builder.ButtonDescriptor.createDescriptor().setImage(ImageDescriptor.create().setImageName("/com/rennonex/slot/client/res/bigbutton/b_small.png").setTileSize(getSmallButtonWidth(), getSmallButtonHeight()))
                .setGradient(ColorBuilder.create().setPresetD(), ColorBuilder.create().setPresetD());
    }

    protected int getSmallButtonHeight() {
        return (int) (75 * scale);
    }

    /**
     * Each label is offered two Verdana bold sizes, 180 and 140 times scale, and fitting is
     * switched off.
     */
    protected DynamicTextDescriptor createTextStyle() {
        return DynamicTextDescriptor.create().setHorizontalAlign(HorizontalAlign.CENTER).setVerticalAlign(VerticalAlign.CENTER)
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (180 * scale)))
                .addFont(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize((int) (140 * scale)))
                .setTextColor(ColorBuilder.create().setPresetB()).setPadding(10, 10, 0, 0).setFit(false)
                .setTextColor(ColorBuilder.create().setPresetD())
                .setBorder(0, ColorBuilder.create().setPresetD());
    }

    protected int getSmallButtonWidth() {
        return (int) (170 * scale);
    }

    protected int getStartButtonX() {
        return startX;
    }

    /**
     * Wide enough for two small buttons plus one margin between them, giving 2 * 162 + 10 = 334 at
     * height 1000.
     */
    protected int getStartButtonWidth() {
        return getSmallButtonWidth() * 2 + margin;
    }
}
