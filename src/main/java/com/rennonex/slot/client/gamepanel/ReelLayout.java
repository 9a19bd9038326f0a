package com.rennonex.slot.client.gamepanel;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.slot.client.CellSet;
import com.rennonex.ui.widget.ConfigFile;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ShapeLayer;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.util.MathUtil;

/**
 * Draws the win lines over the reels, one extra highlight line
 * and the markers at both ends of each line.
 */

public class ReelLayout extends Group {

	// ////////////////////////////////////////////////////
	// local variables
	// ////////////////////////////////////////////////////
	private com.rennonex.slot.client.paytable.ReelLayout metrics;
	// the renderers for the win lines
	// this is an array with an empty slot for every line
	// that has null contents
	private WinLineRenderer[] rows;

	/**
	 * Cleared before every redraw and given to each renderer as its parent.
	 */
	private Group frame;

	// single extra line that is drawn on the ticker layer
	private WinLineRenderer highlight;

	// The layers that are added directly to this component
	private Group rollerRoot;
	private Group tickerRoot;

	/**
	 * Passed to a renderer only when it is created, so set it before build and createHighlight.
	 */
	private TextMeasurer listener;

	// the shape layers under which win lines draw their nodes
	// roller layer is used by the rows
	private ShapeLayer rollerA;
	// ticker layer is used by the highlight line
	private ShapeLayer rollerB;

	private int originX, originY, spacing, lineSpacing, defaultOffset, tileCount;

	/**
	 * Child i of each panel belongs to row i; rows without points get hidden placeholders to keep
	 * that match.
	 */
	private Group leftPanel, rightPanel;
	private int cellWidth, cellHeight;
	// the array of points for each of the rows
	// - may be null if the row is not initialized.
	private int[][] rowPositions;

	private boolean enabled;
	// rows with a lower index than this one are shown
	private int currentRow;

	/**
	 * Creates only empty layers; build adds the lines, and setScale must come before build to
	 * affect them.
	 */
	public ReelLayout(	Group parent, int xx, int yy, int ww, int hh,
	                    com.rennonex.slot.client.paytable.ReelLayout originalGrid,
	                    int originX, int originY, int cellWidth, int cellHeight, int lines,
	                    int tileCount, int spacing, int lineSpacing, int defaultOffset)
	{
		super(parent, xx, yy, ww, hh);
		this.metrics = new com.rennonex.slot.client.paytable.ReelLayout(originalGrid, lines, tileCount);
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.originX = originX;
		this.originY = originY;
		this.spacing = spacing;
		this.lineSpacing = lineSpacing;
		this.defaultOffset = defaultOffset;
		this.tileCount = tileCount;
		this.scale = 1.0;
		this.enabled = true;
		this.currentRow = 0;

		// create the display list contents without data
		rollerRoot = new Group(this);
		tickerRoot = new Group(this);
		rollerA = new ShapeLayer(rollerRoot, 0, 0, getWidth(), getHeight());
		rollerB = new ShapeLayer(tickerRoot, 0, 0, getWidth(), getHeight());
		frame = new Group(this);
	}

	/**
	 * Turns one token of a line definition into a pixel value: MX/MY a column or row centre, SX a
	 * left edge or a fraction into it, EX a right edge, SY a scaled origin, anything else a plain
	 * integer.
	 */
	private static int parseCoordinate(
			String what,
			com.rennonex.slot.client.paytable.ReelLayout paytableSymbolLayout,
			int originX, int originY, int ww, int tileCount, int spacing, int defXY,
			int defaultOffset)
	{
		// defXY survives only for a bare SX with a non-negative default.
		int zoneX = defXY;
		if (what.startsWith("MX"))
		{
			int index = MathUtil.parseInt(what.substring(2),0);
			zoneX = paytableSymbolLayout.getXOffset(index) + paytableSymbolLayout.symbolWidth / 2;
		}
		else if (what.startsWith("MY") && what.length() > 2)
		{
			int index = MathUtil.parseInt(what.substring(2),0);
			zoneX = paytableSymbolLayout.getYOffset(index) + paytableSymbolLayout.symbolHeight / 2;
		}
		else if (what.startsWith("SX"))
		{
			// offset within a tile
			if (what.length() > 2)
			{
				String line = what.substring(2);
				int dot = line.indexOf('.');
				if (dot == -1)
				{
					int index = MathUtil.parseInt(what.substring(2),0);
					zoneX = paytableSymbolLayout.getXOffset(index);
				}
				else
				{
					int index = MathUtil.parseInt(line.substring(0,dot),0);
					// Fraction from the digits after the dot, e.g. "SX2.25" gives column 2's left
					// edge plus a quarter of symbolWidth.
					double share = MathUtil.parseDouble("0." + line.substring(dot + 1, line.length()),0.0);
					double min = paytableSymbolLayout.getXOffset(index);
					zoneX = (int)(share * paytableSymbolLayout.symbolWidth + min);
				}
			}
			else if (zoneX < 0)
			{
				zoneX = spacing;
			}
		}
		else if (what.startsWith("EX"))
		{
			if (what.length() > 2)
			{
				int index = MathUtil.parseInt(what.substring(2),0);
				zoneX = paytableSymbolLayout.getXOffset(index) + paytableSymbolLayout.symbolWidth;
			}
			else
			{
				// A bare EX measures from the right edge, e.g. ww 800 and defaultOffset 20 give
				// 780.
				if (defaultOffset >= 0)
				{
					zoneX = ww - defaultOffset;
				}
				else
				{
					zoneX = ww - spacing;
				}
			}
		}
		else if (what.startsWith("SY"))
		{
			double factor = MathUtil.parseDouble(what.substring(2),0.0);
			zoneX = (int)(originX * factor) + originY + tileCount;
		}
		else
		{
			// L and R tokens also land here; parsePoints replaces them where its loops reach.
			int index = MathUtil.parseInt(what,0);
			zoneX = index;
		}
		return zoneX;
	}

