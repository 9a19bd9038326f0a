/*
 * Plugs this game into ClientSlotApplet through factory hooks: the hooks supply DolphinsPearlSlot
 * as the reel model and DolphinsPearlGame as the spin controller, register skins and features, and
 * stack skin decorators. The "thinclient" tag adds a player-panel skin, the thin-client layout and
 * extra decorators. The localized "screens" value equal to "2" picks the two-screen variant for
 * both the layout and the decorators. A "blurredreel" value of "1" adds the blurred-reel video
 * decorator. Client type, version and game name are fixed values reported to the base class.
 */
package com.rennonex.slot.client.dolphinspearl;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.slot.client.ClientSlotApplet;
import com.rennonex.slot.client.SlotHost;
import com.rennonex.slot.client.SlotReelModel;
import com.rennonex.slot.client.dolphinspearl.game.DolphinsPearlGame;
import com.rennonex.slot.client.dolphinspearl.skin.DolphinsPearlDecorator;
import com.rennonex.slot.client.dolphinspearl.skin.DolphinsPearlSkin;
import com.rennonex.slot.client.dolphinspearl.skin.DolphinsPearlThinClientDecorator;
import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gui.state.GuiStateManager;
import com.rennonex.slot.client.novo.skin.NovoSlotDecorator;
import com.rennonex.slot.client.skin.DecoratorChainSkin;
import com.rennonex.slot.client.skin.DecoratorVideoAsBlurredSpinningReel;
import com.rennonex.slot.client.thinclient.skin.PlayerPanelSkin;
import com.rennonex.slot.client.thinclient.skin.ThinClientSkins;
import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TaskScheduler;

public class DolphinsPearlClient extends ClientSlotApplet
{
    @Override
    protected SlotReelModel createReelModel(SlotHost host)
    {
        return new DolphinsPearlSlot(host);
    }
    
    @Override
    protected SpinController createSpinController(SlotReelModel slotState, DecoratorChainSkin skin, Group components,
            TaskScheduler scheduler, GuiStateManager guiState, CommandSink reactor, ResourceContext resources,
            NumberFormatter numberFormatter)
    {
        return new DolphinsPearlGame(slotState, skin, components, scheduler, guiState, reactor, resources, numberFormatter);
    }    
    
    @Override
    protected void initFeatures(FeatureHost skinFactory)
    {
        super.initFeatures(skinFactory);
        // The player-panel feature is added only with the thinclient tag, and only after the base
        // features are in place.
        if (hasSkinTag("thinclient"))
            skinFactory.add(new PlayerPanelSkin());
    }
    
    @Override
    protected void onFactoryReady(AppletFactory skinFactory)
    {
        super.onFactoryReady(skinFactory);
    
        // The game skin is added after the base factory setup. The thin-client layout follows only
        // when the tag is present.
        skinFactory.add(new DolphinsPearlSkin());
        // The flag is true only when the localized "screens" value equals "2", the same value
        // passed as the second argument.
        if (hasSkinTag("thinclient"))
            ThinClientSkins.applyLayout(skinFactory, getLocalizedString("screens", "2").equals("2"));
    }
    
    @Override
    protected void onSkinApplied(DecoratorChainSkin skin)
    {
        // Decorators go in this order: the Novo decorator first, then the game decorator, then the
        // conditional thin-client and blurred-reel decorators.
        skin.addDecorator(new NovoSlotDecorator());
        skin.addDecorator(new DolphinsPearlDecorator());
        
        if (hasSkinTag("thinclient")) 
        {
            // The shared thin-client decorators get the applet bounds and the same two-screen
            // check used for the layout. The game's own thin-client decorator follows them.
            ThinClientSkins.applyDecorators(skin, getLocalizedString("screens", "2").equals("2"), getBounds());
            skin.addDecorator(new DolphinsPearlThinClientDecorator());
        }
        // The blurred spinning-reel video is used only when the localized "blurredreel" value is
        // exactly "1". The value "0" is passed as the second argument.
        if (getLocalizedString("blurredreel", "0").equals("1"))
            skin.addDecorator(new DecoratorVideoAsBlurredSpinningReel());
    }
    
    @Override
    protected int getClientType()
    {
        return 54;
    }
    
    @Override
    protected boolean isSkinFlag(String name) 
    {
        // Both names return true unconditionally for this client. Any other name is decided by the
        // base class.
        if (name.equals("thinclient") || name.equals("dolphinspearl"))
            return true;
        else
            return super.isSkinFlag(name);
    }
    
    @Override
    protected String getClientVersion()
    {
        return "1.0.0";
    }

    @Override
    protected String getGameName()
    {
        return "dolphinspearl";
    }
}
