/*
 * Sets the lobby look for this game through three TableLayout hooks: the table view gets
 * machine.png, slot.png and a preset D primary colour, the theme colour becomes RGB (93, 31, 0),
 * and the room image file becomes room.jpg.
 */
package com.rennonex.slot.client.bookofraclassic.skin;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.layout.TableLayout;
import com.rennonex.casinolobbymanager.client.skin.TableViewBuilder;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor2;

public class BookOfRaClassicLobbySkin extends TableLayout {
    @Override
    public TableViewBuilder layoutTableView(final TableViewBuilder tableViewBuilder, final AppletFactory appletFactory) {
        return tableViewBuilder.setImageTableName("machine.png").setImageBackdropName("slot.png").setPrimaryColor(ColorBuilder.create().setPresetD());
    }
    
    /**
     * Ignores the incoming colour and returns a new colour built from the fixed RGB value.
     */
    @Override
    public ColorBuilder decorateThemeColor(final ColorBuilder color, final AppletFactory appletFactory) {
        return ColorBuilder.create().setRgb(93, 31, 0);
    }
    
    /**
     * Keeps the incoming image descriptor and changes only its file name.
     */
    @Override
    public ImageDescriptor2 layoutRoomImage(final ImageDescriptor2 image, final AppletFactory appletFactory) {
        return image.setFile("room.jpg");
    }
}
