/*
 * Describes a container whose children are placed by a LayoutContainer. Child descriptors are
 * collected through setChild and loaded together by load. toComponent builds them into the
 * container, then applies alignment and spacing and runs layout. Each alignment setting has its
 * own set flag, so applyTo, after copyTo for the shared group settings, copies only what this
 * instance defined.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.LayoutContainer;
import com.rennonex.ui.widget.ResourceContext;

/**
 * A container for flowcomponents.
 */
public class ReflowContainerDescriptor extends WidgetGroup
  implements WidgetModifier {
  protected boolean alignCenter;
  /**
   * alignSet, horizontalAlignSet, verticalAlignSet and spacingSet mark values given explicitly
   * here; applyTo reads these flags instead of comparing with defaults, because alignLeft stores
   * false and an align setter may store null.
   */
  private boolean alignSet;
  private HorizontalAlign horizontalAlign;
  private boolean horizontalAlignSet;
  private VerticalAlign verticalAlign;
  private boolean verticalAlignSet;
  private boolean spacingSet;
  private int spacing;

  /**
   * Width, height and spacing start at -1. horizontalAlign and verticalAlign stay null until set.
   */
  protected ReflowContainerDescriptor() {
    super();
    this.width = -1;
    this.height = -1;
    this.alignCenter = false;
    this.spacing = -1;
  }

  public static ReflowContainerDescriptor create() {
    return new ReflowContainerDescriptor();
  }

  public ReflowContainerDescriptor setLocation(int x, int y) {
    this.setPosition(x, y);
    return this;
  }

  /**
   * aligns the reflowed objects horizontally.
   */
  public ReflowContainerDescriptor setHorizontalAlign(HorizontalAlign h) {
    this.horizontalAlign = h;
    this.horizontalAlignSet = true;
    return this;
  }

  /**
   * aligns the reflowed objects vertically.
   */
  public ReflowContainerDescriptor setVerticalAlign(VerticalAlign v) {
    this.verticalAlign = v;
    this.verticalAlignSet = true;
    return this;
  }

  /**
   * clears the flag that is passed to the layout's setHorizontal.
   *
   * @return this instance, for easy chaining.
   */
  public ReflowContainerDescriptor alignLeft() {
    this.alignCenter = false;
    this.alignSet = true;
    return this;
  }

  /**
   * sets the flag that is passed to the layout's setHorizontal.
   *
   * @return this instance, for easy chaining.
   */
  public ReflowContainerDescriptor alignRight() {
    this.alignCenter = true;
    this.alignSet = true;
    return this;
  }

  /**
   * adds a component to reflow within the container.
   */
  public ReflowContainerDescriptor setChild(BaseDescriptor2 component) {
    this.addChild(component);
    return this;
  }

  @Override
  public GuiObject toComponent(Group parentPanel,
                           ResourceContext context) {
    // The container is created with getX and getY followed by resolveX and resolveY for the
    // parent, in that order, matching the parameter order of createLayout.
    final LayoutContainer layout = (LayoutContainer) createLayout(parentPanel, getX(),
      getY(), resolveX(parentPanel), resolveY(parentPanel));
    // Children are built into the container before the layout call, so layout has them to place.
    this.renderChildren(layout, context);

    // alignCenter goes to setHorizontal, and spacing, -1 unless set, goes to setFocusIndex.
    layout.setHorizontal(this.alignCenter);
    layout.setHAlign(this.horizontalAlign);
    layout.setVAlign(this.verticalAlign);
    layout.setFocusIndex(this.spacing);

    // layout runs only after all settings are applied.
    layout.layout();
    layout.setZOrder(this.zOrder);
    return layout;
  }

  /**
   * Overridable factory; a subclass may return another Group, but toComponent casts the result to
   * LayoutContainer.
   */
  protected Group createLayout(Group parentPanel, int width,
                                     int height, int x, int y) {
    return new LayoutContainer(parentPanel, width, height, x, y);
  }

  @Override
  public void load(ResourceContext context) {
    loadChildren(context);
  }

  public ReflowContainerDescriptor setDimensions(int width, int height) {
    this.setSize(width, height);
    return this;
  }

  /**
   * passes the flag on to setFlushAfterChild.
   */
  public ReflowContainerDescriptor setFitToChildren(boolean fit) {
    this.setFlushAfterChild(fit);
    return this;
  }

  public ReflowContainerDescriptor setZOrder(int order) {
    this.zOrder = order;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 desc) {
    boolean isRd = desc instanceof ReflowContainerDescriptor;
    Log2.checkCondition(isRd, "Descriptor is no DReflowContainer");
    if (isRd) {
      final ReflowContainerDescriptor xs = (ReflowContainerDescriptor) desc;
      // Shared group settings are copied first; the fields below are then copied only when their
      // flag is set.
      copyTo(xs);

      if (this.alignSet) {
        xs.alignCenter = this.alignCenter;
      }
      if (this.horizontalAlignSet) {
        xs.horizontalAlign = this.horizontalAlign;
      }
      if (this.verticalAlignSet) {
        xs.verticalAlign = this.verticalAlign;
      }
      if (this.spacingSet) {
        xs.spacing = this.spacing;
      }
    }
  }
}
