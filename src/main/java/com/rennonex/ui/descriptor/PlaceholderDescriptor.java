package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

/**
 * a plain placeholder widget with the configured bounds.
 */
class PlaceholderDescriptor extends BaseDescriptor2 {

  protected PlaceholderDescriptor() {
    super();
  }

  /**
   * creates a new instance of a PlaceholderDescriptor.
   * Use the setXyz methods to configure.
   */
  public static PlaceholderDescriptor create() {
    return new PlaceholderDescriptor();
  }

  @Override
  public GuiObject toComponent(Group parentPanel, ResourceContext context) {
    // A plain GuiObject with the stored bounds. The inherited empty load means nothing is
    // preloaded.
    final GuiObject button = new GuiObject(parentPanel, this.x, this.y,
      this.width, this.height);
    return button;
  }

}
