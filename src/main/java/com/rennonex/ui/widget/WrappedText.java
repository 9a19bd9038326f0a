/*
 * Draws a string, either on one line or word-wrapped to a maximum width, and passes padding, an
 * offset copy and a shadow color to the renderer. relayout sizes the view from the text width, or
 * from the wrapped line count, plus insets on each side. Setters that change geometry first read
 * the anchor from getLocalX/getLocalY and restore it through setLocation, so the text stays pinned
 * at its alignment point as it resizes. paint hands each line to the GraphicsRenderer and caches
 * the returned per-line objects in lineViews; detach notifies and clears that cache.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.util.Utils;
import java.util.Vector;

public class WrappedText extends GuiObject implements TextHolder, ValueListener {

	/**
	 * Per-line objects returned by drawText and passed back on the next paint; the array grows but
	 * never shrinks.
	 */
	EmptyListener[] lineViews;
	TextMeasurer font;
	String text;
	int padding;
	/**
	 * Zero or less keeps the text on one unwrapped line; a positive value turns on wrapping into
	 * lines.
	 */
	int maxWidth;
	/**
	 * Bit 1 centres horizontally, bit 2 aligns right, bit 4 centres vertically and bit 8 aligns to
	 * the bottom.
	 */
	int alignFlags;
	RgbColor shadowColor;
	int alpha;
	RgbColor color;
	int offsetX;
	int offsetY;
	RgbColor offsetColor;
	String[] lines;
	int lineSpacing;

	public WrappedText(Group parent, int x, int y, int maxWidth, int alignFlags, String text, TextMeasurer font, RgbColor color) {
		// Width and height start at 0, so the first relayout normally sees a size change and
		// places the view.
		super(parent, x, y, 0, 0);
		this.maxWidth = maxWidth;
		this.alignFlags = alignFlags;
		this.text = text;
		this.font = font;
		this.color = color;
		alpha = 0xff;
		padding = 0;
		shadowColor = null;
		offsetX = 0;
		offsetY = 0;
		offsetColor = null;
		lines = null;
		lineSpacing = font.getLineHeight();
		if (maxWidth > 0) {
			lines = splitLines(text);
		}
		relayout(x, y);
		lineViews = null;
	}

	public WrappedText(Group parent, int x, int y, int alignFlags, String text, TextMeasurer font, RgbColor color) {
		this(parent, x, y, 0, alignFlags, text, font, color);
	}

	public WrappedText(Group parent, int x, int y, int alignFlags, String text, TextMeasurer font, RgbColor color
			, int padding, RgbColor shadowColor) {
		this(parent, x, y, 0, alignFlags, text, font, color);
		setPadding(padding, shadowColor);
	}

	/**
	 * Left inset: room for a negative offsetX, plus padding and font padding.
	 */
	private int leadingInset() {
		return (offsetX < 0? -offsetX: 0) + padding + fontPadding(font);
	}

	public static int fontPadding(TextMeasurer font) {
		// A quarter of the line height for fonts the renderer supports, otherwise 1. Example: line
		// height 16 gives 4.
		return GraphicsRenderer.isSupported(font)? font.getLineHeight() / 4: 1;
	}

	// wrap a single line of text, adding all lines to vector
	private void wrapLine(String s, Vector result) {
		// Each pass emits one line and continues with the remainder. A remainder that fits, or has
		// zero measured width, ends the loop.
		do {
			int len = s.length();
			int size = len <= 0? 0: getTextWidth(font, s);
			if (size <= 0 || size <= maxWidth) {
				result.addElement(s);
				return;
			}
			// optimistic estimate by remaining
			int preferred = maxWidth * len / size;
			if (preferred > len) {
				preferred = len;
			}
			// search smaller break with space
			int prev = preferred;
			// Walks left to the nearest space whose prefix fits; prev reaching 0 means no such
			// space was found.
			for (; prev > 0; --prev) {
				char begin = s.charAt(prev);
				if (begin == ' ') {
					String test = s.substring(0, prev);
					if (getTextWidth(font, test) <= maxWidth) {
						break;
					}
				}
			}

			// search bigger break with space
			int next = preferred + 1;
			// Moves prev to each later space whose prefix still fits, and stops at the first space
			// that does not.
			for (; next < len; ++next) {
				char c = s.charAt(next);
				if (c == ' ') {
					String test = s.substring(0, next);
					if (getTextWidth(font, test) <= maxWidth) {
						prev = next;
					} else {
						break;
					}
				}
			}
			// substring(prev + 1) drops the breaking space from the next line.
			if (prev > 0) {
				// emit the text up to the last fitting space
				result.addElement(s.substring(0, prev));
				s = s.substring(prev + 1);
			} else {
				// no fitting space: break inside the word
				int begin = 1;
				// Keeps the longest fitting prefix shorter than next, but at least one character,
				// so the loop still advances when a single character is wider than maxWidth.
				for (int b = begin + 1; b < next; ++b) {
					String test = s.substring(0, b);
					if (getTextWidth(font, test) <= maxWidth) {
						begin = b;
					}
				}
				result.addElement(s.substring(0, begin));
				s = s.substring(begin);
				if (s.length() == 0) {
					return;
				}
			}
		} while (true);
	}

	private String[] splitLines(String text) {
		// Each newline-separated piece is wrapped on its own, and empty pieces become empty lines.
		// Example: "a\n\nb" gives the lines "a", "" and "b".
		Vector result = new Vector();
		int posa = text.indexOf('\n');
		if (posa < 0) {
			wrapLine(text, result);
		} else {
			int oldPosa = -1;
			while (posa >= 0) {
				wrapLine(text.substring(oldPosa + 1, posa), result);
				oldPosa = posa;
				posa = text.indexOf('\n', posa + 1);
			}
			wrapLine(text.substring(oldPosa + 1), result);
		}
		String[] ret = new String[result.size()];
		for (int i = 0; i < ret.length; ++i) {
			ret[i] = (String) result.elementAt(i);
		}
		return ret;
	}

	private int trailingInset() {
		// Right inset: room for a positive offsetX, plus padding and font padding.
		return (offsetX > 0? offsetX: 0) + padding + fontPadding(font);
	}

	private boolean relayout(int xLocal, int yLocal) {
		int newWidth;
		int newHeight;
		int insetLeft = leadingInset();
		int insetRight = trailingInset();
		int insetTop = topInset();
		int insetBottom = bottomInset();
		// Example: line height 14, spacing 16, 3 lines and insets 2 and 2 give a height of
		// 14+2+2+32 = 50.
		if (maxWidth > 0) {
			newWidth = maxWidth + insetLeft + insetRight;
			newHeight = font.getLineHeight() + insetTop + insetBottom;
			if (lines.length > 0) {
				newHeight += (lines.length - 1) * lineSpacing;
			}
		} else {
			newWidth = getTextWidth(font, text) + insetLeft + insetRight;
			newHeight = font.getLineHeight() + insetTop + insetBottom;
		}
		// The old and new areas are repainted and the anchor is restored only when the size
		// changed. Callers repaint themselves when this returns false.
		boolean layoutChanged = newWidth != width || newHeight != height;
		if (layoutChanged) {
			repaint();
			width = newWidth;
			height = newHeight;
			repaint();
			setLocation(xLocal, yLocal);
		}
		return layoutChanged;
	}

	private int topInset() {
		// The vertical insets leave out font padding.
		return (offsetY < 0? -offsetY: 0) + padding;
	}

	private int bottomInset() {
		return (offsetY > 0? offsetY: 0) + padding;
	}

	@Override
	public void onAttach() {
		// The anchor is read before the text is split again, so resizing keeps it in place.
		int xLocal = getLocalX();
		int yLocal = getLocalY();
		if (maxWidth > 0) {
			lines = splitLines(text);
		}
		relayout(xLocal, yLocal);
	}

	@Override
	public int getLocalX() {
		// Centre returns the midpoint between the insets. Example: width 60, leading inset 3,
		// trailing inset 5 give (3+60-5)/2 = 29, so x+29.
		if ((alignFlags & 1) != 0) {
			int sx = leadingInset();
			int ex = trailingInset();
			int tx = sx + width - ex;
			int cx = tx / 2;
			return x + cx;
		}
		if ((alignFlags & 2) != 0) {
			return x + width - trailingInset();
		}
		return x + leadingInset();
	}

	@Override
	public int getLocalY() {
		// Same scheme as getLocalX, using topInset and bottomInset.
		if ((alignFlags & 4) != 0) {
			int sy = topInset();
			int ey = bottomInset();
			int cy = (sy + height - ey) / 2;
			return y + cy;
		}
		if ((alignFlags & 8) != 0) {
			return y + height - bottomInset();
		}
		return y + topInset();
	}

	@Override
	public void onValue(int alphaValue) {
		// Repaints only when alpha actually changes.
		if (alpha != alphaValue) {
			alpha = alphaValue;
			repaint();
		}
	}

	public void setOffset(int ox, int oy, RgbColor oc) {
		if (offsetX != ox || offsetY != oy || offsetColor != oc) {
			boolean positionMoved = offsetX != ox || offsetY != oy;
			offsetColor = oc;
			if (positionMoved) {
				//reposition view
				int localX = getLocalX();
				int localY = getLocalY();
				//set new pos
				offsetX = ox;
				offsetY = oy;
				//relayout + reposition
				if (!relayout(localX, localY)) {
					repaint();
					setLocation(localX, localY);
					repaint();
				}
			} else {
				repaint();
			}
		}
	}

	public void setPadding(int padding2, RgbColor shadowColor2) {
		if (padding == padding2 && shadowColor == shadowColor2) {
			return;
		}
		shadowColor = shadowColor2;
		// Only a padding change needs a relayout; a change of shadow color alone just repaints.
		if (padding != padding2) {
			//reposition view
			int localX = getLocalX();
			int localY = getLocalY();
			padding = padding2;
			//relayout + reposition
			relayout(localX, localY);
		} else {
			repaint();
		}
	}

	@Override
	protected void detach(int index, boolean scheduleRepaint) {
		// Notifies each cached line object through onTick and drops the cache, so the next paint
		// starts with empty slots.
		super.detach(index, scheduleRepaint);
		for (int i = 0; lineViews != null && i < lineViews.length; ++i) {
			if (lineViews[i] != null) {
				lineViews[i].onTick();
			}
		}
		lineViews = null;
	}

	@Override
	void paint(RenderTarget target, int localX, int localY, ColorTransformation transform, GraphicsRenderer curRenderer) {
		if (curRenderer == null) {
			return;
		}
		// An unwrapped text uses a single slot.
		int lc = lines == null? 1: lines.length;
		if (lineViews == null || lineViews.length < lc) {
			EmptyListener[] old = lineViews;
			lineViews = new EmptyListener[lc];
			if (old != null) {
				System.arraycopy(old, 0, lineViews, 0, old.length);
			}
		}
		int insetLeft = leadingInset();
		int insetRight = trailingInset();
		int insetTop = topInset();
		int textX = localX + insetLeft;
		int textY = localY + insetTop;
		// Only the horizontal bits reach the renderer; with no horizontal bit set, text containing
		// Arabic is right-aligned.
		int align = alignFlags & 3;
		if (align == 0 && Utils.hasArabic(text)) {
			align = 2;
		}
		// Baseline of the first line: ascent plus leading below the top inset.
		int advance = font.getAscent() + font.getLeading();
		if (lines == null) {
			lineViews[0] = curRenderer.drawText(target, lineViews[0], text, textX, textY + advance, width - (insetLeft + insetRight), align,
				font, color, transform, alpha, padding, shadowColor, offsetX, offsetY, offsetColor);
		} else if (offsetY >= 0) {
			for (int i = 0; i < lines.length; ++i) {
				lineViews[i] = curRenderer.drawText(target, lineViews[i], lines[i], textX, textY + advance + lineSpacing * i, width
					- (insetLeft + insetRight), align, font, color, transform, alpha, padding, shadowColor, offsetX, offsetY, offsetColor);
			}
		} else {
			// With a negative offsetY the lines are drawn in reverse order.
			for (int i = lines.length - 1; i >= 0; --i) {
				lineViews[i] = curRenderer.drawText(target, lineViews[i], lines[i], textX, textY + advance + lineSpacing * i, width
					- (insetLeft + insetRight), align, font, color, transform, alpha, padding, shadowColor, offsetX, offsetY, offsetColor);
			}
		}
	}

	public void setLineSpacing(int lineSpacing2) {
		if (lineSpacing != lineSpacing2) {
			// The anchor is kept while the height changes with the new spacing.
			int localX = getLocalX();
			int localY = getLocalY();
			lineSpacing = lineSpacing2;
			relayout(localX, localY);
		}
	}

	@Override
	public void setText(String text2) {
		//reposition view
		int localX = getLocalX();
		int localY = getLocalY();
		// text2 must not be null, because equals is called on it.
		if (!text2.equals(text)) {
			text = text2;
			if (maxWidth > 0) {
				lines = splitLines(text);
			}
			if (!relayout(localX, localY)) {
				//size unchanged: repaint the new text anyway
				repaint();
			}
		}
	}

	@Override
	public void setLocation(int localX, int localY) {
		int gx = getLocalX();
		int gy = getLocalY();
		// Moves the view by the difference between the requested anchor and the current one, so
		// (localX, localY) is where the aligned point ends up. Example: an anchor at 13 and a
		// request of 20 move x by 7.
		setPosition(x + (localX - gx), y + (localY - gy));
	}

	@Override
	public String getText() {
		return text;
	}
}
