/*
 * Lays out the lobby's player panel, game panel, background and title label for the thin client.
 * The player panel and the title label are rebuilt from scratch, and the background is replaced
 * with a new LobbyLayer. Whatever earlier transforms produced for those three is therefore
 * dropped, and only the game panel keeps the incoming descriptor. No method reads host.
 * ThinClientSkins.addLobbySkins adds this skin after SideLayoutTransform.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.LobbyLayer;
import com.rennonex.casinolobbymanager.client.skin.TableTransform;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.SliderDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;

public class PlayerPanelSkin extends TableTransform {
    /**
     * Neither argument is read; every child is a new descriptor at a fixed pixel location.
     */
    @Override
    public ContainerDescriptor decoratePlayerPanel (
        ContainerDescriptor topLevel,
        FeatureHost host
    ) {
        // Inside the 675 by 1610 panel, the top row holds back at x 0, play at 400, forward at 492
        // and exit at (630, 7). The two text areas share y 15 and height 44 and sit end to end:
        // status text spans x 120 to 250 and info text spans 250 to 375, just left of the play
        // button. Both start with empty text in bold Verdana, size 140 for status and 100 for
        // info.
        return ContainerDescriptor.create ()
            .setDimensions (675, 1610)
            .addChild2 (
                ImageDescriptor2.create ().setFile (
                    "/com/rennonex/slot/client/res/thinclient/player_back.png"
                )
            )
            .addChild2 (
                ButtonDescriptor.create ().setImageFile (
                    "/com/rennonex/slot/client/res/thinclient/b_back.png"
                )
                .setZOrder (FeatureHost.BACK_BUTTON)
                .setLocation (0, 0)
            )
            .addChild2 (
                ButtonDescriptor.create ().setImageFile (
                    "/com/rennonex/slot/client/res/thinclient/b_forward.png"
                )
                .setZOrder (FeatureHost.FORWARD_BUTTON)
                .setLocation (492, 0)
            )
            .addChild2 (
                ButtonDescriptor.create ().setImageFile (
                    "/com/rennonex/slot/client/res/thinclient/b_play.png"
                )
                .setZOrder (FeatureHost.PLAY_BUTTON)
                .setLocation (400, 0)
            )
            .addChild2 (
                ButtonDescriptor.create ().setImageFile (
                    "/com/rennonex/slot/client/res/thinclient/player_exit.png"
                )
                .setZOrder (FeatureHost.EXIT_BUTTON)
                .setLocation (630, 7)
            )
            .addChild2 (
                SliderDescriptor.create ().setImage (
                    ImageDescriptor.create().setImageName (
                        "/com/rennonex/slot/client/res/thinclient/b_slider.png"
                    )
                )
                .setZOrder (FeatureHost.SLIDER)
                .setLocation (5, 95)
                .setWidth (690)
            )
            .addChild2 (
                TextAreaDescriptor.create ().setZOrder (
                    FeatureHost.STATUS_TEXT
                )
                .setText2 ("")
                .setLocation (120, 15)
                .setDimensions (130, 44)
                .setFont2 (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (140))
                .setTextColor (ColorBuilder.create ().setShadowPreset ())
                .setPadding (2, 2, 2, 2)
                .setHorizontalAlign (HorizontalAlign.CENTER)
                .setVerticalAlign (VerticalAlign.CENTER)
            )
            .addChild2 (
                TextAreaDescriptor.create ().setZOrder (
                    FeatureHost.INFO_TEXT
                )
                .setText2 ("")
                .setLocation (250, 15)
                .setDimensions (125, 44)
                .setFont2 (FontBuilder.create ().setFont (FontFace.VERDANA).setBold ().setSize (100))
                .setTextColor (ColorBuilder.create ().setShadowPreset ())
                .setPadding (2, 2, 2, 2)
                .setHorizontalAlign (HorizontalAlign.CENTER)
                .setVerticalAlign (VerticalAlign.CENTER)
           )
        ;
    }

    @Override
    public ContainerDescriptor decorateGamePanel (
        ContainerDescriptor topLevel,
        FeatureHost host
    ) {
        // Keeps the incoming game panel and changes only its dimensions, unlike the other three
        // methods, which discard their input.
        return topLevel
        	.setDimensions (564, 1325)
        ;
    }
    
    @Override
	public ContainerDescriptor decorateBackground (ContainerDescriptor topLevel, FeatureHost host) {
		// Neither the incoming background nor anything earlier transforms set on it is kept.
		return LobbyLayer.create ();
    }

	// Moves the label out of the visible area.
	@Override
	public ButtonContainerDescriptor decorateTitleLabel (ButtonContainerDescriptor topLevel, FeatureHost host) {
		// Builds a new container under FeatureHost.TITLE_LABEL instead of reusing the incoming
		// label, and gives it dimensions (-1000, 1732).
		return ButtonContainerDescriptor.create ().setZOrder (FeatureHost.TITLE_LABEL).setDimensions (-1000, 1732);
	}
}
