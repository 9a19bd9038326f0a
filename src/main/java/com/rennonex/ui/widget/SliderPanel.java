package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.PageListener;

/**
 * A group holding a slider knob and an overlay sprite that moves the knob when it fires.
 *
 */
public class SliderPanel extends Group implements PageListener {

  SliderKnob track;
  StatefulSprite overlay;

  /**
   * Create a slider in a panel
   * @param parent 
   * @param skin
   * @param x
   * @param y
   * @param width pixel width of the panel
   * @param maxValue
   * @param startValue
   */
  public SliderPanel(Group parent, ImageAsset skin, int x, int y, int width,int maxValue, int startValue) {
    // The panel is one skin row high and centred on y: a 60 px skin with 3 rows gives height 20
    // and top y-10.
    super(parent, x, y-(skin.getPixelHeight()/(skin.getRows()*2)), width, skin.getPixelHeight()/skin.getRows());
    // The overlay is created before the knob, so it comes first among the children.
    this.buildOverlay(this);
    // Passed at mid height; SliderKnob subtracts half a row again, so its top lands at 0.
    this.track = new SliderKnob(this, skin, 0, this.getHeight()/2, width, maxValue, startValue);
  }

  /**
   * Builds or rebuilds the overlay
   * @param parent
   */
  private void buildOverlay(Group parent) {
    // Replaces the previous overlay; onExit calls this again after every move.
    GuiObject.destroy(this.overlay);
    this.overlay = new StatefulSprite(parent, 0, 0, this.getWidth(), this.getHeight());
    this.overlay.addListener(this);
    this.overlay.setHoldingState(true,false, 0, 0);
    this.overlay.setClipRect(0,0,0,0);
    this.overlay.updateSize();
    // The overlay fires once per press.
    this.overlay.setRepeatable(false);
  }

  /**
   * The slider knob inside the panel
   * @return the track slider
   */
  public SliderKnob getTrack() {
    return this.track;
  }

  public void setOpen(boolean opened) {
    this.track.setEnabled(opened);
    this.overlay.setEnabled(opened);
  }

  @Override
  public void onClick(StatefulSprite g) {
  }

  @Override
  public void onEnter(StatefulSprite g) {
  }

  @Override
  public void onPress(StatefulSprite g) {
  }

  @Override
  public void onExit(StatefulSprite g) {
    // center the knob on the overlay position, clamped to the knob's clip range
    int left = g.getPointerX() - 4 - this.track.getWidth() / 2 + this.track.getClipX();
    if (left < this.track.getClipX()) {
      left = this.track.getClipX();
    }
    if(left>=(this.track.getClipX()+this.track.getClipWidth())){
      left=(this.track.getClipX()+this.track.getClipWidth());
    }
    // setPosition already fires onValueChanged when the value changes; the two calls below add onReleased
    // through notifyReleased.
    this.track.setPosition(left, this.track.getY());
    // notify the knob listeners
    this.track.notifyStateChanged();
    this.track.notifyReleased();
    // The overlay is rebuilt after every exit.
    this.buildOverlay(this);
  }

  @Override
  public void onDrag(StatefulSprite g) {
  }

  @Override
  public void onRelease(StatefulSprite g) {
  }
}
