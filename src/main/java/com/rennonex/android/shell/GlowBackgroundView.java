/*
 * Renders an animated glow background: from API 11 on it builds three glow sprites and objectCount
 * particles with random angle, horizontalPos, depth and scale, each assigned a sprite by weight.
 * Each draw swings particles sideways along a sine of time around the view's center, shrinks them
 * as the cosine of their phase rises, fades them by distance from the center and by size, and
 * blends them additively. Below API 11 nothing is built and the normal draw paints nothing; debug
 * mode draws a red square instead.
 */
package com.rennonex.android.shell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.rennonex.android.renderer.canvas.BaseCanvasRenderer;
import com.rennonex.mynovo.R;

import java.util.Random;

class GlowBackgroundView extends BaseCanvasRenderer {

    private Paint paint;

    private GlowSprite[] glowSprites;

    private int objectCount;

    private GlowParticle[] particles;

    public GlowBackgroundView(Context context, View v) {
        super(context, v);
        Resources resources = context.getResources();
        // This resource integer sizes the particles array and bounds the draw loop.
        objectCount = resources.getInteger(R.integer.fx_background_num_objects);
        initGlows(context);
    }

    private void initGlows(Context context) {

        // Before Honeycomb paint, glowSprites and particles stay null; the draw path checks both
        // the API level and the arrays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            paint = new Paint();
            if (Build.VERSION.SDK_INT >= 11) {
                // ADD sums each sprite's color onto what lies below, so overlapping glows
                // brighten.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
            }
            // Arguments are bitmap, maxAlpha, spread and weight; the weights 0.4, 0.4 and 0.2 sum
            // to 1 for the weighted pick below.
            glowSprites = new GlowSprite[3];
            glowSprites[0] = new GlowSprite(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.shell_shop_background_fx_glow1), 40, 1f, 0.4f);
            glowSprites[1] = new GlowSprite(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.shell_shop_background_fx_glow2), 40, 1f, 0.4f);
            glowSprites[2] = new GlowSprite(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.shell_shop_background_fx_glow3), 140, 3f, 0.2f);

            particles = new GlowParticle[objectCount];
            Random random = new Random();
            for (int i = 0; i < objectCount; i++) {
                GlowParticle p = new GlowParticle();
                // angle in [0, 2π) sets the phase of the swing; horizontalPos in [-1, 1) sets the
                // vertical offset, depth in [0, 1) the swing width, and scale lies in [0.5, 1.5).
                p.angle = (float) (random.nextFloat() * (2 * Math.PI));
                p.horizontalPos = random.nextFloat() * 2f - 1;
                p.depth = random.nextFloat();
                p.scale = (float) (.5 + random.nextFloat() * 1);

                // pick a sprite by its weight
                float ratio = random.nextFloat();
                // Cumulative weight walk: with ratio 0.85, sprite 0 covers [0, 0.4) and sprite 1
                // [0.4, 0.8), so sprite 2 is picked; if float rounding leaves ratio past the sum,
                // sprite 0 is kept.
                float w = 0f;
                GlowSprite sprite = glowSprites[0];
                for (int j = 0; j < 3; j++) {
                    if (ratio < w + glowSprites[j].weight) {
                        sprite = glowSprites[j];
                        break;
                    }
                    w += glowSprites[j].weight;
                }
                p.sprite = sprite;
                // Base drawn size: a 64px-wide sprite 2 at scale 1.0 with spread 3 is 192px wide.
                p.width = (int) (sprite.bitmap.getWidth() * p.scale * sprite.spread);
                p.height = (int) (sprite.bitmap.getHeight() * p.scale * sprite.spread);
                particles[i] = p;
            }
        }
    }

    @Override
    public void drawDebugOverlay(Canvas canvas, boolean debugMode) {
        if (debugMode) {
            Paint p = new Paint();
            p.setColor(Color.RED);
            canvas.drawRect(0, 0, 100, 100, p);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                canvas.drawColor(0x00ff00);
                int cx = getViewWidth() / 2;
                int cy = this.getViewHeight() / 2;
                // Particles move within a box of 90% of the view's width and height, centered on
                // cx, cy.
                int w = (int) (getViewWidth() * .9);
                int h = (int) (this.getViewHeight() * .9);

                int rx = w >> 1;
                int ry = h >> 1;
                // A particle whose width, divided by its spread, reaches excl (a third of the box
                // width) is fully transparent; see the size fade below.
                int excl = w / 3;
                if (glowSprites != null && particles != null) {
                    // One radian of phase per 3 seconds of uptime, so a full swing takes about
                    // 18.8 seconds.
                    float time = (SystemClock.elapsedRealtime()) / 3000.0f;

                    // Half the diagonal of the box; the distance fade reaches zero there.
                    float maxd = (float) Math.sqrt(w * w / 4 + h * h / 4);
                    Rect src = new Rect();
                    Rect dst = new Rect();
                    for (int i = 0; i < objectCount; i++) {
                        GlowParticle p = particles[i];
                        GlowSprite sprite = p.sprite;
                        int ew = p.width;
                        int eh = p.height;

                        // x swings by sin(angle + time) across the box, inset by half the particle
                        // width and scaled by depth; e.g. w 900, ew 100, depth 0.5 and sine 1 put
                        // x at cx + 200.
                        int x = (int) (cx + Math.sin(p.angle + time) * (w / 2 - ew / 2) * p.depth);
                        // y does not move over time: horizontalPos times the half height inset by
                        // half the particle height.
                        int y = (int) (cy + p.horizontalPos * (h / 2 - eh / 2));
                        // s runs from 1 when the cosine is -1 down to 2/3 when it is 1, so
                        // particles shrink as the cosine peaks.
                        float s = 1 - (float) (.5 * (1 + Math.cos(p.angle + time))) / 3f;
                        ew = (int) (ew * s);
                        eh = (int) (eh * s);
                        src.set(0, 0, sprite.bitmap.getWidth(), sprite.bitmap.getHeight());
                        dst.set(x - ew / 2, y - eh / 2, x + ew / 2, y + eh / 2);

                        float dx = Math.abs(cx - x);
                        float dy = Math.abs(cy - y);

                        // fade with distance from the center and with size
                        float alpha = (255f - (float) Math.sqrt(dx * dx + dy * dy) / maxd * 255f);
                        // Starting from the distance fade (255 at the center, 0 at maxd), the size
                        // fade multiplies by 1 - ew/spread/excl, floored at 0; with ew/spread 150
                        // and excl 300 the alpha halves.
                        alpha *= (1f - Math.min(1, ew / sprite.spread / excl));

                        // The cap keeps sprites 0 and 1 at most 40 and sprite 2 at most 140.
                        alpha = Math.min(alpha, sprite.maxAlpha);
                        paint.setAlpha((int) alpha);
                        canvas.drawBitmap(sprite.bitmap, src, dst, paint);
                    }
                }
            }
        }
    }
}
