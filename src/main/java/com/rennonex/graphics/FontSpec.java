/*
 * Describes a font as a typeface plus a size, and only the name-based constructor also records
 * name and style. Name, style and size are what equals, hashCode and toString use; the typeface
 * takes no part.
 */
package com.rennonex.graphics;

import android.graphics.Typeface;

public class FontSpec
{
	private float size;
	private int style = 0; // Typeface.NORMAL;
	String name;
	Typeface typeface;


	public FontSpec()
	{
		typeface = Typeface.create( Typeface.DEFAULT, 0 );
		size = 8;

	}

	public FontSpec( Typeface typeface, float size )
	{
		this.typeface = typeface;
		this.size = size;
	}


	public FontSpec( String name, int style, float size )
	{
		// Clearing the ITALIC bit turns BOLD_ITALIC into BOLD. Two specs that differ only in
		// italic are therefore equal.
		style &= ~Typeface.ITALIC; // italic is removed from the requested style

		Typeface face = Typeface.create( name, style );
		this.typeface = face;
		this.size = size;
		this.name = name;
		this.style  = style;
	}

	public float getSize()
	{
		return size;
	}

	public Typeface getTypeface()
	{
		return typeface;
	}

	public boolean equals( Object o )
	{
		if ( o instanceof FontSpec )
		{
			FontSpec fs = (FontSpec)o;
			return size == fs.size
					&& style == fs.style
					&& name.equals( fs.name );
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int hash = 17;
		hash = hash * 37 + name.hashCode();
		hash = hash * 37 + style;
		return hash * 37 + Float.floatToIntBits( size );
	}

	public String toString()
	{
		return name+"::"+style+"::"+size;
	}
}
