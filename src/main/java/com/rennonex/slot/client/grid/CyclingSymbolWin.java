/*
 * Draws win symbols as sprites over a reel grid, one per cell, taking frames from per-symbol image
 * lists. setupGrid must run first: it builds the symbol grid through the base class and records,
 * for each winning cell, the size of the largest winning line through it, which placeSymbolAt then
 * uses as the frame index. Each sprite sits in its own group with the stage filter and, when
 * cycling is on, blinks through a keyframe animator. After each placement, all placed groups are
 * restacked in reel order or in reverse. clearCell and resetGrid remove the placed groups.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.paytable.ReelLayout;

public class CyclingSymbolWin extends SymbolWinBase
{
	/**
	 * The frame index for each cell: 0 when the cell is on no line, the largest winning line size
	 * through it, or -1 after clearCell so that the caller's gfxID is used.
	 */
	private int[][] winPositions;
	private GuiObject[][] symbolViews;
	private boolean reverseOrder;
	private boolean cycling;
	private int cycleTime;
	private int fadeTime;
	/**
	 * Frame lists indexed by the code of the symbol character.
	 */
	private final java.util.Vector[] symbolImages;
	
	public CyclingSymbolWin(Group parent,
							int anchorX,
							int anchorY,
							int width,
							int height,
							java.util.Vector[] symbolImages,
							int cycleTime,
							int fadeTime,
							ReelLayout reelBounds,
							TaskScheduler effectLayer,
							int reelCount, int rowCount) {
		super(parent,anchorX,anchorY,width,height,reelBounds,effectLayer,reelCount,rowCount);
		this.cycleTime=cycleTime;
		this.fadeTime=fadeTime;
		this.symbolImages=symbolImages;
	}
	
	/**
	 * Returns frame gfxID of the symbol's list, falling back to frame 0 when gfxID is past the end
	 * or that slot is null; with 3 frames, gfxID 5 gives frame 0. Returns null for a negative
	 * gfxID or for an empty or absent list.
	 */
	private ImageAsset getSymbolImage(char symbol, int gfxID) {
		java.util.Vector symbolFrames=symbolImages[symbol];
		if(gfxID>=0&&symbolFrames!=null&&symbolFrames.size()>=1)
			return gfxID<symbolFrames.size()&&symbolFrames.elementAt(gfxID)!=null?
					(ImageAsset)symbolFrames.elementAt(gfxID):
					(ImageAsset)symbolFrames.elementAt(0);
		return null;
	}

	/**
	 * Moves each placed cell's group to child indices 0, 1 and onward in reel-then-row order, so
	 * placed groups come first among the children.
	 */
	private void stackForward()
	{
		int pos=0;
		for(int i = 0;i<this.reelBounds.reelCount;i++)
		{
			for(int j=0;j<this.reelBounds.rowCount;j++)
			{
				if(symbolViews[i][j]!=null&&symbolViews[i][j].hasParent())
				{
					symbolViews[i][j].getParent().moveToIndex(pos);
					pos++;
				}
			}
		}

	}

	/**
	 * Works like stackForward but starts from the last reel and the last row.
	 */
	private void stackBackward()
	{
		int pos=0;
		for(int i = reelBounds.reelCount-1;i>=0;i--)
		{
			for(int j=reelBounds.rowCount-1;j>=0;j--)
			{
				if(symbolViews[i][j]!=null&&symbolViews[i][j].hasParent())
				{
					symbolViews[i][j].getParent().moveToIndex(pos);
					pos++;
				}
			}
		}

	}
	
	
	@Override
	public void placeSymbol(int reel, int row, int gfxID) {
		placeSymbolAt(reel, row, gfxID,-1);
	}

	
	@Override
	public void placeSymbolAt(int reel, int row, int gfxID, int state) {
		// A cell that already holds a sprite is left as it is; clearCell must run first to replace
		// it.
		if(symbolViews[reel][row]==null) {
			int reelSymbol=gfxID;
			int winMarkID=winPositions[reel][row];
			if(winMarkID!=-1)
				reelSymbol=winMarkID;
			ImageAsset symbolImage=getSymbolImage(this.symbolAt(reel,row), reelSymbol);
			if(symbolImage!=null) {
				// scaleY is 1 for a multi-row image and 0 otherwise, which lifts tall images one
				// symbol height above the cell. An image whose pixel height differs from
				// symbolHeight is instead placed one symbol height up at its own height:
				// symbolHeight 100 and a single-row 120-pixel image give ty = y - 100 and th =
				// 120.
				int scaleY=symbolImage.getRows()>1?symbolImage.getRows()-(symbolImage.getRows()-1):0;
				int ty=reelBounds.getYOffset(row)-scaleY*reelBounds.symbolHeight;
				int th=reelBounds.symbolHeight*symbolImage.getRows();
				if(symbolImage.getPixelHeight()!=reelBounds.symbolHeight) {
					ty=reelBounds.getYOffset(row)-reelBounds.symbolHeight;
					th=symbolImage.getPixelHeight();
				}
				Group topContainer=new Group(this,reelBounds.getXOffset(reel),ty,reelBounds.symbolWidth,th);
				topContainer.setFilter(this.getStage());
				TileSprite topView=new TileSprite(topContainer,0,0,topContainer.getWidth(),topContainer.getHeight(),
						symbolImage,0,0,symbolImage.getPixelWidth(),symbolImage.getPixelHeight(),true);
				if(cycling){
					int offTime;
					int onTime;
					// One blink pass holds onTime, offTime, onTime and offTime. With cycleTime
					// 1000 and fadeTime 200 that is 200, 300, 200 and 300, so a pass spans
					// cycleTime when it is even. A fadeTime of -1 gives no off time and on times
					// of half the cycleTime.
					if(this.fadeTime==-1){
						offTime=0;
						onTime=cycleTime/2;
					}else{
						offTime=(cycleTime/2)-fadeTime;
						onTime=fadeTime;
						Log2.checkCondition(offTime>=0,"fadetime has to be less or equal to cycleTime/2! (fadetime set: "+fadeTime+", cycleTime: "+cycleTime+")");
					}
					int[][] keyframes = new int[][]{
							{0	,	0	,		0	,		Integer.MAX_VALUE,	-1	,	0	,	-1	,			0					,		state	},
							{onTime,	0	,	255},
							{offTime,	255	, 255},
							{onTime  ,   255  ,   0},
							{offTime		,	0	,	0,		1,	state>=0?0:-1,-1,-1}
					};
					new KeyframeAnimator(effectLayer,topView,false,keyframes).start();
				}
				// The cell is recorded before restacking, so the new group is included.
				symbolViews[reel][row]=topView;
				if(!reverseOrder)
					stackForward();
				else
					stackBackward();
			}
		}
	}

	
	@Override
	public void setupGrid(int[] reelStops, SymbolGrid references, SingleWin[] winLines, CellSet[] winCells) {
		// The base call must come first, because findWinPositions reads the symbol grid that it
		// builds.
		super.setupGrid(reelStops,references,winLines,winCells);
		this.symbolViews=new GuiObject[reelBounds.reelCount][reelBounds.rowCount];
		winPositions=new int[reelBounds.reelCount][reelBounds.rowCount];

		// A cell on several lines keeps the largest line size, and cells on no line keep 0.
		// winLines must be non-null whenever winCells is.
		if(winCells!=null){
			for(int l=0;l<winLines.length;l++)
			{
				if(winLines[l]!=null)
				{
					CellSet winLine=winLines[l].findWinPositions(getSymbolGrid(),winCells);
					for(int i=0;i<winLine.size();i++)
					{
						int rx=winLine.getColumn(i);
						int ry=winLine.getRow(i);
						int value=winLine.size();
						if(winPositions[rx][ry]< value)
							winPositions[rx][ry]=value;
					}
				}
			}
		}
	}

	public void setCycling(boolean value)
	{
		// Affects only symbols placed afterwards.
		cycling=value;
	}

	public void setReverse(boolean value)
		{
			reverseOrder=value;
		}
	
	@Override
	public void resetGrid() {
		// Hides the board's reel frames and drops all children, not only the placed symbols.
		hideReelFrames();
		symbolViews=new GuiObject[reelBounds.reelCount][reelBounds.rowCount];
		clearChildren();
	}

	
	@Override
	public void clearCell(int reel, int row) {
		// Removes the cell's group only if it is still a direct child; the -1 makes the next
		// placement use the caller's gfxID.
		if(symbolViews[reel][row]!=null) {
			for(int i=0;i<getChildCount();i++) {
				if(getChild(i)==symbolViews[reel][row].getParent()) {
					getChild(i).remove();
					symbolViews[reel][row]=null;
					winPositions[reel][row]=-1;
					break;
				}
			}
		}
	}

}