	/**
	 * redraws all rows
	 */
	private void refreshRows() {
		refreshRange(0, rows.length - 1);
	}

	/**
	 * Parses "x,y,x,y,..." into pairs. L or R in place of a coordinate is derived from
	 * neighbouring points; x directives are resolved first, so y directives see final x values.
	 */
	public static int[] parsePoints(
			String pointString,
			com.rennonex.slot.client.paytable.ReelLayout paytableSymbolLayout,
			int originX, int originY, int ww, int tileCount, int spacing, int defXY, int defaultOffset,
			double scaleFactor)
	{

		String[] arr = ConfigFile.split(pointString, ',');
		int[] points = new int[arr.length];

		// parse all points to ints (handling some special dynamic cases)
		for (int i = 0; i < arr.length; i++) {
			arr[i] = arr[i].trim();
			points[i] = parseCoordinate(arr[i], paytableSymbolLayout,
					originX, originY, ww, tileCount, spacing, defXY, defaultOffset);
		}

		// handle the directives L and R on the x coordinates
		for (int i = 2; i + 3 < points.length; i += 2) {
			// Only x tokens from the second point to the one before last are derived, as L needs
			// the previous point and R the next.
			String token = arr[i];
			if ("L".equals(token)) {
				// Previous x plus the y distance to the previous point divided by scale, e.g.
				// previous (100,50), own y 80, scale 1 gives x 130.
				int diff = (int) ((points[i + 1] - points[i - 1]) / scaleFactor);
				if (diff > 0) {
					points[i] = points[i - 2] + diff;
				} else {
					points[i] = points[i - 2] - diff;
				}
			} else if ("R".equals(token)) {
				// Next x minus the y distance to the next point, e.g. next (200,20), own y 50
				// gives x 170.
				int diff = (int) ((points[i + 3] - points[i + 1]) / scaleFactor);
				if (diff > 0) {
					points[i] = points[i + 2] - diff;
				} else {
					points[i] = points[i + 2] + diff;
				}

			}
		}
		// handle the directives L and R on the y coordinates
		for (int i = 5; i + 4 < points.length; i += 2) {
			// Starts at the third point and stops at the third last, as the slope direction comes
			// from two points before or after.
			String token = arr[i];
			if ("L".equals(token)) {
				// Continues the vertical direction of the previous segment, e.g. (0,100),(50,60),
				// own x 80 gives y 30.
				int diff = (int) ((points[i - 1] - points[i - 3]) * scaleFactor);
				if ((points[i - 2] - points[i - 4]) > 0) {
					points[i] = points[i - 2] + diff;
				} else {
					points[i] = points[i - 2] - diff;
				}
			} else if ("R".equals(token)) {
				int diff = (int) ((points[i + 1] - points[i - 1]) * scaleFactor);
				if ((points[i + 4] - points[i + 2]) > 0) {
					points[i] = points[i + 2] - diff;
				} else {
					points[i] = points[i + 2] + diff;
				}
			}
		}

		points = simplifyPoints(points);
		return points;
	}

