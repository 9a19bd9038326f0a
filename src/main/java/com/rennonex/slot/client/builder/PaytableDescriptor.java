package com.rennonex.slot.client.builder;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.gamepanel.Paytable;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.ui.descriptor.WidgetModifier;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

import java.util.Hashtable;

/**
 * Descriptor for paytable.
 *
 */
public final class PaytableDescriptor extends WidgetGroup implements WidgetModifier {

    private String backgroundName;
    /**
     * Each has-flag records that its setter was called. applyTo then copies only explicitly set
     * values, even a null one.
     */
    private boolean hasBackground;
    
    private String overlayName;
    private boolean hasOverlay;
    
    /** Title label template **/
    private String titleName;
    private boolean hasTitle;
    
    /** Footer label template **/
    private String footerName;
    private boolean hasFooter;
    
    /** Table label template **/
    private String labelName;
    private boolean hasLabel;
    
    /** Lower limit label **/
    private String lowImageName;
    private boolean hasImages;
    
    /** Middle limit label **/
    private String midImageName;
    
    /** Higher limit label **/
    private String highImageName;
    
    /** Scale table **/
    private Hashtable values = new Hashtable();
    
    private RgbColor fillColor;
    
    /** Index of the selected table, -1 = none **/
    private int selectedIndex = -1;
    
    /** Duration for animations **/
    private int duration = 250;
    
    /**
     * Passed to the control as the label offset.
     */
    private int offset = 0;
    
    private boolean borders;
    private boolean hasBorders;
    
    /**
     * Passed to setGambleEnabled when the control is created.
     */
    private boolean skipRender = false;
    
    /**
     * Creates an empty paytable.
     *
     */
    protected PaytableDescriptor() {
    }
    
    /**
     * Creates new descriptor instance
     *
     * @return the paytable descriptor
     */
    public static PaytableDescriptor create() {
        return new PaytableDescriptor();
    }    
    
    // BUILD MODIFIER ========================================================
    
    /**
     * Sets the render depth for the paytable.
     *
     * @param zOrder The Paytable's depth. 
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setLayer(int zOrder) {
        this.zOrder = zOrder;
        return this;
    }
    
    /**
     * Sets the anchor of the paytable: the size it is scaled to.
     * @param width The width to scale to.
     * @param height The height to scale to.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setExtent(int width, int height) {
        setAnchor(width, height);
        return this;
    }
    
    /**
     * Sets the background.
     * @param backgroundName The name of the resource.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setBackgroundName(String backgroundName) {
        hasBackground = true;
        this.backgroundName = backgroundName;
        return this;
    }
    
    /**
     * Sets the overlay. 
     * @param overlayName The name of the resource.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setOverlayName(String overlayName) {
        hasOverlay = true;
        this.overlayName = overlayName;
        return this;
    }
    
    /**
     * Sets the title label. The label is only used when the paytable
     * component is created.
     * @param titleName The localized label.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setTitleName(String titleName) { 
        hasTitle = true;
        this.titleName = titleName;
        return this;
    }
    
    /**
     * Sets the footer label. The label is only used when the paytable
     * component is created.
     * @param footerName The localized label.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setFooterName(String footerName) { 
        hasFooter = true;
        this.footerName = footerName;
        return this;
    }
    
    /**
     * Sets the table label. The label is only used when the paytable
     * component is created.
     *
     * @param labelName The localized label.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setLabelName(String labelName) { 
        hasLabel = true;
        this.labelName = labelName;
        return this;
    }
    
    /**
     * Sets the limit labels to use.
     *
     * @param low Label for tables with a low bet limit.
     * @param mid Label for tables with a middle bet limit.
     * @param high Label for tables with a high bet limit.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setImageNames(String low, String mid, String high) {
        hasImages = true;
        this.lowImageName = low;
        this.midImageName = mid;
        this.highImageName = high;
        return this;
    }
    
    /**
     * Adds a child component.
     * @param component The component to add.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor appendChild(BaseDescriptor2 component) { 
        addChild(component);
        return this;
    }
    
    /**
     * Sets the upper left position.
     *
     * @param x The horizontal start position.
     * @param y The vertical start position.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setPlacement(int x, int y) { 
        setPosition(x,y);
        return this;
    }
    
    /**
     * Sets the paytable's dimension.
     *
     * @param width
     * @param height
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setDimensions(int width, int height) { 
        setSize(width, height);
        return this;
    }
   
    /**
     * Sets the selected start index. Pass -1 if no default selection is required.
     *
     * @param selectedIndex Index of the default selection.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }
    
    /**
     * Sets the paytable animation duration.
     *
     * @param duration Animation duration.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setDuration(int duration) {
        this.duration = duration;
        return this;
    }
    
    /**
     * Sets the label offset.
     *
     * @param offset Offset of the label.
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setOffset(int offset) {
        this.offset = offset;
        return this;
    }
    
    /**
     * Sets whether page changes are animated.
     *
     * @param borders
     * @return Fluent interface
     *
     */
    public PaytableDescriptor setBorders(boolean borders) { 
        hasBorders = true;
        this.borders = borders;
        return this;
    }
    
