/*
 * Each hook returns fixed values and never reads the AppletFactory it is given.
 */
package com.rennonex.slot.client.dolphinspearl.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;

/**
 * Lobby look for this game: the machine, slot and room images of its own res folder and a
 * deep-sea theme colour.
 */
public class DolphinsPearlSkin extends TableLayout {
    @Override
    public TableViewBuilder layoutTableView(final TableViewBuilder tableViewBuilder, final AppletFactory appletFactory) {
        // The setters are chained on the builder passed in, so what it already holds is kept apart
        // from these three settings.
        return tableViewBuilder.setImageTableName("machine.png").setImageBackdropName("slot.png").setPrimaryColor(ColorBuilder.create().setPresetD());
    }

    @Override
    public ColorBuilder decorateThemeColor(final ColorBuilder color, final AppletFactory appletFactory) {
        // The incoming colour is ignored: a new builder is returned, so nothing an earlier step
        // set on it carries over.
        return ColorBuilder.create().setRgb(0, 47, 94);
    }

    @Override
    public ImageDescriptor2 layoutRoomImage(final ImageDescriptor2 image, final AppletFactory appletFactory) {
        // Only the file name is set on the given descriptor.
        return image.setFile("room.jpg");
    }
}