	/**
	 * find three points on a straight line and remove the middle point
	 * @param input the x/y pairs of the line
	 * @return a replacement array
	 */
	private static int[] simplifyPoints(int[] input) {
		// Input must hold whole x/y pairs. A zero cross product marks a redundant middle point,
		// e.g. (0,0),(10,10),(20,20) drops (10,10); repeated points and turn-backs also go. The
		// scan restarts after each removal.
		for (int i = 2; i < input.length - 2; i+=2) {
			if ((input[i] - input[i-2])*(input[i+3] - input[i+1])
			    -(input[i+2] - input[i])*(input[i+1] -input[i-1]) == 0)
			{
				int[] preprocessed = new int[input.length - 2];
				System.arraycopy(input, 0, preprocessed, 0, i);
				System.arraycopy(input, i + 2, preprocessed, i, preprocessed.length - i);
				return simplifyPoints(preprocessed);
			}
		}
		return input;
	}

	/**
	 * clears the frame and redraws the rows from row2 down to row1
	 * @param row1
	 * @param row2
	 */
	private void refreshRange(int row1, int row2)
	{
		// Always clears the frame, even when the range is empty.
		this.frame.clearChildren();
		// Checked before the clamp below, so only a call spanning all rows updates the matrix.
		if (row2 - row1 == rows.length - 1)
		{
			rollerA.updateMatrix();
		}
		// setCurrentRow can pass row-1 equal to rows.length.
		if (row2 == rows.length)
		{
			row2--;
		}
		// Highest index first, the same order build creates renderers in.
		for (int r = row2; r >= row1; r--)
		{
			if (rows[r] != null)
			{
				rows[r].draw();
			}
		}
	}

	private ImageAsset markerImage;
	private double scale;

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	public void setCurrentRow(int row)
	{
		// Shows rows below row and hides the rest. Moving forward draws only rows from the
		// previous currentRow to row-1; moving back redraws all.
		this.rollerRoot.setHidden(false);
		for (int i = 0; i < this.rows.length; i++)
		{
			if (i < this.rows.length && this.rows[i] != null)
			{
				this.rows[i].setHidden(i >= row);
			}
		}
		if (row >= this.currentRow)
		{
			this.refreshRange(this.currentRow, row-1);
		}
		else
		{
			this.refreshRows();
		}
		this.currentRow = row;
	}

	public void setRowText(int i, CellSet cells, String sym) {
		// Ignored while disabled, for missing renderers and for indexes past the end.
		if (!this.enabled)
		{
			return;
		}
		if (i < rows.length && rows[i] != null && rows[i] instanceof WinLineRenderer)
		{
			WinLineRenderer w = rows[i];
			w.setLabel(sym);
			w.setSymbols(cells);
		}
	}

	public void createHighlight(RgbColor color, RgbColor colorBorder) {
		// Uses the ticker layer and no points; must be called before selectHighlight.
		highlight = new WinLineRenderer(frame, rollerB, null, cellWidth, cellHeight, color, colorBorder, metrics);
		highlight.setLoader(listener);
	}

	public void setListener(TextMeasurer listener)
	{
		this.listener = listener;
	}

	/**
	 * sets the image for the markers at both ends of the win lines
	 */
	public void setMarkerImage(ImageAsset markerImage) {
		this.markerImage = markerImage;
		// The image is kept so build can place the markers once positions exist.
		if (rowPositions == null)
		{
			return;
		}
		if (leftPanel != null)
		{
			leftPanel.remove();
		}
		if (rightPanel != null)
		{
			rightPanel.remove();
		}
		int halfSymbolHeight = 0;
		if (markerImage != null)
		{
			leftPanel = new Group(this, 0, 0, markerImage.getPixelWidth(), getHeight());
			rightPanel = new Group(this, getWidth() - markerImage.getPixelWidth(), 0, markerImage.getPixelWidth(), getHeight());
			// Half of one tile row, e.g. 400 px over 20 rows gives 10.
			halfSymbolHeight = markerImage.getPixelHeight()/markerImage.getRows() / 2;
		}
		else
		{
			leftPanel = new Group(this, 0, 0, 1, 1);
			rightPanel = new Group(this, 0, 0, 1, 1);
		}
		rollerRoot.moveToFront(true);
		frame.moveToFront(true);
		for (int i = 0 ; i < rowPositions.length; i++)
		{
			if (rowPositions[i] == null || markerImage == null)
			{
				new GuiObject(leftPanel,0,0,0,0).setHidden(true);
				new GuiObject(rightPanel,0,0,0,0).setHidden(true);
			}
			else
			{
				int[] row = rowPositions[i];
				// Centred on the line's first y; the right marker on its last y.
				TileSprite markerLeft = new TileSprite(leftPanel, 0,  row[1] - halfSymbolHeight, markerImage, 0, i);
				markerLeft.setHidden(true);
				// Right markers use the lower half of the tile rows, e.g. with 20 rows row 3 uses
				// tile row 13.
				TileSprite markerRight = new TileSprite(rightPanel, 0, row[row.length - 1] - halfSymbolHeight, markerImage, 0, markerImage.getRows()/2 + i);
				markerRight.setHidden(true);
			}
		}
	}

