/*
 * Lays out one caption inside a padded rectangle and rebuilds its text views after every change.
 * Each setter stores its value and calls layout() only when something actually differs. layout()
 * destroys the previous caption, offset-copy and holder views, then creates new WrappedText
 * children placed from the padding, alignment and offset fields. The alpha value from onValue is
 * kept in a field and pushed to the caption, the offset copy and the ValueListener children of the
 * child container; layout reapplies it to each new view. After each rebuild the hover sprite is
 * refreshed, and an existing highlight group is recreated.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.util.Utils;

/**
 * Group showing a caption text with optional offset shadow, overlay and highlight.
 */
public class CaptionedView extends Group implements TextHolder, ValueListener {

	/**
	 * Vertical shift of the offset copy of the caption; setOffset keeps it at 0 whenever no offset
	 * color is set.
	 */
	private int offsetY;
	private String caption;
	private HorizontalAlign hAlign;
	private VerticalAlign vAlign;
	/**
	 * Recreated by every layout; the offset copy in shadowView sits offsetX/offsetY away from it.
	 */
	private WrappedText captionView;
	private WrappedText shadowView;
	private RgbColor offsetColor;
	/**
	 * Horizontal shift of the offset copy; its sign decides on which side horizontalOffset and
	 * isOverflowing reserve room.
	 */
	private int offsetX;
	protected boolean enabled;
	private TextMeasurer font;
	private RgbColor color;
	private boolean autoOverlay;
	private Group overlayView;
	private StatefulSprite overlay;
	private int padLeft;
	private int padRight;
	private int padTop;
	private int padBottom;
	/**
	 * Created lazily by getChildContainer and created again once it has been detached from its
	 * parent.
	 */
	private Group childContainer;
	/**
	 * Holder group that layout builds over the inner area when isOverflowing() is false; it is
	 * destroyed at the start of the next layout.
	 */
	private Group pendingView;
	/**
	 * Last value given to onValue, 0xff by default; layout and getChildContainer apply it to views
	 * they create.
	 */
	protected int alpha;
	/**
	 * Text padding handed to the WrappedText views; it is set together with shadowColor by
	 * setShadow.
	 */
	private int padding;
	private RgbColor shadowColor;

	public CaptionedView(Group parent, int x, int y, int width, int height, TextMeasurer font, RgbColor color,
			HorizontalAlign hAlign, VerticalAlign vAlign) {
		// Defaults autoOverlay to true.
		this(parent, x, y, width, height, font, color, hAlign, vAlign, true);
	}

	public CaptionedView(Group parent, int x, int y, int width, int height, TextMeasurer font, RgbColor color,
			HorizontalAlign hAlign, VerticalAlign vAlign, boolean autoOverlay) {
		super(parent, x, y, width, height);
		this.vAlign = vAlign;
		this.hAlign = hAlign;
		this.font = font;
		this.color = color;
		this.autoOverlay = autoOverlay;
		padLeft = 4;
		padRight = 4;
		padTop = 2;
		padBottom = 2;
		padding = 0;
		shadowColor = null;
		alpha = 0xff;
		// caption is still null here, so layout creates no text views until setText is called.
		layout();
	}

	/**
	 * Returns value unchanged and ignores the font; the layout math routes every padding and
	 * offset term through it.
	 */
	protected static int identityOffset(TextMeasurer font, int value) {
		return value;
	}
	protected static int identityPad(TextMeasurer font, int value) {
		return value;
	}

	/**
	 * Computes the caption's x anchor for the given alignment. RIGHT starts at the right edge
	 * minus padRight and padding, and moves further left by a positive offsetX. LEFT starts after
	 * padLeft and padding, and moves right by a negative offsetX. CENTER is the middle of the
	 * inner width. Example: width 100, padRight 4, padding 2, offsetX 3 gives 100-4-2-3 = 91 for
	 * RIGHT.
	 */
	private int horizontalOffset(HorizontalAlign al) {
		int ret = 0;
		if (al == HorizontalAlign.RIGHT) {
			ret = getWidth() - padRight - identityOffset(getFont(), getPad());
			if (offsetX > 0) {
				ret -= offsetX;
			}
		} else if (al == HorizontalAlign.CENTER) {
			ret = padLeft + innerWidth() / 2;
		} else {
			ret = padLeft + identityOffset(getFont(), getPad());
			if (offsetX < 0) {
				ret -= offsetX;
			}
		}
		return ret;
	}

