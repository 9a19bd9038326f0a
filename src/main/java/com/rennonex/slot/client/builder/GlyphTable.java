/*
 * Gathers glyph data for each character code from 0 to 127, with one entry per row: an image key,
 * a mask rectangle, a left pad and a top pad. The put methods fill these sparse per-character
 * Vectors in any order. registerTexts passes every image key to getVideo, and buildGlyphs turns
 * each row into a SymbolDef built from the video returned by getLoadedVideo. Rows without their
 * own rectangle share defaultRect.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.graphics.Rectangle;
import com.rennonex.slot.client.grid.SymbolDef;
import com.rennonex.ui.descriptor.Widget;
import com.rennonex.ui.widget.ResourceProvider;

import java.util.Vector;

public final class GlyphTable extends Widget {
	/** The graphics. */
    private Vector[] texts;
    /** The rects. */
    private Vector[] rects = new Vector[128];
    /** The extra rects. */
    private Vector[] extraRects = new Vector[128];
    /** The left pads. */
    private Vector[] leftPads = new Vector[128];
    /** The top pads. */
    private Vector[] topPads = new Vector[128];
    /** The default rect. */
    private Rectangle defaultRect;

	protected GlyphTable() {
		super();
		rects = new Vector[128];
		texts = new Vector[128];
		leftPads = new Vector[128];
		topPads = new Vector[128];
		// Acts as the mask for every row that lacks its own rectangle. Its width and height stay
		// at -1 until setDefaultSize is called.
		defaultRect = new Rectangle(0, 0, -1, -1);
	}

	public static GlyphTable create() {
		return new GlyphTable();
	}

	/**
	 * The char indexes a 128-slot array, so a character above 127 throws
	 * ArrayIndexOutOfBoundsException. setSize pads the Vector with nulls. For example, row 3 on an
	 * empty Vector gives size 4, with rows 0 to 2 null.
	 */
	public GlyphTable putLeftPad(char ordinal, int row, int width) {
		Vector pads = leftPads[ordinal];
		if (pads == null) {
			pads = new Vector();
			leftPads[ordinal] = pads;
		}
		if (pads.size() <= row) {
			pads.setSize(row + 1);
		}
		pads.setElementAt(new Integer(width), row);
		return this;
	}

	/**
	 * Changes only the location, so putRect and putSize can come in either order. putRect(c,0,5,6)
	 * followed by putSize(c,0,10,20) gives (5,6,10,20).
	 */
	public GlyphTable putRect(char ordinal, int row, int x, int y) {
		Vector rect = rects[ordinal];
		if (rect == null) {
			rect = new Vector();
			rects[ordinal] = rect;
		}
		if (rect.size() <= row) {
			rect.setSize(row + 1);
		}
		// The null check is needed because setSize leaves the padded rows null.
		Rectangle rect2 = (Rectangle) rect.elementAt(row);
		if (rect2 != null) {
			rect2.setLocation(x,y);
		}
		else {
			rect.setElementAt(new Rectangle(x, y, -1, -1), row);
		}
		return this;

	}

	public GlyphTable putText(char character, int row, String url) {
		Vector text = texts[character];
		if (text == null) {
			text = new Vector();
			texts[character] = text;
		}
		if (text.size() <= row) {
			text.setSize(row + 1);
		}
		text.setElementAt(url, row);
		return this;
	}
	
	public GlyphTable putFirstText(char character, String url) {
		return putText(character, 0, url);
	}

	public GlyphTable setDefaultOffset(int dx, int dy) {
		defaultRect.setLocation(dx, dy);
		return this;
	}

	/**
	 * Rows whose key is null are skipped. The value that getVideo returns is not kept.
	 */
	public void registerTexts(ResourceProvider provider) {
		int size = texts.length;
		for (int index = 0; index < size; index++) {
			if (texts[index] != null) {
				for (int row = 0; row < texts[index].size(); row++) {
					String text = (String) texts[index].elementAt(row);
					if (text != null) {
						provider.getVideo(text);
					}
				}
			}
		}
	
	}

	/**
	 * A new rectangle created here starts at (0,0) until putRect moves it.
	 */
	public GlyphTable putSize(char ordinal, int row, int width, int height) {
		Vector rect = rects[ordinal];
		if (rect == null) {
			rect = new Vector();
			rects[ordinal] = rect;
		}
		if (rect.size() <= row) {
			rect.setSize(row + 1);
		}
		Rectangle rect2 = (Rectangle) rect.elementAt(row);
		if (rect2 != null) {
			rect2.setSize(width,height);
		}
		else {
			rect.setElementAt(new Rectangle(0, 0, width, height), row);
		}
		return this;

	}

	public GlyphTable setDefaultSize(int width, int height) {
		defaultRect.setSize(width, height);
		return this;
	}

	public Vector[] buildGlyphs(ResourceProvider provider) {
		int size = texts.length;
		Vector[] glyphs = new Vector[size];
		for (int index = 0; index < size; index++) {
			if (texts[index] != null) {
				glyphs[index] = new Vector();
				// The row count is the largest of the four Vector sizes, so a row can exist with
				// only a pad or a rectangle. For example, one text with three left pads gives rows
				// 0 to 2. Characters with no text at all get no glyph list, even if they have
				// pads.
				for (int row = 0, rows = texts[index].size(), left = leftPads[index] == null ? 0 : leftPads[index]
						.size(), top = topPads[index] == null ? 0 : topPads[index].size(), rec = rects[index] == null ? 0
						: rects[index].size(), length = Math
						.max(Math.max(Math.max(rows, left), top), rec); row < length; row++) {
					String vid = null;
					if (texts[index].size() > row) {
						vid = (String) texts[index].elementAt(row);
					}
					int dx = 0;
					// a row without its own image falls back to the first row's image
					if (leftPads[index] != null && leftPads[index].size() > row) {
						Object ob = leftPads[index].elementAt(row);
						if (ob != null) {
							dx = ((Integer) ob).intValue();
						}
						// Only a positive pad brings in the first row's image. A zero pad leaves
						// the row without an image.
						if (dx > 0 && row > 0 && vid == null) {
							vid = (String) texts[index].elementAt(0);
						}
					}
					int dy = 0;
					if (topPads[index] != null && topPads[index].size() > row) {
						Object ob = topPads[index].elementAt(row);
						if (ob != null) {
							dy = ((Integer) ob).intValue();
						}
						if (dy > 0 && row > 0 && vid == null) {
							vid = (String) texts[index].elementAt(0);
						}
					}

					Rectangle mask = null;
					if (rects[index] != null && rects[index].size() > row) {
						mask = (Rectangle) rects[index].elementAt(row);
						// Any rectangle of its own, whatever its size, also reuses the first row's
						// image.
						if (mask != null && row > 0 && vid == null) {
							vid = (String) texts[index].elementAt(0);
						}
					}
					if (mask == null) {
						// This is the same shared object for every such row, not a copy.
						mask = defaultRect;
					}
					SymbolDef g = null;
					// When an extra rectangle exists for the row, its four values go to the longer
					// SymbolDef constructor.
					if (extraRects[index] != null && extraRects[index].size() > row) {
						Rectangle def = (Rectangle) extraRects[index].elementAt(row);
						g = vid != null ? new SymbolDef(provider.getLoadedVideo(vid), mask.x,
								mask.y, mask.width, mask.height, dx, dy, def.x, def.y, def.width, def.height) : null;
					}
					else {
						g = vid != null ? new SymbolDef(provider.getLoadedVideo(vid), mask.x,
								mask.y, mask.width, mask.height, dx, dy) : null;
					}
					// A null is added for rows without an image, so list positions still match row
					// numbers.
					glyphs[index].addElement(g);
				}
			}
		}
		return glyphs;
	}
}
