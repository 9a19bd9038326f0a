/*
 * Draws strings by rendering each one once into a white, anti-aliased bitmap and reusing that
 * bitmap for later draws with the same text and measurer. drawText gets or builds a cache entry
 * through loadText. It then scales the bitmap from its supersampled size to screen size, or down
 * to a maximum width, and draws it through a RenderTarget. An outline is drawn first as eight
 * border-coloured copies around the text, then the text itself tinted in its colour on top. Every
 * lookup first evicts entries unused for over a second, so a string stays cached only while it
 * keeps being drawn.
 */
package com.rennonex.android.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rennonex.android.renderer.canvas.PaintPool;
import com.rennonex.graphics.BitmapImage;
import com.rennonex.graphics.FontSpec;
import com.rennonex.graphics.MeasureKey;
import com.rennonex.graphics.RenderTarget;
import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TextRenderer
{
	/**
	 * Scratch objects reused on every call, so a draw allocates no rectangles.
	 */
	Rect bounds = new Rect();
	private RectF dstRect = new RectF();
	private RectF shadowRect = new RectF();
	private Rect srcRect = new Rect();
	/**
	 * Keys chosen for eviction are gathered here and removed afterwards, because removing from the
	 * map while iterating its entry set would throw ConcurrentModificationException.
	 */
	ArrayList pending = new ArrayList(10);
	private HashMap entries = new HashMap();
	/**
	 * Changed in place on each lookup, so a fresh key is stored on insert; storing this one would
	 * let the next lookup rewrite a key already in the map.
	 */
	private MeasureKey lookupKey = new MeasureKey(); 

	/**
	 * Sine of 45 degrees, about 0.707, which puts the diagonal outline copies at the same distance
	 * as the straight ones.
	 */
	private static final float SHEAR_SIN = (float)Math.sin(Math.PI/4f);

	private TextCacheEntry loadText(String text, TextMeasurer measurer, float superSampling, int spaceForOutline) {

		evictStale();
		TextCacheEntry ret = null;
		lookupKey.set(text, measurer);
		if (entries.containsKey(lookupKey)) {
			ret = (TextCacheEntry) entries.get(lookupKey);
			ret.lastUsed = System.currentTimeMillis();
		} else {
			FontSpec fs = measurer.getFont();
			// Glyphs are rasterised at the font size times superSampling, rounded up: size 12 at 2
			// gives 24.
			FontSpec ss = new FontSpec(fs.getTypeface(), (float) Math.ceil(fs.getSize() * superSampling));
			new TextMeasurer(ss);
			Paint textpaint = PaintPool.obtain();
			// White glyphs let applyPaint tint them to any colour with a multiplying filter.
			textpaint.setColor(0xffffffff);
			textpaint.setAntiAlias(true);
			textpaint.setTypeface(ss.getTypeface());
			textpaint.setTextSize(ss.getSize());
			textpaint.setTextAlign(Paint.Align.LEFT);
			textpaint.getTextBounds(text, 0, text.length(), bounds);

			int textwidth = bounds.width();
			int textheight = bounds.height();

			// Text with empty ink bounds is still cached, as a zero-size entry with no texture, so
			// drawText skips it without measuring again.
			if (textwidth > 0 && textheight > 0) {
				Bitmap tmp = Bitmap.createBitmap(textwidth, textheight, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(tmp);
				// Bounds are relative to the baseline origin. Drawing at minus left puts the
				// leftmost ink at x 0, and drawing at height minus bottom puts the lowest ink on
				// the last row. For example, top -20 and bottom 5 give height 25 and baseline 20.
				canvas.drawText(text,-bounds.left, textheight - bounds.bottom, textpaint);
				
				ret = new TextCacheEntry();
				ret.texture = wrapBitmap(tmp);
				ret.width = textwidth;
				ret.height = textheight;
				ret.baseline = ret.height - bounds.bottom;
			} else {
				ret = new TextCacheEntry();
				ret.texture = null;
				ret.width = 0;
				ret.height = 0;
				ret.baseline = 0;
			}
			ret.text = text;
			PaintPool.recycle();

			ret.lastUsed = System.currentTimeMillis();
			MeasureKey key = new MeasureKey(text, measurer);
			entries.put(key, ret);
		}
		return ret;

	}

	/**
	 * Removes at most ten entries per call whose last use is over 1000 ms old, recycling their
	 * bitmaps; further stale entries wait for later calls.
	 */
	private void evictStale() {
		pending.clear();
		long cur = System.currentTimeMillis();
		int count = 0;
		for (Map.Entry<MeasureKey, TextCacheEntry> entry : (Set<Map.Entry<MeasureKey,TextCacheEntry>>)entries.entrySet()) {
			
			if (cur - entry.getValue().lastUsed > 1000)	{
				pending.add (entry.getKey());
				count++;
				if (count >= 10) 
					break;
			}
		}

		for (MeasureKey key : (ArrayList<MeasureKey>) pending) {
			TextCacheEntry entry = (TextCacheEntry) entries.get(key);
			if (entry.texture != null) {
				entry.texture.recycle();
				entry.texture = null;
			}
			entries.remove(key);
		}
		pending.clear();
	}

	protected BitmapImage wrapBitmap(Bitmap bitmap) {
		return new BitmapImage(bitmap);
	}


	public void clearCache() {
		for ( Map.Entry<MeasureKey, TextCacheEntry> entry : (Set<Map.Entry<MeasureKey,TextCacheEntry>>)entries.entrySet() ) {
			TextCacheEntry et = entry.getValue();
			if (et.texture != null) 
				et.texture.recycle();
		}
		entries.clear();
		System.gc();
	}


	/**
	 * LightingColorFilter multiplies each channel by color, turning the white glyphs into that
	 * colour; white is skipped since multiplying by it changes nothing.
	 */
	protected void applyPaint(Paint paint, int color, int alpha) {
		if (color != 0xffffffff)
			paint.setColorFilter(new LightingColorFilter(color, 0));
		paint.setAlpha(alpha);
	}
	
	/**
	 * starty is the baseline. align 0, 1 and 2 place the text left, centered or right within
	 * widthToUse. A maxwidth of -1 means the natural width; wider text is shrunk to fit.
	 */
	public void drawText(RenderTarget renderer, String text, int startx, int starty,
			int maxwidth, int align, TextMeasurer textmeasure, RgbColor color,
			int alpha, boolean wordwrap, int borderwith, RgbColor borderColor,
			float supersample,
			Paint strokePaint) {
		if (text.length() == 0)
			return;
		TextCacheEntry entry = loadText(text, textmeasure, supersample, borderwith);
		if (entry.width <= 0 || entry.height <= 0)
			return;
		// Sizes are divided by supersample to get screen pixels. For example, width 100, border 2
		// and supersample 2 need (100 + 4) * 0.5 = 52. With maxwidth 40 that does not fit, so scl
		// becomes 40/104 and width becomes 36.
		final float minscale = 1f/supersample;
		final int needwidth = (int) ((entry.width + 2 * borderwith) * minscale);
		final int widthToUse = maxwidth == -1 ? needwidth : maxwidth;

		int width;
		float scl = minscale;

		if (needwidth > widthToUse) {
			scl = (float) widthToUse / (float) (entry.width + 2 * borderwith);
			width = widthToUse - 2 * borderwith;
		} else {
			width = (int) (entry.width * minscale);
		}

		int height = (int) ((entry.height) * scl);
		int baseline = (int) (entry.baseline * scl);

		// The rectangle has its baseline at y 0, so the offsets below put the baseline on starty.
		dstRect.set(0, -baseline, width, -baseline + height);
		if (align == 0) 
			dstRect.offset(startx, starty);

		// Centring example: startx 10, widthToUse 52 and width 50 give a left edge of 10 + 26 - 25
		// = 11.
		if (align == 1) 
			dstRect.offset(startx + widthToUse / 2 - width / 2, starty);

		if (align == 2)
			dstRect.offset(startx + widthToUse - width, starty);

		// Both paints are pooled copies of strokePaint and go back together through release(2) at
		// the end.
		Paint paint = PaintPool.obtainCopy(strokePaint);
		Paint shadowPaint = PaintPool.obtainCopy(strokePaint);
		int borderwidth = borderwith;
		if (borderwidth > 10) 
			borderwidth = 10; // limit the border width

		srcRect.set(0, 0, entry.width, entry.height);
		// The eight copies sit on a circle of radius borderSizeScreen: four on the axes and four
		// diagonal at the radius times sin 45 degrees. With border 4 and scl 0.5 the radius is 2
		// and the diagonal offset is about 1.41. They are drawn before the fill so the text covers
		// their centre.
		if (borderwidth > 0 && borderColor != null) {
			float borderSizeScreen = scl * borderwidth;
			float offset = borderSizeScreen * SHEAR_SIN;

			applyPaint(shadowPaint, borderColor.argb, alpha);
			shadowRect.set(dstRect);
			shadowRect.offset(-offset, -offset);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(0, -borderSizeScreen);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(offset, -offset);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(borderSizeScreen, 0);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(offset, offset);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(0, borderSizeScreen);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(-offset, offset);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
			shadowRect.set(dstRect);
			shadowRect.offset(-borderSizeScreen, 0);
			renderer.drawBitmap(entry.texture, srcRect, shadowRect, shadowPaint);
		}
		applyPaint(paint, color.argb, alpha);
		renderer.drawBitmap(entry.texture, srcRect, dstRect, paint);
		PaintPool.release(2);
	}
	
}