	@Override
	public int getLocalX() {
		// Reports the anchor matching hAlign: the left edge, the middle or the right edge.
		// setLocation undoes the same shift. Example: x 10, width 40 and CENTER give 30.
		return hAlign == HorizontalAlign.LEFT? getX(): hAlign == HorizontalAlign.CENTER? getX() + getWidth() / 2: getX() + getWidth(); 
	}

	@Override
	public int getLocalY() {
		return vAlign == VerticalAlign.TOP? getY(): vAlign == VerticalAlign.CENTER? getY() + getHeight() / 2: getY() + getHeight(); 
	}

	public TextMeasurer getFont() {
		return font;
	}

	@Override
	public void onValue(int value) {
		alpha = value;
		if (isAlive(captionView)) {
			captionView.onValue(value);
		}
		if (isAlive(shadowView)) {
			shadowView.onValue(value);
		}
		if (childContainer != null && childContainer.hasParent()) {
			// Only the container's direct children are visited.
			for (int i = 0; i < childContainer.getChildCount(); i++) {
				GuiObject object = childContainer.getChild(i);
				if (object instanceof ValueListener) {
					((ValueListener)object).onValue(value);
				}
			}
		}
	}

	public void setPadding(int padLeft2, int padRight2, int padTop2, int padBottom2) {
		// Relays out only when at least one side changes, because layout rebuilds every text view.
		if (padLeft != padLeft2 || padRight != padRight2 || padTop != padTop2 || padBottom != padBottom2) {
			padLeft = padLeft2;
			padRight = padRight2;
			padTop = padTop2;
			padBottom = padBottom2;
			layout();
		}
	}

	public void setOffset(int ox, int oy, RgbColor c) {
		if (offsetX != ox || offsetY != oy || !Utils.equalsNullSafe(offsetColor, c)) {
			offsetX = ox;
			offsetY = oy;
			offsetColor = c;
			// Normalises the input: a zero offset drops the color, and a null color zeroes the
			// offset. Afterwards either both offsets are 0 with no color, or a color is set with a
			// nonzero offset.
			if (offsetX == 0 && offsetY == 0) {
				offsetColor = null;
			}
			if (offsetColor == null) {
				offsetX = 0;
				offsetY = 0;
			}
			layout();
		}
	}

	public void setShadow(int padding2, RgbColor shadowColor) {
		if (padding != padding2 || !Utils.equalsNullSafe(this.shadowColor, shadowColor)) {
			padding = padding2;
			this.shadowColor = shadowColor;
			layout();
		}
	}

	public void setColor(RgbColor color) {
		if (!Utils.equalsNullSafe(this.color, color)) {
			this.color = color;
			layout();
		}
	}

	public Group getChildContainer() {
		// Builds a full-size group on the first call, or after the old one was detached. It passes
		// the current alpha to the group if it listens, then relays out.
		if (childContainer == null || !childContainer.hasParent()) {
			childContainer = new Group(this, 0, 0, getWidth(), getHeight());
			childContainer.moveToFront(false);
			if (childContainer instanceof ValueListener) {
				((ValueListener)childContainer).onValue(alpha);
			}
			layout();
		}
		return childContainer;
	}

	protected boolean hasOverlay() {
		return overlayView != null;
	}

	public int measureCaption() {
		return getTextWidth(font, caption);
	}

	public void updateOverlay() {
		// The hover sprite is kept only while autoOverlay is on and isOverflowing() is false;
		// otherwise any existing sprite is detached and dropped.
		if (autoOverlay && !isOverflowing()) {
			showOverlay();
		} else if (overlay != null) {
			if (overlay.hasParent()) {
				overlay.remove();
			}
			overlay = null;
		}
	}

