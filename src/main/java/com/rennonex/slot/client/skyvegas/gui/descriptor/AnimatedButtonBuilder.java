/*
 * Collects settings for an AnimatedButton and turns them into the widget. load applies the
 * background and optional hover images to the resource manager, and toComponent checks that the
 * background has an image, then builds the button. If setLabel has stored a content descriptor,
 * the background is cut into one row per state, and each state gets a component built from that
 * content with its row's tile added. Without content, the image is tiled onto the button directly.
 */
package com.rennonex.slot.client.skyvegas.gui.descriptor;

import com.rennonex.graphics.RgbColor;
import com.rennonex.slot.client.skyvegas.gui.widget.AnimatedButton;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FrameSetBuilder;
import com.rennonex.ui.descriptor.ImageDescriptor;
import com.rennonex.ui.descriptor.ImageDescriptor2;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.WidgetGroup;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.ResourceContext;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.logging.Log2;

public final class AnimatedButtonBuilder extends WidgetGroup {

	/**
	 * When set, its frames give the number of states and which ButtonState each image row stands
	 * for; when null, stateCount rows are used in index order.
	 */
	private FrameSetBuilder stateSet;

	private ImageDescriptor image;

	private ImageDescriptor hoverImage;

	private String label;

	/**
	 * -1 means no clipping; any other value makes toComponent set holding-only and a clip
	 * rectangle from all four paddings.
	 */
	private int paddingTop;

	private int paddingLeft;

	private int paddingBottom;

	private int paddingRight;

	/**
	 * Both gradient colours go only to the NORMAL state's content: start as the text colour, end
	 * as the shadow.
	 */
	private RgbColor gradientStart;

	private RgbColor gradientEnd;

	private boolean enabled;

	public static AnimatedButtonBuilder create() {
		return new AnimatedButtonBuilder();
	}

	private final int stateCount;

	/**
	 * Only this constructor sets paddingTop to -1 and enabled to true; a subclass calling the int
	 * constructor directly starts at 0 and false.
	 */
	protected AnimatedButtonBuilder() {
		this(4);
		paddingTop = -1;
		gradientStart = null;
		gradientEnd = null;
		enabled = true;
	}

	protected AnimatedButtonBuilder(int stateCount) {
		this.stateCount = stateCount;
	}

	/**
	 * Sets the background grid to 1 by the state count, which is the frame count or stateCount,
	 * before applying it. image must already be set, as it is used without a null check.
	 */
	@Override
	public void load(ResourceContext context) {
		BaseDescriptor2 component = firstElement();
		ButtonState[] stateList = null;

		if (this.stateSet != null) {
			stateList = this.stateSet.getFrames();
		}

		image.setGrid(1, stateList == null ? this.stateCount : stateList.length);
		image.applyTo(context.getResourceManager());

		// make sure image gets loaded!
		if (this.hoverImage != null) {
			this.hoverImage.applyTo(context.getResourceManager());
		}

		if (component != null) {
			component.load(context);
		}
	}

	private BaseDescriptor2 firstElement() {
		return this.children.size() > 0 ? (BaseDescriptor2) this.children.elementAt(0) : null;
	}

