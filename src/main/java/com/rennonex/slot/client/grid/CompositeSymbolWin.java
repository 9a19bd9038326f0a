/*
 * Forwards each ReelController call to every direct child that is itself a ReelController, in
 * child order, with the arguments unchanged. Other children are ignored, and the composite does no
 * work of its own. Several win displays added as children therefore receive the same placements,
 * board, grid setup, resets and clears.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.gamepanel.ReelGrid;

public final class CompositeSymbolWin extends ReelController
{
	public CompositeSymbolWin(Group parent, int anchorX, int anchorY, int width, int height)
	{
		super(parent,anchorX,anchorY,width,height);
	}

	
	@Override
	public void placeSymbol(int reel, int row, int gfxID)
	{
		// The child count is read once, before the loop starts.
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).placeSymbol(reel,row,gfxID);
		}
	}


	@Override
	public void placeSymbolAt(int reel, int row, int gfxID, int state) {
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).placeSymbolAt(reel,row,gfxID,state);
		}		
	}
	
	
	@Override
	public void attachBoard(ReelGrid newBoard)
	{
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).attachBoard(newBoard);
		}
	}
	
	
	/**
	 * All children receive the same array references, so a change one child makes to them is seen
	 * by the children after it.
	 */
	@Override
	public void setupGrid(int[] reelStops, SymbolGrid references, SingleWin[] winLines, CellSet[] winCells)
	{
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).setupGrid(reelStops,references,winLines,winCells);
		}
	}
	
	
	@Override
	public void resetGrid()
	{
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).resetGrid();
		}
	}
	
	
	@Override
	public void clearCell(int reel, int row)
	{
		int numberOfWinStrategies=getChildCount();
		for(int i=0;i<numberOfWinStrategies;i++)
		{
			GuiObject child=this.getChild(i);
			if(child instanceof ReelController)
				((ReelController)child).clearCell(reel,row);
		}
	}

}