	public void showOverlay() {
		// Reuses an attached sprite and only updates its label. Otherwise it builds a full-size
		// sprite in hovered state with a zero clip rectangle.
		if (overlay != null && overlay.hasParent()) {
			overlay.setLabel(caption);
		} else {
			overlay = new StatefulSprite(this, 0, 0, getWidth(), getHeight());
			overlay.setHoldingState(true, false, 0, 0);
			overlay.setClipRect(0, 0, 0, 0);
			overlay.setHandCursor(false);
			overlay.setHovered(true);
			overlay.setLabel(caption);
		}
	}

	@Override
	public void setText(String text) {
		if (text != caption) {
			caption = text;
			layout();
		}
	}

	public void setEnabled(boolean enable) {
		// The flag is stored so that layout can apply it to views it creates later; here it also
		// goes straight to the live views.
		enabled = enable;
		if (isAlive(captionView)) {
			captionView.setHidden(enable);
		}
		if (isAlive(shadowView)) {
			shadowView.setHidden(enable);
		}
	}

	@Override
	public void onPosition(int newW, int newH) {
		// Calls that keep the current size return early. Otherwise the child container is resized
		// and the caption is rebuilt for the new inner area.
		if (width == newW && height == newH) {
			return;
		}
		super.onPosition(newW, newH);
		updateChildren();
		layout();
	}

	public void setHighlight(boolean enable) {
		if (enable) {
			if (overlayView != null) {
				overlayView.remove();
			}
			// The new group holds three layers: a gray quad over the whole view at value 200, a
			// white quad over the padded inner area at 150, and black text showing the toString
			// bounds at 100.
			Group newOverlay = overlayView = new Group(getChildContainer());
			(new TexturedQuad(newOverlay, 0, 0, getWidth(), getHeight(), RgbColor.GRAY)).onValue(200);
			(new TexturedQuad(newOverlay, padLeft, padTop, innerWidth(), innerHeight(), RgbColor.WHITE)).onValue(150);
			(new WrappedText(newOverlay, 0, 0, 0, toString(), font, RgbColor.BLACK)).onValue(100);
			newOverlay.moveToFront(true);
		} else if (overlayView != null) {
			overlayView.remove();
			overlayView = null;
		}
	}

	@Override
	public void setLocation(int left, int top) {
		// Treats (left, top) as the anchor reported by getLocalX/getLocalY and converts it back to
		// the top-left corner. Example: CENTER, width 40 and left 30 place the view at x 10.
		if (hAlign != HorizontalAlign.LEFT) {
			if (hAlign == HorizontalAlign.CENTER) {
				left -= getWidth() / 2;
			} else {
				left -= getWidth();
			}
		}
		if (vAlign != VerticalAlign.TOP) {
			if (vAlign == VerticalAlign.CENTER) {
				top -= getHeight() / 2;
			} else {
				top -= getHeight();
			}
		}
		setPosition(left, top);
	}

	public void setAutoOverlay(boolean autoOverlay2) {
		autoOverlay = autoOverlay2;
		// Applies the flag at once without a full layout.
		updateOverlay();
	}

	public int getPad() {
		return padding;
	}

	/**
	 * Computes the caption's y for content of height contentH. BOTTOM rests it above padBottom and
	 * lifts it further by a positive offsetY. CENTER centres it in the inner height. TOP starts at
	 * padTop and moves down by a negative offsetY. Padding is added in every case. Example: height
	 * 30, padBottom 2, contentH 20, offsetY 2, padding 1 and BOTTOM give 30-20-2-2+1 = 7.
	 */
	protected int computeVertical(int contentH) {
		int sy = 0;
		if (getVAlign() == VerticalAlign.BOTTOM) {
			sy = getHeight() - contentH - getPadBottom();
			if (offsetY > 0) {
				sy -= offsetY;
			}
		} else if (getVAlign() == VerticalAlign.CENTER) {
			sy = (innerHeight() - contentH) / 2 + getPadTop();
		} else {
			sy = getPadTop();
			if (offsetY < 0) {
				sy -= offsetY;
			}
		}
		sy += identityPad(getFont(), getPad());
		return sy;
	}

