package com.rennonex.slot.client.builder;

import com.rennonex.slot.client.paytable.ReelAnimator;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.ResourceProvider;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A builder to create a reel animator.
 * @see com.rennonex.slot.client.paytable.ReelAnimator
 */
public final class SymbolSetBuilder  extends Widget {
    private Vector labelKeys = new Vector();
    private Vector valuesMin = new Vector();
    private Vector valuesMax = new Vector();
    
    private int fadeDuration = 30;
    private int lineIndex = -1;
    private int timeout = 3000;
    
    private Hashtable intKeys = null;
    private String titleKey;
    private String subtitleKey;
    private String footerKey;
    private String headerKey;
    

    /**
     * The defaults are a fade duration of 30, a line index of -1 and a timeout of 3000.
     */
    protected SymbolSetBuilder() {
    }

    /**
     * @return An empty symbol set builder object with the defaults.
     */
    public static SymbolSetBuilder create(){
        return new SymbolSetBuilder();
    }
    
    /**
     * Sets the fade duration.
     * @param pDuration the duration
     * @return this
     */
    public SymbolSetBuilder setFadeDuration(int pDuration) {
        fadeDuration = pDuration;
        return this;
    }

    /**
     * Set the key and value range at the given index.
     * A null key clears the entry.
     * 
     * @param index the index for the symbol
     * @param key the resource key
     * @param min the minimum value
     * @param max the maximum value
     * @return this
     */
    public SymbolSetBuilder putValue(int index, String key, double min, double max) {
        // The three vectors grow together so one index addresses the key and its range in each.
        // Growing fills gaps with null. For example, index 3 on empty vectors gives size 4, with
        // slots 0 to 2 null.
        if (labelKeys.size() <= index) {
            labelKeys.setSize(index+1);
            valuesMin.setSize(index+1);
            valuesMax.setSize(index+1);
        }
        // A null key clears all three slots. build skips null keys, so min and max are never
        // unboxed for cleared slots.
        if (key != null) {
            labelKeys.set(index, key);
            valuesMin.set(index, new Double(min));
            valuesMax.set(index, new Double(max));
        } else {
            labelKeys.set(index, null);
            valuesMin.set(index, null);
            valuesMax.set(index, null);
        }
        return this;
    }

    public SymbolSetBuilder removeKey(String key) {
        // Without any int keys this does nothing. The key must not be null once the map has
        // entries, because Hashtable rejects null.
        if (intKeys != null && intKeys.size() != 0) {
            if (intKeys.containsKey(key)) {
                intKeys.remove(key);
            }
        }
        return this;
    }
    /**
     * The default value always occupies index 0 and replaces whatever putValue stored there.
     */
    public SymbolSetBuilder putDefaultValue(String key, double min, double max) {
        return putValue(0, key, min, max);
    }
    
    /**
     * Register a resource key with an index.
     * @param key the key to use
     * @param index the index
     * @return this
     */
    public SymbolSetBuilder putIntKey(String key, int index) {
        if (this.intKeys == null) {
            this.intKeys = new Hashtable();
        }
        // The key must be non-null, since Hashtable rejects null keys.
        removeKey(key);
        this.intKeys.put(key, new Integer(index));
        return this;
    }

    /**
     * Loads the sounds of the registered keys.
     * @param context the resource providing context
     */
    public void registerKeys(ResourceContext context) {
        // This requests the sounds that build later fetches with getLoadedSound, so it has to run
        // first. Int keys are not requested here.
        for (int i = 0; i < labelKeys.size(); i++) {
            if (labelKeys.get(i) != null) {
                context.getResourceManager().getSound((String)labelKeys.get(i));
            }
        }
        if (this.headerKey != null) {
            context.getResourceManager().getSound(this.headerKey);
        }
        if (this.footerKey != null) {
            context.getResourceManager().getSound(this.footerKey);
        }
        if (this.titleKey != null) {
            context.getResourceManager().getSound(this.titleKey);
        }
        if (this.subtitleKey != null) {
            context.getResourceManager().getSound(this.subtitleKey);
        }
    }
    
    /**
     * Create the symbol reel animator.
     * @param context the resource providing context
     */
    public ReelAnimator build(ResourceContext context) {
        ReelAnimator animator = new ReelAnimator(context.getSoundPlayer());
        ResourceProvider resourceManager = context.getResourceManager();
        for (int i = 0; i < labelKeys.size(); i++) {
            String key = (String)labelKeys.get(i);
            if (key != null) {
                double min = ((Double)valuesMin.get(i)).doubleValue();
                double max = ((Double)valuesMax.get(i)).doubleValue();
                animator.addClip(i, resourceManager.getLoadedSound(key), min, max);
            }
        }
        if (this.headerKey != null) {
            animator.setIntroClip(resourceManager.getLoadedSound(headerKey));
        }
        if (this.footerKey != null) {
            animator.setWinClip(resourceManager.getLoadedSound(footerKey));
        }
        if (this.titleKey != null) {
            animator.setLoopClip(resourceManager.getLoadedSound(titleKey));
        }
        if (this.subtitleKey != null) {
            animator.setOutroClip(resourceManager.getLoadedSound(subtitleKey));
        }
        
        // The timeout goes to setOrder, the fade duration to setDefaultVolume, and lineIndex,
        // which defaults to -1, to setPendingIndex.
        animator.setOrder(timeout);
        animator.setDefaultVolume(fadeDuration);
        animator.setPendingIndex(lineIndex);
        if (this.intKeys != null && this.intKeys.size()>0) {
            // Hashtable enumeration order is unspecified, so indexed clips are added in no fixed
            // order. Negative indexes are skipped, and so are keys whose sounds are not loaded.
            Enumeration keysEnumeration = this.intKeys.keys();
            while (keysEnumeration.hasMoreElements()) {
                String key = (String)keysEnumeration.nextElement();
                Object value = this.intKeys.get(key);
                int index;
                if (value == null) {
                    index = -1;
                } else {
                    index = ((Integer)value).intValue();
                }
                if (index > -1 && resourceManager.isLoaded(key)) {
                    animator.addIndexedClip(resourceManager.getLoadedSound(key), index);
                }
            }
        }
        return animator;
    }

    /**
     * Clear all int keys.
     * @return this
     */
    public SymbolSetBuilder clearKeys() {
        if (this.intKeys != null && this.intKeys.size()!=0) {
            this.intKeys.clear();
        }
        return this;
    }

    /**
     * Sets the line index, which build passes to setPendingIndex.
     * @param index the index
     * @return this
     */
    public SymbolSetBuilder startIndex(int index) {
        lineIndex = index;
        return this;
    }

    /**
     * Set the footer key.
     * @param headerKey the resource key
     * @return this
     */
    public SymbolSetBuilder setFooterKey(String headerKey) {
        // This stores the footer key, which build passes to setWinClip.
        footerKey = headerKey;
        return this;
    }

}