	/**
	 * update the highlight row (ticker row) with text
	 */
	public void setHighlightText(CellSet cells, String sym) {
		if (!this.enabled)
		{
			return;
		}
		if (highlight != null && highlight instanceof WinLineRenderer)
		{
			WinLineRenderer w = highlight;
			w.setLabel(sym);
			w.setSymbols(cells);
		}
	}

	/**
	 * disable updates
	 * @param en false to disable
	 */
	public void setEnabled(boolean en) {
		enabled = en;
	}

	/**
	 * shows or hides the layer of the rows
	 * @param visible true to show the layer
	 * @param instant not used
	 */
	public void setRowsVisible(boolean visible, boolean instant)
	{
		rollerRoot.setHidden(!visible);
	}

	public void build(
			String rowConfig[],
			RgbColor colors[], RgbColor[] colorBorders)
	{
		// A null config clears only the positions; existing renderers stay.
		if (rowConfig == null)
		{
			rowPositions = null;
		}
		else
		{
			// colors and colorBorders need an entry for every non-null config.
			this.rows = new WinLineRenderer[rowConfig.length];
			this.rowPositions = new int[rowConfig.length][];
			for (int i = 0; i < rowConfig.length; i++) {
				if (rowConfig[i] != null)
				{
					this.rowPositions[i] = parsePoints(rowConfig[i], metrics,
					                                   originX, originY, getWidth(), tileCount, spacing, lineSpacing,
					                                   defaultOffset, scale);
				}
				else
				{
					this.rowPositions[i] = null;
				}
			}

			// to make sure the highest number row is on top
			for (int i = rowPositions.length - 1; i >= 0; i--)
			{
				if (this.rowPositions[i] != null)
				{
					rows[i] = new WinLineRenderer(frame, rollerA, rowPositions[i], cellWidth, cellHeight, colors[i], colorBorders[i], metrics);
					rows[i].setLoader(listener);
					rows[i].setHidden(true);
				}
			}
			// Rebuilds the markers for the new positions.
			setMarkerImage(markerImage);
		}
	}

	public void selectRow(int row, boolean en) {
		// Reset so a later setCurrentRow draws from the first row.
		this.currentRow = 0;

		if (en)
		{
			this.rollerRoot.setHidden(false);
		}
		if (row >= 0 && row < rows.length && rows[row] != null)
		{
			rows[row].setHidden(!en);
		}
		refreshRows();
	}

	public void selectHighlight(boolean en)
	{
		if (en)
		{
			this.tickerRoot.setHidden(false);
		}
		// Throws if createHighlight was not called first.
		highlight.setHidden(!en);

		rollerB.updateMatrix();

		frame.clearChildren();
		highlight.draw();
	}

	public void setMarkerVisible(int row, boolean visible)
	{
		if (leftPanel != null)
		{
			if (visible)
			{
				this.leftPanel.setHidden(false);
			}
			// Showing a marker also shows its panel; hiding one leaves the panel as is.
			GuiObject marker = this.leftPanel.getChild(row);
			if (marker != null)
			{
				marker.setHidden(!visible);
			}
		}
		if (rightPanel != null)
		{
			if (visible)
			{
				this.rightPanel.setHidden(false);
			}
			GuiObject marker = this.rightPanel.getChild(row);
			if (marker != null)
			{
				marker.setHidden(!visible);

			}
		}
	}

	public void setAllVisible(boolean visible)
	{
		if (leftPanel != null)
		{
			this.leftPanel.setHidden(!visible);
			for (int i = 0; i < this.leftPanel.getChildCount(); i++)
			{
				GuiObject marker = this.leftPanel.getChild(i);
				if (marker != null)
				{
					marker.setHidden(!visible);
				}
			}
		}
		if (rightPanel != null)
		{
			this.rightPanel.setHidden(!visible);
			for (int i = 0; i < this.rightPanel.getChildCount(); i++)
			{
				GuiObject marker = this.rightPanel.getChild(i);
				if (marker != null)
				{
					marker.setHidden(!visible);
				}
			}
		}
	}

	public boolean isCellShown(int row) {
		// Only the left panel and left marker are checked.
		return (leftPanel != null && rightPanel != null && !leftPanel.isHidden() && leftPanel.getChild(row) != null
		        && !leftPanel.getChild(row).isHidden());
	}

}
