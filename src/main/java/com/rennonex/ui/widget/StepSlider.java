package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;
import com.rennonex.util.MathUtil;
import com.rennonex.logging.Log2;

/**
 * A slider thumb inside a Selection that moves in steps
 * 
 *
 */
public class StepSlider extends StatefulSprite {
  /** The maximum value that the slider can represent*/
  private int maxValue;
  /** The visible length, at least 1*/
  private int value;
  /** The amount by which the value changes*/
  private int step;
  /** The smallest size the thumb is clamped to*/
  private int minThumbSize;   
  /** Optional skin*/
  private ImageAsset skin;

  /**
   * Create the instance with a range of 1
   * @param parent  
   * @param step
   * @param skin can be null
   */
  public StepSlider(Selection parent, int step, ImageAsset skin) {
    // Max 1 and length 1 make the thumb fill the track, and steps are always clamped to 0.
    this(parent, step,skin,1, 1);
  }

  /**
   * Create the object
   * @param parent  
   * @param step must be greater than 0
   * @param skin can be null
   * @param max 
   * @param length
   */
  public StepSlider(Selection parent, int step,ImageAsset skin, int max, int length) {
    super(parent, 0,0,1,1);
    this.step = step;
    // scrollToStep divides by step.
    Log2.checkCondition(step>0,"step <=0");

    minThumbSize = 30;
    this.skin = skin;
    setHoldingState(true, false, 0, 0);
    // Starts with the thumb at value 0.
    setRangeAndValue( max,length, 0);
  }

  /**
   * Set the position according to steps
   * @param steps 
   * @param up round the pixel position up
   */
  private void positionThumb(int steps, boolean up) {
    // Steps is an absolute value here, clamped to 0..maxValue-value. When the two are equal it
    // becomes 0, which skips the division below.
    if ((this.value + steps+0) > this.maxValue) {
      steps = this.maxValue - this.value;
    }
    if (steps < 0) {
      steps = 0;
    }
    int x = 0;
    Selection parent = (Selection) getParent();
    int pixLen = parent.getTrackLength();
    // Thumb length is visible/total of the track: value 20, max 100 and track 200 give 40 px, but
    // never less than minThumbSize.
    int thumbLen = (this.value * pixLen) / this.maxValue;
    if (thumbLen < this.minThumbSize) {
      thumbLen = this.minThumbSize;
    }

    if (steps > 0) {
      if (up) {
        // Ceiling division; a free track of 150 px, steps 1 and range 80 give 2 going up, but 1
        // going down.
        x = (((pixLen - thumbLen) * steps) + ((this.maxValue - this.value) - 1))
            / (this.maxValue - this.value);
      }
      else {
        x = ((pixLen - thumbLen) * steps) / (this.maxValue - this.value);
      }
    }

    // The parent turns the single track offset into the thumb's x and y.
    setPosition(parent.getThumbX(x), parent.getThumbY(x));
  }



  /**
   * Set the position according to steps, rounding down
   */
  private void positionThumbAt(int step) {
    positionThumb(step,false);
  }

