package com.rennonex.slot.client.builder;

import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceProvider;

import java.util.Vector;

/**
 * A character action table contains an array of descriptors for each character.
 */
public final class CharActionBuilder extends Widget {
    /**
     * There is one slot per character 0 to 127. A higher character throws
     * ArrayIndexOutOfBoundsException in putSymbol.
     */
    private Vector[] symbolsByChar = new Vector[128];

    protected CharActionBuilder() {
    }
    
    public static CharActionBuilder create(){
        return new CharActionBuilder();
    }

    /**
     * Save a descriptor for the specified character at the specified index.
     * @param c the symbol character to register this action for
     * @param index the index in the array of symbols
     * @param descriptor the descriptor to register
     * @return this
     */
    public CharActionBuilder putSymbol(char c, int index, ImageDescriptor descriptor) {
        Vector vector = symbolsByChar[c];
        if (vector == null) {
            vector = new Vector();
            symbolsByChar[c] = vector;
        }
        // The vector grows with null gaps so the index addresses the slot directly. For example,
        // index 2 on an empty vector gives size 3, with 0 and 1 null. An existing entry is
        // replaced.
        if (vector.size() <= index) {
            vector.setSize(index+1);
        }
        vector.setElementAt(descriptor, index);
        return this;
    }

    public CharActionBuilder putSymbolText(char pSymbol, int pIndex, String pName) {
        return this.putSymbolTextCount(pSymbol, pIndex, pName, 1);
    }

    /**
     * Set the image for a symbol.
     * @param symbol the symbol character to set the image for
     * @param index the index in the array of symbols
     * @param text the image name
     * @param count the grid count of the image
     * @return this
     */
    public CharActionBuilder putSymbolTextCount(char symbol, int index, String text, int count) {
        // The image is set as a grid of 1 by count. putSymbolText passes a count of 1.
        return this.putSymbol(symbol, index, ImageDescriptor.create().setImageName(text).setGrid(1, count));
    }

    /**
     * Set the image for the first symbol.
     * @param c the symbol character to set the image for
     * @param text the image name
     * @return this
     */
    public CharActionBuilder putFirstSymbol(char c, String text) {
        // The first symbol is the one at index 0.
        return putSymbolText(c, 0, text);
    }
    
    public void initAll(ResourceProvider resourceProvider) {
        int l = symbolsByChar.length;
        for (int i = 0; i < l; i++) {
            // Characters with nothing registered and null gaps are both skipped.
            if (symbolsByChar[i] != null) {
                for (int j = 0; j < symbolsByChar[i].size(); j++) {
                    ImageDescriptor descriptor = (ImageDescriptor)symbolsByChar[i].elementAt(j);
                    if (descriptor != null) {
                        descriptor.applyTo(resourceProvider);
                    }
                }
            }
        }
    }
    
    public Vector[] buildAll(ResourceProvider resourceProvider) {
        int l = symbolsByChar.length;
        Vector[] result = new Vector[l];
        for (int i = 0; i < l; i++) {
            // Characters with no entries stay null in the result.
            if (symbolsByChar[i] != null) {
                result[i] = new Vector();
                for (int j = 0; j < symbolsByChar[i].size(); j++) {
                    ImageDescriptor descriptor = (ImageDescriptor)symbolsByChar[i].elementAt(j);
                    ImageAsset image = null;
                    if (descriptor != null) {
                        image = descriptor.loadImage(resourceProvider);
                    }
                    // Gaps are kept as null images so that positions still match the indexes given
                    // to putSymbol.
                    result[i].addElement(image);
                }
            }
        }
        return result;
    }

}
