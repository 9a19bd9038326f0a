/*
 * Replaces the inherited caption with one WrappedText label that wraps to the inner width and can
 * shrink the button's height to fit. layout() drops the old label; when there is text, setLines
 * builds a new label and stores its height as scrollOffset. In compact mode setLines resizes the
 * button through layoutLabel, then places the label with the inherited alignment helpers. If the
 * height changed, a LayoutContainer parent is told through onChildChanged.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

public class TextButton extends CaptionedView {

	private WrappedText label;
	private int scrollOffset;
	private int fontSize;
	private boolean compact;
	private int maxSize;

	public TextButton(Group parent, int x, int y, int width, int h, TextMeasurer font, RgbColor c, HorizontalAlign al,
			VerticalAlign alignH) {
		// The super constructor runs layout before fontSize is set; that does nothing because the
		// text is still null.
		super(parent, x, y, width, h, font, c, al, alignH);
		fontSize = font.getLineHeight();
		compact = false;
		maxSize = h;
	}

	/**
	 * One line height, plus lineSpacing for each further line, plus paddingSum. Example: 3 lines,
	 * spacing 12, line height 14 and padding sum 4 give 3*12-12+14+4 = 42.
	 */
	protected int measureLines(int lines, TextMeasurer font, int lineSpacing) {
		return (lines == 1? font.getLineHeight(): lines * lineSpacing - lineSpacing + font.getLineHeight()) + paddingSum(font);
	}

	protected int measureWidth(TextMeasurer font) {
		// Horizontal space used besides the text: |offsetX| plus padding and font padding on both
		// sides.
		return (getOffsetX() < 0? -getOffsetX(): 0) + (getOffsetX() > 0? getOffsetX(): 0) + (getPad() + WrappedText.fontPadding(font)) * 2;
	}

	@Override
	public void onValue(int value) {
		super.onValue(value);
		if (label != null) {
			label.onValue(value);
		}
	}

	protected void layoutLabel(int contentH, TextMeasurer font) {
		// The fitted height is capped at maxSize, the constructor height.
		int totalH = getPadTop() + contentH + getPadBottom() + identityPad(font, getPad()) * 2 + Math.abs(getOffsetY());
		int clampedH = Math.min(totalH, maxSize);
		//update rect
		int sy = getY();
		if (getVAlign() == VerticalAlign.BOTTOM) {
			sy = getY() + getHeight() - clampedH;
		} else if (getVAlign() == VerticalAlign.CENTER) {
			// CENTER keeps the middle roughly in place. BOTTOM keeps the bottom edge fixed.
			sy = getY() + (getHeight() - clampedH + Math.abs(getOffsetY())) / 2;
		}
		setPosition(x, sy);
		// onPosition rebuilds through layout only when the size really changes, so the nested call
		// stops once the height settles.
		onPosition(width, clampedH);
	}

	protected void createLabel(TextMeasurer font, int lineSpacing, boolean wrap) {
		destroy(label);
		int alignFlags = VerticalAlign.TOP.toFlags(getHAlign());
		// The label wraps to the inner width less the offset and padding space.
		int remainingW = innerWidth() - measureWidth(font);
		// a max width of 0 keeps the label on one line
		int maxW = wrap ? remainingW : 0;
		label = new WrappedText(this, 0, 0, maxW, alignFlags, "", font, getColor());
		label.setPadding(getPad(), getShadow());
		label.setLineSpacing(lineSpacing);
		if (getOffsetX() != 0 || getOffsetY() != 0) {
			label.setOffset(getOffsetX(), getOffsetY(), getOffsetColor());
		}
		// The text is set last, so it is split using the padding and spacing set above.
		label.setText(getText());
		label.onValue(alpha);
		label.setHidden(enabled);
	}

	protected void setLines(String[] lines, TextMeasurer font, int lineSpacing, boolean wrap) {
		createLabel(font, lineSpacing, wrap);
		int contentH = getLabel().getHeight();
		// Stored as scrollOffset, which isOverflowing compares with the inner height.
		int scrollAmount = contentH;
		setScrollOffset(scrollAmount);
		if (compact) {
			layoutLabel(contentH, font);
		}
		int sx = computeCaptionX();
		int sy = computeVertical(contentH);
		label.setLocation(sx, sy);
	}

	protected int paddingSum(TextMeasurer font) {
		return (getOffsetY() < 0? -getOffsetY(): 0) + (getOffsetY() > 0? getOffsetY(): 0) + 2 * getPad();
	}

	public void setCompact(boolean c) {
		if (compact != c) {
			compact = c;
			layout();
		}
	}

	public int getFontSize() {
		return fontSize;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (label != null) {
			label.setHidden(enabled);
		}
	}

	protected void releaseLabel() {
		destroy(label);
	}

	protected WrappedText getLabel() {
		return label;
	}

	public void setFontSize(int fs) {
		if (fontSize != fs) {
			// fontSize is passed to the label as its line spacing.
			fontSize = fs;
			layout();
		}
	}

	protected void setScrollOffset(int scrollOffset2) {
		scrollOffset = scrollOffset2;
	}

	@Override
	protected void layout() {
		// Read before rebuilding because compact mode may resize the button.
		int oldH = getHeight();
		releaseLabel();
		if (getText() != null) {
			setLines(null, getFont(), fontSize, true);
			if (oldH != getHeight()) {
				Group container = getParent();
				if (container instanceof LayoutContainer) {
					((LayoutContainer) container).onChildChanged(this);
				}
			}
		}
	}

	@Override
	public boolean isOverflowing() {
		// True when the wrapped content is shorter than the inner height.
		return scrollOffset < innerHeight();
	}
}
