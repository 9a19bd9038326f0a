package com.rennonex.slot.client.builder;

import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceProvider;

import java.util.Vector;

/**
 * A ImageDescriptor table contains singular images for symbols by symbol character.
 */
public final class IndexedSymbolBuilder extends Widget {
    private Vector symbols = new Vector();
    private Vector charCodes = new Vector();

    protected IndexedSymbolBuilder() {
    }
    
    /**
     * @return a new empty builder
     */
    public static IndexedSymbolBuilder create(){
        return new IndexedSymbolBuilder();
    }

    /**
     * Save an image descriptor for the specified character.
     * @param c the symbol character to register this descriptor for
     * @param descriptor the descriptor to register
     * @return this
     */
    public IndexedSymbolBuilder addSymbol(char c, ImageDescriptor descriptor) {
        // Codes and descriptors are parallel vectors. Adding the same character twice keeps both,
        // and in buildAll the later one wins.
        charCodes.addElement(new Integer(c));
        symbols.addElement(descriptor);
        return this;
    }

    /**
     * Set the image for a symbol.
     * @param c the symbol character to set the image for
     * @param text the image name
     * @return this
     */
    public IndexedSymbolBuilder addSymbolText(char c, String text) {
        return this.addSymbol(c, ImageDescriptor.create().setImageName(text));
    }

    public void initAll(ResourceProvider resourceProvider) {
        // There is no null check, so a null descriptor added earlier throws here.
        for (int i = 0, l = symbols.size(); i < l; i++) {
            ((ImageDescriptor)symbols.elementAt(i)).applyTo(resourceProvider);
        }
    }
    
    public ImageAsset[] buildAll(ResourceProvider resourceProvider) {
        // There is one slot per character code. A code of 128 or more throws
        // ArrayIndexOutOfBoundsException, and characters never added stay null.
        ImageAsset[] result = new ImageAsset[128];
        for (int i = 0, l = symbols.size(); i < l; i++) {
            int key = ((Integer)charCodes.elementAt(i)).intValue();
            ImageDescriptor descriptor = (ImageDescriptor)symbols.elementAt(i);
            ImageAsset image = descriptor.loadImage(resourceProvider);
            result[key] = image;
        }
        return result;
    }

}