	@Override
	public GuiObject toComponent(Group nest, ResourceContext context) {
		ButtonState[] stateList = null;

		if (this.stateSet != null) {
			stateList = this.stateSet.getFrames();
		}

		int numberOfStates = stateList == null ? this.stateCount : stateList.length;

		ImageAsset backgroundImage = this.image.loadImage(context.getResourceManager());
		// The hover image becomes the AnimatedButton's animation image, which plays in an overlay
		// group once animation is enabled.
		ImageAsset specialImage = this.hoverImage != null ? this.hoverImage.loadImage(context.getResourceManager())
			: null;
		AnimatedButton button = new AnimatedButton(nest, this.x, this.y, context.getTimer(),
			specialImage);

		if (this.label != null) {
			button.setLabel(this.label);
		}

		// setClipRect takes the paddings in top, right, bottom, left order.
		if (this.paddingTop != -1) {
			button.setHoldingOnly(true);
			button.setClipRect(this.paddingTop, this.paddingRight, this.paddingBottom, this.paddingLeft);
		}

		BaseDescriptor2 component = firstElement();

		if (component == null) {
			if (backgroundImage != null) {
				Log2.checkCondition(backgroundImage.hasImage(), "image " + this.image + " wasn't loaded");
				if (stateList == null) {
					button.fillWithTiles(backgroundImage);
				} else {
					button.setTiles(backgroundImage, stateList);
				}
			}
		} else {
			Log2.checkCondition(component instanceof TextAreaDescriptor || component instanceof DynamicTextDescriptor,
				"text must be of type DTextArea oder DDynamicTextArea");
			Log2.checkCondition(backgroundImage == null ? false : true,
				"no image and no text set for the button");
			Log2.checkCondition(backgroundImage.hasImage(), "image " + this.image + " wasn't loaded");

			// Example: a background 300 wide and 400 high split into 4 rows gives 300 by 100
			// cells. That cell sets the button size, each placeholder and the content.
			int width = backgroundImage.getPixelWidth();
			int height = backgroundImage.getPixelHeight() / backgroundImage.getRows();

			button.onPosition(width, height);
			button.addPlaceholders(width, height, numberOfStates);

			// This resizes the stored content descriptor itself to the cell and moves it to 0,0.
			if (component instanceof TextAreaDescriptor) {
				((TextAreaDescriptor) component).setDimensions(width, height);
				((TextAreaDescriptor) component).setLocation(0, 0);
			} else {
				((DynamicTextDescriptor) component).setDimensions(width, height);
				((DynamicTextDescriptor) component).setLocation(0, 0);
			}

			TextButton textButton = null;
			// With a stateSet, setStateIndex first binds placeholder row r to stateList[r]; the
			// row then receives the content plus background tile (0, r).
			for (int row = 0; row < numberOfStates; row++) {
				if (stateList != null) {
					button.setStateIndex(stateList[row], row);
				}
				// The content must build a TextButton. The NORMAL state is found by row index
				// without a stateSet and by frame value with one.
				textButton = (TextButton) component.toComponent((Group) button.getChild(row), context);
				// set gradient
				if ((stateList == null && row == ButtonState.NORMAL.getIndex())
					|| (stateList != null && stateList[row] == ButtonState.NORMAL)) {
					if (this.gradientStart != null) {
						textButton.setColor(this.gradientStart);
					}
					if (this.gradientEnd != null) {
						textButton.setShadow(textButton.getPad(), this.gradientEnd);
					}
				}
				ImageDescriptor2.create().setImage(this.image).setTile(0, row)
					.toComponent(textButton.getChildContainer(), context);
			}

			// The button takes its text from the last state's component; textButton stays null
			// only when there are no states.
			if (textButton != null) {
				button.setText(textButton.getText());
			}
		}

		button.setEnabled(this.enabled);
		button.setZOrder(this.zOrder);
		return button;
	}

	/**
	 * Sets the position fields x and y.
	 */
	public AnimatedButtonBuilder setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Both ColorBuilders are read here through getColor, so neither may be null.
	 */
	public AnimatedButtonBuilder setGradient(ColorBuilder start, ColorBuilder end) {
		this.gradientStart = start.getColor();
		this.gradientEnd = end.getColor();
		return this;
	}

	public AnimatedButtonBuilder setHoverImage(ImageDescriptor image) {
		Log2.checkCondition(image != null, "file is null");

		this.hoverImage = image;

		return this;
	}

	/**
	 * Setzt eine Component, die auf dem Button gerendert wird.
	 * @param label {@link BaseDescriptor2} des Inhalts
	 * @return derzeitiger Builder
	 */
	public AnimatedButtonBuilder setLabel(BaseDescriptor2 label) {
		// Emptying the children first leaves at most one content descriptor, the one firstElement
		// returns.
		this.children.setSize(0);
		this.children.addElement(label);

		return this;
	}

	/**
	 * Each call replaces the background with a new descriptor for the file; load later sets its
	 * grid.
	 */
	public AnimatedButtonBuilder setImage(String file) {
		Log2.checkCondition(file != null, "file is null");

		this.image = ImageDescriptor.create().setImageName(file);

		return this;
	}

	/**
	 * After super.equals, compares stateSet, image, label, the paddings, both gradient colours,
	 * enabled and stateCount, treating two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!super.equals(other)) {
			return false;
		}

		if (!(other instanceof AnimatedButtonBuilder)) {
			return false;
		}

		AnimatedButtonBuilder that = (AnimatedButtonBuilder) other;

		if (this.stateSet == null) {
			if (that.stateSet != null) {
				return false;
			}
		} else if (!this.stateSet.equals(that.stateSet)) {
			return false;
		}

		if (this.image == null) {
			if (that.image != null) {
				return false;
			}
		} else if (!this.image.equals(that.image)) {
			return false;
		}

		if (this.label == null) {
			if (that.label != null) {
				return false;
			}
		} else if (!this.label.equals(that.label)) {
			return false;
		}

		if (this.paddingLeft != that.paddingLeft) {
			return false;
		}

		if (this.paddingBottom != that.paddingBottom) {
			return false;
		}

		if (this.paddingTop != that.paddingTop) {
			return false;
		}

		if (this.paddingRight != that.paddingRight) {
			return false;
		}

		if (this.gradientStart == null) {
			if (that.gradientStart != null) {
				return false;
			}
		} else if (!this.gradientStart.equals(that.gradientStart)) {
			return false;
		}

		if (this.gradientEnd == null) {
			if (that.gradientEnd != null) {
				return false;
			}
		} else if (!this.gradientEnd.equals(that.gradientEnd)) {
			return false;
		}

		if (this.enabled != that.enabled) {
			return false;
		}

		if (this.stateCount != that.stateCount) {
			return false;
		}

		return true;
	}

	/**
	 * Sets the z-order.
	 */
	public AnimatedButtonBuilder setZOrder(int zOrder) {
		this.zOrder = zOrder;
		return this;
	}
}
