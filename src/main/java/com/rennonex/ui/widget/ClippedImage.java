package com.rennonex.ui.widget;

import android.graphics.Rect;

/** This class represents a rectangular part of another image. The clip region can be
changed with setBounds(). */
public class ClippedImage extends ImageAsset
{
	/** The source image we're the part of */
	private ImageAsset source;

	/** Bounding rectangle of the clip region in source pixels relative to the source image's
	upper left corner. */
	private Rect bounds;

	/** Create a ClippedImage object for the given region of some other image. */
	public ClippedImage(ImageAsset source, int x, int y, int w, int h)
	{
		this.source = source;
		// The cell layout is taken from the source once. The pixel size comes from the clip
		// bounds.
		this.columns = source.columns;
		this.rows = source.rows;
		this.cellWidth = source.cellWidth;
		this.cellHeight = source.cellHeight;
		// Rect stores right and bottom edges: x=10, w=20 gives right 30, and width() returns 20.
		this.bounds = new Rect(x, y, x + w, y + h);
	}

	@Override
	public int getPixelWidth()
	{
		return this.bounds.width();
	}

	@Override
	public int getPixelHeight()
	{
		return this.bounds.height();
	}

	public void setBounds(int x, int y, int w, int h)
	{
		if (this.bounds != null)
		{
			// Updated in place, so a Rect obtained from getBounds() sees the change.
			this.bounds.set(x, y, x + w, y + h);
		}
	}

	public ImageAsset getSource() {
		return source;
	}

	public Rect getBounds() {
		return bounds;
	}


}
