/*
 * Wraps an anti-aliased fill TextPaint built from a FontSpec and answers line height, ascent and
 * string width. Widths are cached in one static map shared by every instance, keyed by string and
 * measurer instance.
 */
package com.rennonex.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.HashMap;

public class TextMeasurer {
    
    private static HashMap widthCache;
    TextPaint paint;
    FontSpec font;
    Rect r = new Rect();
    
    public TextMeasurer(FontSpec font)
    {
        this.font = font;
        paint = new TextPaint();
        paint.setTypeface( font.getTypeface() );
        paint.setTextSize( font.getSize() );
        paint.setAntiAlias( true );
        paint.setStyle( Paint.Style.FILL );
    }
    
    public int getLineHeight()
    {
        // ascent is negative above the baseline, so ascent -30 and descent 8 give ceil(38)+1 = 39.
        return (int)Math.ceil( -paint.ascent()+paint.descent() ) + 1;
    }

    public int measureWidth( String s )
    {
        // Zero-size fonts, null and empty strings return 0 without touching the cache.
        if ( font.getSize()==0 || s==null || "".equals(s) ) return 0;
        MeasureKey key = new MeasureKey( s, this );
        if ( widthCache == null )
        {
            widthCache = new HashMap();
        }
        if ( widthCache.containsKey( key ) )
        {
            return ((Integer)widthCache.get( key ));
        } else {

            r.setEmpty();
            paint.getTextBounds(s, 0, s.length(), r);
            
            // Adds twice the left bearing to the advance, then scales by 1.05 and adds 5. Left 1
            // and advance 100 give 102, then 112.1, which is stored and returned as 112.
            float c = r.left*2 + paint.measureText( s );
            
            c = 1.05f*c+5;
            int w= (int)c;
            widthCache.put( key, w );
            return w; 
        }
    }


    public int getAscent()
    {
        return (int)-paint.ascent();
    }
    
    public int getLeading() 
    {
        return 0;
    }
    
    public FontSpec getFont()
    {
        return font;
    }
    
    public String toString()
    {
        return font.toString();
    }
}