    public PaytableDescriptor setSkipRender(boolean skipRender) {
        this.skipRender = skipRender;
        return this;
    }
    
    public PaytableDescriptor setChildAt(int index, BaseDescriptor2 component) {
       return (PaytableDescriptor)replaceChild(index, component);
    }
    
    public PaytableDescriptor setModifier(int index, WidgetModifier modifier) {
    	return (PaytableDescriptor) applyModifier(index, modifier);
    }
    
    /**
     * Returns 0 when no child list exists.
     */
    public int childCount() {
        return this.children == null ? 0 : this.children.size();
    }    
    
    // BEHAVIOR ==============================================================
   
    /**
     * Loads resources needed by paytable.
     */
    @Override
    public void load(ResourceContext textcontext) {
        // Background and overlay are registered as sound clips here, so buildControl's
        // getSoundClip lookups find them.
        this.loadChildren(textcontext);
        
        if (backgroundName != null) {
            textcontext.getResourceManager().getSound(backgroundName);
        }
        
        if (overlayName != null) {
            textcontext.getResourceManager().getSound(overlayName);
        }
    }
    
    @Override
    public GuiObject toComponent(Group parent, ResourceContext textcontext) {
        // With no existing control a new one is created, and -1 goes to the first renderChild
        // call.
        return buildControl(parent, textcontext, null, -1);
    }
    
    /**
     * A null ctrl creates and fully configures a new control. A given control only gets the
     * renderChild call with gameType.
     */
    public GuiObject buildControl(Group parent, ResourceContext context, 
                                  Paytable ctrl, int gameType) {
        boolean create = ctrl == null;
        
        if (create) {
            // the control is only created and configured once
            com.rennonex.ui.widget.SoundClip background = null;
            com.rennonex.ui.widget.SoundClip foreground = null;

            if (backgroundName != null)
                background = context.getResourceManager().getSound(backgroundName);

            if (overlayName != null)
                foreground = context.getResourceManager().getSound(overlayName);
            ctrl = new Paytable(parent, this.getX(), this.getY(), 
                                this.resolveX(parent), this.resolveY(parent), 
                                context.getTimer(), background, foreground,
                                context.getSoundPlayer());
        }
        
        this.renderChild(ctrl, context, gameType);
        
        if (create) {
            // Only WidgetGroup children of page kind are rendered as pages, and only when the
            // control is created here.
            for (int i = 0; i < children.size(); i++) {
                if (children.elementAt(i) instanceof WidgetGroup
                        && getChildFlags(i) == Paytable.CHILD_PAGE) {
                    renderChild(ctrl, context, i);
                }
            }

            // the scales first: setting the reel set applies them
            ctrl.setScaleTable(values);
            // -1 means no selection and falls back to page 0.
            ctrl.setCurrentReelSet(selectedIndex == -1 ? 0 : selectedIndex);
            ctrl.setAnimationSpeed(duration);
            ctrl.setPageSpacing(offset);

            if (titleName != null) { 
                ctrl.setRtpTemplate(context.localize(titleName));
            }

            if (footerName != null) {
                ctrl.setRtpExplanation(context.localize(footerName));
            }

            if (labelName != null) {
                ctrl.setMinBetTemplate(context.localize(labelName));
            }

            ctrl.setLimitTemplates(context.localize(lowImageName),
                                   context.localize(midImageName),
                                   context.localize(highImageName));

            ctrl.animatePageChange(borders);
            ctrl.setFillColor(fillColor);
            ctrl.setGambleEnabled(skipRender);
            
        }
        
        return ctrl;
    }

    // APPLY TO ==============================================================
    
    /**
     * Applies a descriptor to another.
     *
     * @param descriptor the descriptor
     */    
    @Override
    public void applyTo(BaseDescriptor2 descriptor) {
        // The cast and copy run only for paytable targets.
        boolean t = descriptor instanceof PaytableDescriptor;
        Log2.checkCondition(t, "Descriptor is no DPaytable");
        if (t) {
            PaytableDescriptor d = (PaytableDescriptor) descriptor;
            copyTo(d);
            
            // copy the attributes that were set
            if (hasBackground) { d.backgroundName = backgroundName; }
            if (hasOverlay) { d.overlayName = overlayName; }
            if (hasTitle) { d.titleName = titleName; }
            if (hasFooter) { d.footerName = footerName; }
            if (hasLabel) { d.labelName = labelName; }
            if (hasImages) {
                d.lowImageName = lowImageName;
                d.midImageName = midImageName;
                d.highImageName = highImageName;
            }
            // An empty table counts as unset. Otherwise the target shares this same Hashtable
            // instance.
            if (values.size() > 0) { d.values = values; }
            // -1 counts as unset, so applyTo cannot reset a target's selection to none.
            if (selectedIndex != -1) { d.selectedIndex = selectedIndex; }
            if (hasBorders) { d.borders = borders; }
            // Copied only when true, so false never overrides a target.
            if (skipRender) { d.skipRender = skipRender; }
        }
    }
}
