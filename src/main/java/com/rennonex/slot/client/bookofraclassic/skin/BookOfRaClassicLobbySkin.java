package com.rennonex.slot.client.bookofraclassic.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.LobbySkin;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.engine.ui.descriptor.Color;
import com.rennonex.ui.descriptor.ImageDescriptor2;

/**
 * The theme colour is replaced outright, while the table view and room background adjust the
 * builder passed in.
 */
public class BookOfRaClassicLobbySkin extends LobbySkin {
    @Override
    public TableViewBuilder decorateTableView(final TableViewBuilder tableViewBuilder, final AppletFactory appletFactory) {
        return tableViewBuilder.setImageTableName("machine.png").setImageBackdropName("slot.png").setPrimaryColor(Color.create().setPresetD());
    }
    
    @Override
    public Color decorateThemeColor(final Color color, final AppletFactory appletFactory) {
        // The incoming colour is ignored; every call returns the same fixed RGB value.
        return Color.create().setRgb(93, 31, 0);
    }
    
    @Override
    public ImageDescriptor2 decorateRoomBackground(final ImageDescriptor2 image, final AppletFactory appletFactory) {
        return image.setFile("room.jpg");
    }
}
