package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Base of all descriptors. It holds the bounds, visibility and z-order, and builds a widget
 * through toComponent.
 */
public abstract class BaseDescriptor2 {
  protected boolean hidden;

  protected int x;
  protected int y;
  protected int width;
  protected int height;

  protected int zOrder;

  protected BaseDescriptor2() {
    super();
    // A new descriptor starts shown with z-order -1 until a setter changes it.
    this.hidden = false;
    this.zOrder = -1;
  }

  /**
   * creates a new instance of the gui object.
   */
  public abstract GuiObject toComponent(Group parentPanel, ResourceContext context);

  /**
   * preloads all contents of this component and its subcomponents. After this
   * method is called,
   * 'toComponent' can be called.
   */
  public void load(ResourceContext context) {}

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof BaseDescriptor2)) {
      return false;
    }
    BaseDescriptor2 other = (BaseDescriptor2) obj;
    if (this.hidden != other.hidden) {
      return false;
    }
    if (this.height != other.height) {
      return false;
    }
    if (this.zOrder != other.zOrder) {
      return false;
    }
    if (this.width != other.width) {
      return false;
    }
    if (this.x != other.x) {
      return false;
    }
    if (this.y != other.y) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = this.hidden ? 1231 : 1237;
    result = 31 * result + this.height;
    result = 31 * result + this.zOrder;
    result = 31 * result + this.width;
    result = 31 * result + this.x;
    result = 31 * result + this.y;
    return result;
  }
}