  /**
   * Builds the background skin of one state
   *
   */
  private void buildSkin(int state) {
    int width=getWidth();
    int height=getHeight();
    Group bg = new Group(this, 0, 0, width, height);
    if (skin == null) {
      // default bevel
      new TexturedQuad(bg, 0, 0, width, height, RgbColor.BLACK);
      new TexturedQuad(bg, 0, 0, width - 1, height - 1, new RgbColor(198, 195, 198));
      new TexturedQuad(bg, 1, 1, width - 2, height - 2, new RgbColor(132, 130, 132));
      new TexturedQuad(bg, 1, 1, width - 2, height - 2, new RgbColor(132, 130, 132));
      new TexturedQuad(bg, 1, 1, width - 3, height - 3, RgbColor.WHITE);
      new TexturedQuad(bg, 2, 2, width - 4, height - 4, new RgbColor(198, 195, 198));
    }
    else {
      // center the cell inside the widget
      int cellWidth=skin.getCellWidth();
      int cellHeight=skin.getCellHeight();
      // The cell is centred horizontally only for one-row skins and vertically only for one-column
      // skins.
      int x = width > cellWidth ? (width - cellWidth) / 2 : 0;
      int y = height> cellHeight? (height -cellHeight) / 2 : 0;
      x=skin.getRows()!=1?0:x;
      y=skin.getColumns()==1?y:0;
      // the widget can be smaller or larger than the cell
      int cellAreaWidth=skin.getRows()==1?Math.min(width, cellWidth):width; 
      int cellAreaHeight=skin.getColumns()==1?Math.min(height,cellHeight):height; 
      // States 1..3 pick cell state-1 when it exists, else cell 0. Margins are a third of the
      // smaller of widget and cell, only on the axis with a single column or row.
      new GridCell(bg, skin, x,y,cellAreaWidth,cellAreaHeight, (state - 1) < skin.getColumns() ? (state-1) : 0,
          (state-1) < skin.getRows() ? (state-1) : 0).setMargins(
          skin.getColumns()==1?Math.min(width/3,cellWidth/3):0,
          skin.getColumns()==1?Math.min(width/3,cellWidth/3):0,
          skin.getRows()==1?Math.min(height/3,cellHeight/3):0,
          skin.getRows()==1?Math.min(height/3,cellHeight/3):0);
    }

  }

  /**
   * @param minThumbSize The minThumbSize to set.
   */
  public void setMinThumbSize(int minThumbSize) {
    this.minThumbSize = minThumbSize;
  }

  /**
   * @return The maximum value.
   */
  public int getMaxValue() {
    return maxValue;
  }

  /**
   * @return Returns the visible length.
   */
  public int getValue() {
    return value;
  }

  /**
   * @return Returns the minThumbSize.
   */
  public int getMinThumbSize() {
    return minThumbSize;
  }

  /**
   * @return The slider value computed from the thumb offset
   */
  public int getScaledValue(){
    Selection s=(Selection)getParent();
    int widthResource =s.getFreeTrackLength();
    // An empty free track returns 0 instead of dividing by zero.
    if(widthResource<=0)return 0;
    // A thumb offset of 80 with max 100, value 20 and a free track of 160 gives 80*80/160 = 40.
    return MathUtil.round(((double)(s.getThumbOffset()*(this.maxValue-this.value)))/widthResource);
  }

  /**
   * Rebuilds the skin for the three states
   */
  protected void layoutChildren() {
    clearChildren(); 
    new Group(this, 0, 0, width, height);
    buildSkin(1);      
    buildSkin(2);
    buildSkin(3);      
    updateSize();
  }

  public void setRangeAndValue(int max, int length,  int value) {
    setRange(max,  length);
    positionThumbAt(value);
  }

  /**
   * Scroll by one page or by one step
   * @param up
   * @param page
   */
  protected void scrollByStep(boolean up, boolean page) {
    // A page moves by the visible length. Paging up rounds the pixel position down, and paging
    // down rounds it up.
    if (page) {
      int v = getScaledValue();
      if (up) {
        positionThumb(v - this.value, false);
      }
      else {
        positionThumb(v + this.value, true);
      }
    }
    else {
      scrollToStep(up ? -1 : 1);
    }
  }

  /**
   * Snap to the step grid and move by the given number of steps
   * @param step
   */
  protected void scrollToStep(int step) {    
    // A negative step scrolls up.
    boolean up=step<0;   
    int v = getScaledValue();
    if (up) {
      // Going up, the value first snaps up to the grid: v 23 with step 10 gives 30, then 20. Going
      // down, 23 gives 20, then 30.
      int n = (v + this.step) - 1;
      n /= this.step;
      v = (n * this.step) + (this.step * step);
    }
    else {
      int n = v / this.step;
      v = (n * this.step) + (this.step * step);
    }
    positionThumb(v, !up);
  }

  public void setRange(int max, int length) {
    // Length is at least 1 and max at least length: setRange(5, 10) gives max 10, value 10. The
    // thumb is not moved.
    int len=length<1?1:length;
    this.maxValue = len>max?len:max;
    this.value = len;
  }



}
