package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.SelectionListener;

import java.util.Vector;

/**
 * A scroll bar: a step button at each end (none in single image mode), a track with the
 * background image, and a StepSlider thumb on it. The track on either side of the thumb pages
 * back or forward. The value is the scroll position in the units of setScrollState; listeners
 * hear of every change of it.
 */
public class Selection extends Group {
  private final boolean horizontal;
  /** Where the track begins along the bar, after the step back button */
  private final int trackStart;
  /** Length of the track between the two step buttons */
  private final int trackLength;
  private StatefulSprite stepBackButton;
  private StatefulSprite stepForwardButton;
  private final StatefulSprite pageBackButton;
  private final StatefulSprite pageForwardButton;
  private final StepSlider thumb;
  private final Vector listeners = new Vector();
  /** The value listeners last heard of */
  private int reportedValue;

  /**
   * @param step the amount one step button press scrolls by, greater than 0
   * @param up image of the step back button, null in single image mode
   * @param down image of the step forward button, null in single image mode
   */
  public Selection(Group parent, int x, int y, int width, int height, int step,
      ImageAsset up, ImageAsset down, ImageAsset background, ImageAsset handle,
      boolean horizontal, boolean singleImage) {
    super(parent, x, y, width, height);
    this.horizontal = horizontal;
    int buttonLength = 0;
    if (!singleImage) {
      buttonLength = horizontal ? up.getCellWidth() : up.getCellHeight();
    }
    int length = horizontal ? width : height;
    this.trackStart = buttonLength;
    this.trackLength = length - 2 * buttonLength;
    ArrowButtonListener buttonListener = new ArrowButtonListener(this);

    new GridCell(this, background, getThumbX(0), getThumbY(0), horizontal ? trackLength : width,
        horizontal ? height : trackLength);
    this.pageBackButton = new StatefulSprite(this, getThumbX(0), getThumbY(0), 0, 0);
    this.pageBackButton.addListener(buttonListener);
    this.pageForwardButton = new StatefulSprite(this, getThumbX(0), getThumbY(0), 0, 0);
    this.pageForwardButton.addListener(buttonListener);
    if (!singleImage) {
      this.stepBackButton = createButton(up, 0, buttonListener);
      this.stepForwardButton = createButton(down, length - buttonLength, buttonListener);
    }
    this.thumb = new StepSlider(this, step, handle);
    this.thumb.addListener(buttonListener);
    this.reportedValue = this.thumb.getScaledValue();
    refresh();
  }

  private StatefulSprite createButton(ImageAsset image, int offset, ArrowButtonListener listener) {
    StatefulSprite button = new StatefulSprite(this, horizontal ? offset : 0, horizontal ? 0 : offset,
        image.getCellWidth(), image.getCellHeight());
    button.fillWithTiles(image);
    button.addListener(listener);
    return button;
  }

  /**
   * The thumb length StepSlider places the thumb with: its share of the track, at least its
   * minimum size.
   */
  private int getThumbLength() {
    int len = (thumb.getValue() * trackLength) / thumb.getMaxValue();
    return len < thumb.getMinThumbSize() ? thumb.getMinThumbSize() : len;
  }

  public StatefulSprite getStepBackButton() {
    return stepBackButton;
  }

  public StatefulSprite getStepForwardButton() {
    return stepForwardButton;
  }

  public StatefulSprite getPageBackButton() {
    return pageBackButton;
  }

  public StatefulSprite getPageForwardButton() {
    return pageForwardButton;
  }

  public StepSlider getThumb() {
    return thumb;
  }

  public int getTrackLength() {
    return trackLength;
  }

  /** The part of the track the thumb can travel. */
  public int getFreeTrackLength() {
    return trackLength - getThumbLength();
  }

  /** How far the thumb is from the start of the track. */
  public int getThumbOffset() {
    return (horizontal ? thumb.getX() : thumb.getY()) - trackStart;
  }

  public int getThumbX(int offset) {
    return horizontal ? trackStart + offset : 0;
  }

  public int getThumbY(int offset) {
    return horizontal ? 0 : trackStart + offset;
  }

  public void scrollSteps(int steps) {
    thumb.scrollToStep(steps);
  }

  public void scrollPage(boolean up) {
    thumb.scrollByStep(up, true);
  }

  /** Scrolls to the start when up is true, else to the end. */
  public void scrollToEnd(boolean up) {
    thumb.setRangeAndValue(thumb.getMaxValue(), thumb.getValue(),
        up ? 0 : thumb.getMaxValue() - thumb.getValue());
    refresh();
  }

  public void scrollBy(int amount) {
    thumb.setRangeAndValue(thumb.getMaxValue(), thumb.getValue(), getScrollPosition() + amount);
    refresh();
  }

  public int getScrollPosition() {
    return thumb.getScaledValue();
  }

  public int getValue() {
    return getScrollPosition();
  }

  public void setIndex(int index) {
    thumb.setRangeAndValue(thumb.getMaxValue(), thumb.getValue(), index);
    refresh();
  }

  /**
   * @param total the size of the whole content
   * @param visible the size of the part shown
   * @param position the scroll position
   */
  public void setScrollState(int total, int visible, int position) {
    thumb.setRangeAndValue(total, visible, position);
    refresh();
  }

  public void setRange(int total, int visible, int position) {
    setScrollState(total, visible, position);
  }

  public void addListener(SelectionListener listener) {
    if (!listeners.contains(listener)) {
      listeners.addElement(listener);
    }
  }

  /**
   * Sizes the thumb to its share of the track, keeps a drag inside the track, lays the page areas
   * out beside the thumb and tells the listeners when the value changed.
   */
  public void refresh() {
    int thumbLength = getThumbLength();
    int thickness = horizontal ? height : width;
    int thumbWidth = horizontal ? thumbLength : thickness;
    int thumbHeight = horizontal ? thickness : thumbLength;
    if (thumb.getWidth() != thumbWidth || thumb.getHeight() != thumbHeight) {
      thumb.onPosition(thumbWidth, thumbHeight);
      thumb.layoutChildren();
    }
    int free = getFreeTrackLength();
    thumb.setClipRect(getThumbX(0), getThumbY(0), horizontal ? free : 0, horizontal ? 0 : free);
    int offset = getThumbOffset();
    pageBackButton.setPosition(getThumbX(0), getThumbY(0));
    pageBackButton.onPosition(horizontal ? offset : thickness, horizontal ? thickness : offset);
    int rest = trackLength - offset - thumbLength;
    pageForwardButton.setPosition(getThumbX(offset + thumbLength), getThumbY(offset + thumbLength));
    pageForwardButton.onPosition(horizontal ? rest : thickness, horizontal ? thickness : rest);
    int value = getScrollPosition();
    if (value != reportedValue) {
      reportedValue = value;
      for (int i = 0; i < listeners.size(); i++) {
        ((SelectionListener) listeners.elementAt(i)).onSelect(this);
      }
    }
  }
}
