/*
 * Describes a stateful button that holds child descriptors and turns them into a StatefulSprite.
 * Fluent setters record position, size, text, frames, user data and clipping, and each returns
 * this. load passes resources to the children. toComponent builds the sprite's children first,
 * then sets state, visibility, clip, label and frame mapping. applyTo copies this configuration
 * onto another button container through the inherited copyTo.
 */
package com.rennonex.ui.descriptor;

import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.logging.Log2;

public class ButtonContainerDescriptor extends WidgetGroup implements WidgetModifier {

  protected String text;

  protected int effectType;

  protected int effectParam1;
  protected int effectParam2;
  protected int effectParam3;
  protected FrameSetBuilder frameSource;
  protected Object userData;
  protected boolean clipped;
  protected boolean enabled;

  protected ButtonContainerDescriptor() {
    clipped = false;
    effectType = -1;
    enabled = true;
  }

  // ------------------------------- Construction
  // ------------------------------------------

  public static ButtonContainerDescriptor create() {
    return new ButtonContainerDescriptor();
  }

  // ------------------------------- Configuration
  // ------------------------------------------

  public ButtonContainerDescriptor setLocation(int x, int y) {
    setPosition(x, y);
    return this;
  }

  public ButtonContainerDescriptor setPosition(int x, int y) {
    super.setPosition(x, y);
    return this;
  }

  public ButtonContainerDescriptor setSize(int width, int height) {
    super.setSize(width, height);
    return this;
  }

  public ButtonContainerDescriptor addChild(BaseDescriptor2 child) {
    super.addChild(child);
    return this;
  }

  public ButtonContainerDescriptor setFrameSource(FrameSetBuilder frameSource) {
    this.frameSource = frameSource;
    return this;
  }

  public ButtonContainerDescriptor addChild3(BaseDescriptor2 child) {
    addChild(child);
    return this;
  }

  public ButtonContainerDescriptor setUserData(Object data) {
    this.userData = data;
    return this;
  }

  public ButtonContainerDescriptor setText(String text) {
    this.text = text;
    return this;
  }

  // ------------------------------- Creation
  // ----------------------------------------

  @Override
  public GuiObject toComponent(Group parent, ResourceContext resources) {

    // A width or height of -1 means unset; the sprite is created with 0 in that axis and resized
    // after its children exist.
    int w = width == -1 ? 0 : width;
    int h = height == -1 ? 0 : height;
    StatefulSprite sprite = new StatefulSprite(parent, x, y, w, h);

    // Children are built into the sprite first, because the sizing steps that follow run on a
    // sprite that already contains them.
    for (int i = 0; i < children.size(); i++) {
      ((BaseDescriptor2) children.elementAt(i)).toComponent(sprite, resources);
    }
    if (width < 0 || height < 0) {
      sprite.alignToOrigin();
      // If the children still leave a zero width or height, the sprite falls back to its parent's
      // full size.
      if (sprite.getWidth() == 0 || sprite.getHeight() == 0) {
        sprite.onPosition(sprite.getParent().getWidth(), sprite.getParent().getHeight());
      }
    }

    sprite.setStateAndData(zOrder, userData);
    if (hidden) {
      sprite.setHidden(true);
    }

    if (clipped) {
      sprite.setHoldingOnly(true);
      // The clip rectangle is set only when clipping is enabled and effectType differs from the -1
      // set by the constructor.
      if (effectType != -1) {
        sprite.setClipRect(effectType, effectParam1, effectParam2, effectParam3);
      }
    }
    if (text != null) {
      sprite.setLabel(resources.localize(text));
    }

    if (frameSource != null) {
      final ButtonState[] statemap = frameSource.getFrames();
      // Each array index is the state slot passed to setStateIndex; null entries are skipped and
      // get no setStateIndex call.
      for (int i = 0; i < statemap.length; i++) {
        if (statemap[i] != null) {
          sprite.setStateIndex(statemap[i], i);
        }
      }
    }
    sprite.setAutoRepaint(enabled);
    // updateSize runs last, after the children, label and state mapping are in place.
    sprite.updateSize();
    return sprite;
  }

  @Override
  public void load(ResourceContext resources) {
    loadChildren(resources);
  }

  // ------------------------------- UI ----------------------------------

  public ButtonContainerDescriptor setDimensions(int width, int height) {
    setSize(width, height);
    return this;
  }

  public ButtonContainerDescriptor setZOrder(int zOrder) {
    this.zOrder = zOrder;
    return this;
  }

  @Override
  public void applyTo(BaseDescriptor2 target) {

    boolean compatible = target instanceof ButtonContainerDescriptor;

    Log2.checkCondition(compatible, "Descriptor is no DButtonContainer");

    // The cast is guarded separately from the logged check, so an incompatible target is never
    // cast and stays unchanged.
    if (compatible) {
      copyTo((ButtonContainerDescriptor) target);
    }
  }

  public ButtonContainerDescriptor hide() {
    setFlag(true);
    return this;
  }

  public ButtonContainerDescriptor enableClipping() {
    this.clipped = true;
    return this;
  }
}
