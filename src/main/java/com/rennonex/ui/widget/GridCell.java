package com.rennonex.ui.widget;

import com.rennonex.logging.Log2;

/**
 * A cell that draws a region of a skin as a bordered panel. The region is either one
 * cell of the skin grid or the whole skin; margins default to a third of the region.
 */
public class GridCell extends AlphaGroupNode {
	private int marginLeft, marginRight, marginTop, marginBottom;
	private int cellColumn, cellRow, cellColumns, cellRows;
	private ImageAsset skin;
  
  /**
   * Build an empty cell without a skin
   * @param parent the parent
   * @param x the start x
   * @param y the start y
   * @param width must be greater than 0
   * @param height must be greater than 0
   */
  public GridCell(Group parent, int x, int y, int width, int height){
    // Column and row -1 mean the whole width and height.
    this(parent,null,x,y,width,height,-1,-1);
  }

	/**
	 * Build a cell showing the whole skin
   * @param parent the parent
   * @param skin the skin, can be null
 	 * @param x the start x
 	 * @param y the start y
 	 * @param width must be greater than 0
 	 * @param height must be greater than 0
   */
  public GridCell(Group parent,ImageAsset skin, int x, int y, int width, int height){
    this(parent,skin,x,y,width,height,-1,-1);
  }
  
	/**
	 * Build a cell showing one column and/or row of the skin
   * @param parent the parent
   * @param skin the skin, can be null
 	 * @param x the start x
 	 * @param y the start y
 	 * @param width must be greater than 0
 	 * @param height must be greater than 0
   * @param cellColumn -1 for the whole width
   * @param cellRow -1 for the whole height
   * 
	 */
	public GridCell(Group parent, ImageAsset skin, int x, int y, int width, int height,
			int cellColumn, int cellRow) {
		super(parent, x, y, width, height);
		// Only the upper bound is checked; -1 passes and selects the whole skin.
		Log2.checkCondition(skin==null||cellColumn < skin.getColumns(), "Wrong column");
		Log2.checkCondition(skin==null||cellRow < skin.getRows(), "Wrong rows");
		Log2.checkCondition(width>0&&height>0, "Bad dimensions");
		// -1 everywhere means "derive from the skin" in layoutContents.
		this.marginLeft=-1;
		this.marginRight=-1;
		this.marginTop=-1;
		this.marginBottom=-1;
		this.cellColumn=-1;
		this.cellRow=-1;
		this.cellColumns=-1;
		this.cellRows=-1;
		if (skin != null && cellColumn >= 0) {
			// Stored as a pixel offset and width, not an index: cell width 16 and column 2 give
			// offset 32, width 16.
			this.cellColumn = skin.getCellWidth() * cellColumn;
			this.cellColumns = skin.getCellWidth();
		}
		if (skin != null && cellRow >= 0) {
			this.cellRow = skin.getCellHeight() * cellRow;
			this.cellRows = skin.getCellHeight();
		}
		// Full opacity is set before the first build, which applies alpha to the panel.
		this.alpha = 255;
		// The skin field is still null here, so setSkin always builds.
		if(skin!=null)setSkin(skin);
	}

  /**
   * Rebuilds the bordered panel from the skin
   */
  private void layoutContents() {
    clearChildren();
    if (skin != null) {
      int xPos = this.cellColumn, yPos = this.cellRow;
      int w1 = this.cellColumns, h1 = this.cellRows;
      if (xPos == -1) {
        xPos = 0;
      }
      if (yPos == -1) {
        yPos = 0;
      }
      if (w1 == -1) {
        w1 = skin.getPixelWidth();
      }
      if (h1 == -1) {
        h1 = skin.getPixelHeight();
      }
      // by default the margin is 1/3 of the region
      int mleft=this.marginLeft,mright=this.marginRight,
          mtop=this.marginTop,mbottom=this.marginBottom;
      // Both margins at -1 give a third of the region. With one of them given, the other is half
      // the rest: w1 30 and right 6 give left 12. When both are given they are used as set.
      if(this.marginLeft==-1&&this.marginRight==-1){
        mleft=w1/3;
        mright=mleft;        
      }
      else
      if(this.marginLeft==-1){
        mleft=(w1-this.marginRight)/2;
        mright=this.marginRight;
      }
      else
      if(this.marginRight==-1){
        mright=(w1-this.marginLeft)/2;
        mleft=this.marginLeft;
      }
      if(this.marginTop==-1&&this.marginBottom==-1){
        mbottom=h1/3;
        mtop=mbottom;        
      }
      else
      if(this.marginTop==-1){
        mtop=(h1-this.marginBottom)/2;
        mbottom=this.marginBottom;
      }
      else
      if(this.marginBottom==-1){
        mbottom=(h1-this.marginTop)/2;
        mtop=this.marginTop;
      }
      BorderedPanel frame=new BorderedPanel(this, 0, 0, getWidth(), getHeight(), skin, xPos, yPos, w1,
          h1,mleft,mright,mtop,mbottom);
      frame.onValue(alpha);
    }
  }
	/**
	 * Set the skin to be used. Rebuilds the panel when it changed.
	 * 
	 * @param skin
	 */
	public void setSkin(ImageAsset skin) {
		// Compared by reference; the same skin again does not rebuild.
		if (this.skin != skin) {
			this.skin = skin;
			layoutContents();
		}
	}

	/**
	 * Set the region of the skin to show
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setCellRange(int x, int y, int width, int height) {
		// Unlike the constructor, these are pixel values, not cell indices; -1 selects the whole
		// skin on that axis.
		this.cellColumn = x;
		this.cellRow = y;
		this.cellColumns = width;
		this.cellRows = height;
		layoutContents();
	}

	/**
	 * Do nothing
	 * @param aFlag
	 */
	public void setEnabled(boolean aFlag) {
	}
	
  /**
   * Set the margins, -1 means derived from the region.
   * 
   * @param left
   *            In pixels
   * @param right
   *            in pixels
   * @param top
   *            in pixels
   * @param bottom
   *            in pixels.
   */
  public void setMargins(int left, int right, int top, int bottom) {
	// Rebuilds only when a margin actually changed.
	if(this.marginLeft!=left||this.marginRight!=right
		||this.marginTop!=top||this.marginBottom!=bottom){
    this.marginLeft = left;
    this.marginRight = right;
    this.marginTop = top;
    this.marginBottom = bottom;
    layoutContents();
	}
  }
  
  @Override
  public void onPosition(int x, int y) {
  	// The arguments are compared with width and height, and the panel is rebuilt only when they
  	// differ.
  	if(this.width!=x||this.height!=y){
  		super.onPosition(x, y);
  		layoutContents();
  	}
  }

}
