/*
 * Describes a plain Group container. Fluent setters record position, size, z-order, transform,
 * anchor and children, and each returns this. toComponent builds the Group and then its children
 * into it. A stretched container builds its Group from the parent's size instead of its own
 * position and resolved values. load passes resources to the children, and applyTo copies this
 * configuration onto another container through the inherited copyTo.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.logging.Log2;

public class ContainerDescriptor extends WidgetGroup implements WidgetModifier {

  protected ContainerDescriptor() {

  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static ContainerDescriptor create() {
    return new ContainerDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  /** A stretched container takes its parent's size. */
  public ContainerDescriptor setStretched(boolean stretched) {
    this.stretched = stretched;
    return this;
  }

  private boolean stretched;

  public ContainerDescriptor setLocation(int x, int y) {
    setPosition(x, y);
    return this;
  }

  public ContainerDescriptor addChild2(BaseDescriptor2 child) {
    addChild(child);
    return this;
  }
  
  // ------------------------------- Creation
  // ----------------------------------------

  protected Group createLayout(Group parent, final int w, final int h, final int x, final int y) {
    // Subclasses can override createLayout to build another Group type; its arguments reach the
    // Group constructor in the order received.
    return new Group(parent, w, h, x, y);
  }
  
  @Override
  public GuiObject toComponent(Group parent, ResourceContext resources) {
    Group node = stretched ? createLayout(parent, 0, 0, parent.getWidth(), parent.getHeight())
        : createLayout(parent, getX(), getY(), resolveX(parent), resolveY(parent));
    // The Group is created before renderChildren so that the children have a parent to attach to.
    renderChildren(node, resources);
    return node;
  }

  @Override
  public void load(ResourceContext resources) {
    loadChildren(resources);
  }

  // ------------------------------- UI ----------------------------------

  @Override
  public void applyTo(BaseDescriptor2 target) {

    boolean compatible = target instanceof ContainerDescriptor;

    Log2.checkCondition(compatible, "Descriptor is no DContainer");

    // The cast is guarded separately from the logged check, so an incompatible target is never
    // cast.
    if (compatible) {
      copyTo((ContainerDescriptor) target);
    }
  }

  // fluent API - convenience methods to chain the setters

  public ContainerDescriptor applyTransform(TransformBuilder transform) {
    setTransform(transform);
    return this;
  }

  public ContainerDescriptor setPosition(int x, int y) {
    super.setPosition(x, y);
    return this;
  }

  public ContainerDescriptor setSize(int width, int height) {
    super.setSize(width, height);
    return this;
  }

  public ContainerDescriptor addChild(BaseDescriptor2 child) {
    super.addChild(child);
    return this;
  }

  public ContainerDescriptor setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }

  public ContainerDescriptor setDimensions(int width, int height) {
    setSize(width, height);
    return this;
  }

  /**
   * Forwards the two half sizes unchanged to setAnchor.
   */
  public ContainerDescriptor setExtent(int halfw, int halfh) {
    setAnchor(halfw, halfh);
    return this;
  }

  // fluent API - additional convenience methods

  public ContainerDescriptor setHidden(boolean hidden) {
    // Uses the same setFlag call that ButtonContainerDescriptor.hide makes with true.
    setFlag(hidden);
    return this;
  }

  public ContainerDescriptor setModifier(int index, WidgetModifier child) {
    // The inherited result is cast back so that chained calls keep this type's fluent setters.
    return (ContainerDescriptor) applyModifier(index, child);
  }

  public ContainerDescriptor setChildAt(int index, BaseDescriptor2 child) {
    return (ContainerDescriptor) replaceChild(index, child);
  }

  public ContainerDescriptor removeChildAt(int index) {
    return (ContainerDescriptor) removeChild(index);
  }

  public ContainerDescriptor setFitToChildren(boolean fit) {
    // Forwards to setFlushAfterChild: the group is fitted to its children after each one is built.
    setFlushAfterChild(fit);
    return this;
  }
}
