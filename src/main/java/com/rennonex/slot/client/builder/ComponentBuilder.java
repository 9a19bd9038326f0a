/*
 * Abstract base for descriptors that turn into reel components. Subclasses implement
 * createComponent from the shared symbol index, symbol set and text layout fields, and they draw
 * on a font style that every instance fixes at construction.
 */
package com.rennonex.slot.client.builder;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.reel.ReelBase;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

/**
 * Equality is based on the superclass state plus symbolIndex, textLayout and symbolSet. The style
 * field is not compared.
 */
public abstract class ComponentBuilder extends BaseDescriptor2 {
	protected int symbolIndex;
	protected IndexedSymbolBuilder symbolSet;
	protected final FontBuilder style;
	protected GridSizeBuilder textLayout;
	
	protected ComponentBuilder() {
		super();
		// Every builder starts with Arial at size 130 in bold. The field is final, so subclasses
		// can't swap the builder, only use it.
		this.style = FontBuilder.create().setFont(FontFace.ARIAL).setSize(130).setBold();
	}
	
	/**
	 * symbol is the reel's starting symbol index and layout is the already built ReelLayout.
	 */
	protected abstract ReelBase createComponent(Group parent, ResourceContext context, ReelLayout layout, int symbol);

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (!(obj instanceof ComponentBuilder)) return false;
		ComponentBuilder other = (ComponentBuilder) obj;
		if (symbolIndex != other.symbolIndex) return false;
		// Two null layouts or two null symbol sets count as equal.
		if (textLayout == null) {
			if (other.textLayout != null) return false;
		}
		else if (!textLayout.equals(other.textLayout)) return false;
		if (symbolSet == null) {
			if (other.symbolSet != null) return false;
		}
		else if (!symbolSet.equals(other.symbolSet)) return false;
		return true;
	}

}