	public RgbColor getShadow() {
		return shadowColor;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	protected void layout() {
		// remove old views
		destroy(captionView);
		// Every old view is destroyed first, so no earlier caption stays on screen alongside the
		// new one.
		destroy(shadowView);
		destroy(pendingView);

		Group captionParent;
		if (caption != null) {
			// When isOverflowing() is false the caption is laid out left-aligned; otherwise hAlign
			// is used.
			HorizontalAlign captionAlign = !isOverflowing()? HorizontalAlign.LEFT: hAlign;
			int alignFlags = VerticalAlign.TOP.toFlags(captionAlign);
			// pos of text
			int sx = 0;
			if (!isOverflowing()) {
				sx = horizontalOffset(HorizontalAlign.LEFT);
			} else {
				sx = computeCaptionX();
			}
			// pos of text
			int sy = 0;
			// Height of one line plus padding above and below, used by computeVertical.
			int totalH = identityPad(font, getPad()) * 2 + font.getLineHeight();
			sy = computeVertical(totalH);
			if (!isOverflowing()) {
				// caption wider than the inner area: place it in a group covering that area
				captionParent = pendingView = new Group(this, padLeft, padTop, innerWidth(), innerHeight());
				// The offset copy uses offsetColor for both its text and its shadow.
				if (offsetX != 0 || offsetY != 0) {
					shadowView = new WrappedText(captionParent, offsetX, offsetY, alignFlags, caption, font, offsetColor, padding, offsetColor);
				}
				captionView = new WrappedText(captionParent, 0, 0, alignFlags, caption, font, color, padding, shadowColor);
			} else {
				if (offsetX != 0 || offsetY != 0) {
					shadowView = new WrappedText(this, sx + offsetX, sy + offsetY, alignFlags, caption, font, offsetColor, padding, offsetColor);
				}
				captionView = new WrappedText(this, sx, sy, alignFlags, caption, font, color, padding, shadowColor);
			}
			// New views start with default alpha and visibility, so the current values are applied
			// here.
			if (isAlive(shadowView)) {
				shadowView.onValue(alpha);
				shadowView.setHidden(enabled);
			}
			captionView.onValue(alpha);
			captionView.setHidden(enabled);
			// Refreshes the hover sprite so its label follows the new caption.
			updateOverlay();
			// see if we need to highlight
			if (hasOverlay()) {
				setHighlight(true);
			}
		}
	}

	public RgbColor getOffsetColor() {
		return offsetColor;
	}

	public boolean isOverflowing() {
		// True when there is no caption, or when the caption width plus padding on both sides is
		// less than the inner width plus |offsetX|. Example: caption 50, padding 2, inner width
		// 92, offsetX 0: 54 < 92 gives true, so layout positions the text by hAlign.
		return caption == null || measureCaption() + identityOffset(font, padding) * 2 < innerWidth() + Math.abs(offsetX);
	}

	public RgbColor getColor() {
		return color;
	}
	@Override
	public String getText() {
		return caption;
	}
	public final int getPadTop() {
		return padTop;
	}
	public final int getPadBottom() {
		return padBottom;
	}
	public HorizontalAlign getHAlign() {
		return hAlign;
	}
	public VerticalAlign getVAlign() {
		return vAlign;
	}

	protected int computeCaptionX() {
		// TextButton also calls this to place its label.
		return horizontalOffset(hAlign);
	}

	public int innerWidth() {
		// Goes negative when the side paddings exceed the width.
		return getWidth() - padLeft - padRight;
	}
	public int innerHeight() {
		return getHeight() - padTop - padBottom;
	}

	@Override
	public String toString() {
		// This string is the text shown inside the highlight group.
		return "[x:" + getX() + ", y:" + getY() + ", w:" + getWidth() + ", h:" + getHeight() + "]";
	}

	protected void updateChildren() {
		// Resizes the child container to this view's size. When the container holds exactly one
		// PositionListener child, that child is resized too.
		if (childContainer != null) {
			childContainer.onPosition(width, height);
			if (childContainer.getChildCount() == 1 && childContainer.getChild(0) instanceof PositionListener) {
				PositionListener l = (PositionListener) childContainer.getChild(0);
				l.onPosition(width, height);
			}
		}
	}
}
