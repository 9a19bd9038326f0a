/*
 * Static entry points that register the thin-client skin pieces with their hosts. addLobbySkins
 * adds the lobby transforms, and applyLayout and applyLayoutVariant add one screen-size layout.
 * applyDecorators and applyDecoratorVariant add a console decorator, a screen decorator and a
 * no-blur decorator to a DecoratorChainSkin. The two-argument forms call the variant methods with
 * large set to false.
 */
package com.rennonex.slot.client.thinclient.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.SideLayoutTransform;
import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.skin.DecoratorChainSkin;

public class ThinClientSkins {

    public static void addLobbySkins (
    	FeatureHost skin
    ) {
        skin.add (new SideLayoutTransform ());
        skin.add (new PlayerPanelSkin ());
    }

    public static void applyLayout (
        AppletFactory client,
        boolean tall
    ) {
        applyLayoutVariant (client, tall, false);
    }

    public static void applyLayoutVariant (
        AppletFactory client,
        boolean tall,
        boolean large
    ) {
    	// The tall flag, not large, becomes the layout's own large flag, which picks its bigger x
    	// value (1800 or 1600 instead of 900 or 800).
    	if (large) {
    		client.add (new LargeScreenSizeLayout (tall));
    	} else {
	        client.add (new ScreenSizeLayout (tall));
    	}
    }

    public static void applyDecorators (
        DecoratorChainSkin skin,
        boolean double_,
        Rectangle layout
    ) {
        applyDecoratorVariant (skin, double_, false, layout);
    }

    public static void applyDecoratorVariant (
        DecoratorChainSkin skin,
        boolean double_,
        boolean large,
        Rectangle layout
    ) {
        // Every branch adds the console decorator before the screen decorator. layout is passed on
        // only when double_ is true, because the single-screen decorators take no arguments.
        if (double_) {
            if (large) {
            	skin.addDecorator (new DecoratorThinClientSimpleConsoleDynScreens ());                                
                skin.addDecorator (new DecoratorThinClientDoubleScreenDynScreens (layout));                                
            } else {
            	skin.addDecorator (new DecoratorThinClientSimpleConsole ());                                
                skin.addDecorator (new DecoratorThinClientDoubleScreen (layout));                                
            }
        } else {
            if (large) {
            	skin.addDecorator (new DecoratorThinClientConsoleDynScreens ());                                
                skin.addDecorator (new DecoratorThinClientSingleScreenDynScreens ());                                
            } else {
            	skin.addDecorator (new DecoratorThinClientConsole ());                                
                skin.addDecorator (new DecoratorThinClientSingleScreen ());                                
            }
        }

        // Added last in all four cases.
        skin.addDecorator (new DecoratorNoImageBlur ());
    }
}
