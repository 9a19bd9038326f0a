/*
 * Keeps the state shared by grid win displays: the attached board, a layout built for this
 * display, a task scheduler, a stage filter, a lock flag and a char grid of symbols. setupGrid
 * builds that grid from the reel stops and the reel set, so subclasses must call it before
 * symbolAt or getSymbolGrid. The grid is rebuilt only when those inputs change.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.gamepanel.ReelGrid;

/**
 * Base class for reel controllers that show symbols on a grid of reel cells.
 */
public abstract class SymbolWinBase extends ReelController
{
	private ColorTransformation stage;
	private ReelGrid reelSet;
	private char[][] symbolGrid;
	private int[] reelStops;
	private SymbolGrid reelSetCache;
	protected final ReelLayout reelBounds;
	protected final TaskScheduler effectLayer;
	private boolean locked;
	
	public SymbolWinBase(Group parent, int anchorX, int anchorY, int width, int height,ReelLayout reelBounds,TaskScheduler effectLayer, int reelCount, int rowCount)
	{
		super(parent,anchorX,anchorY,width,height);
		// The layout is stored as a new ReelLayout object built from the given layout and counts,
		// not as the caller's object.
		this.reelBounds=new ReelLayout(reelBounds,reelCount,rowCount);
		this.effectLayer=effectLayer;
		this.locked=false;
	}
	
	protected ReelGrid getReelSet()
	{
		return reelSet;
	}

	@Override
	public final void attachBoard(ReelGrid reelSet)
	{
		this.reelSet=reelSet;
	}
	
	public final void setLocked(boolean locked)
	{
		this.locked=locked;
	}
	

	/**
	 * Rebuilds when the reel set is a different object, no stops are cached, or any stop differs
	 * by value. The stops array is kept by reference, so an array changed in place and passed
	 * again compares equal and skips the rebuild.
	 */
	protected void buildSymbolGrid(int[] newReelStops, SymbolGrid newReelSet)
	{
		boolean differentGrid=newReelSet != reelSetCache;
		if(!differentGrid)
		{
			// Same reel set: rebuild only if no stops are cached yet or a stop has changed
			if(reelStops != null)
			{
				for(int i=0; i < newReelStops.length; i++)
				{
					if(reelStops[i] != newReelStops[i])
					{
						differentGrid=true;
						break;
					}
				}
			}
			else
				differentGrid=true;
		}
		if(differentGrid)
		{
			// The row count comes from reelBounds.rowCount, not from the reel set.
			symbolGrid=CellSet.buildCells(newReelStops,newReelSet,reelBounds.rowCount);
			reelSetCache=newReelSet;
			reelStops=newReelStops;
		}
	}

	
	@Override
	public void setupGrid(int[] reelStops, SymbolGrid references, SingleWin[] winLines, CellSet[] winCells)
	{
		// Only the stops and the reel set are used here; win lines and cells are left to
		// subclasses.
		Log2.checkCondition(references.getReelCount() > 0,"reelset has to have at least one reel");
		buildSymbolGrid(reelStops,references);
	}

	protected final char symbolAt(int x, int y)
	{
		return symbolGrid[x][y];
	}
	
	public final void setStage(ColorTransformation newStage)
	{
		this.stage=newStage;
	}
	
	protected final boolean isLocked() {
		return locked;
	}

	protected final ColorTransformation getStage()
	{
		return this.stage;
	}

	protected final char[][] getSymbolGrid()
	{
		return symbolGrid;
	}

	/**
	 * Hides every direct child of the attached board, and does nothing when no board is attached.
	 */
	protected final void hideReelFrames() 
	{
		if(reelSet!=null)
		{
			int nReels=reelSet.getChildCount();
			for(int i=0;i<nReels;i++)
			{
				reelSet.getChild(i).setHidden(true);
			}
		}
	}
	
}
