/*
 * Describes how a batch is drawn: up to two texture ids, a shader pair, a color, an alpha and a
 * color transformation. loadTemplates reads shader pairs from an XML resource into templates keyed
 * by resource id. create picks a template from texture, mipmap, transform, color and opacity,
 * copies it, fills in the per-draw values and caches the result. create needs loadTemplates to
 * have run first, because templates is assigned only there. apply builds the shader program on
 * first use, then sets blending, textures and color uniforms.
 */
package com.rennonex.android.renderer.ogles20;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.rennonex.mynovo.R;
import com.rennonex.ui.widget.ColorTransformation;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents an array of textures and a shader that is drawn in one draw call.
 */
public class Material {
	/**
	 * A value of -1 marks an empty texture unit; hasTexture and apply both test for it.
	 */
	int[] textureIds;
	private int alpha;
	private int color;
	private String vertexShader;
	private String fragmentShader;
	private ColorTransformation transform;
	private int programId;
	@SuppressWarnings("unused")
	private String name;

	private Material() {
		textureIds = new int[MaxTextureUnits];
		Arrays.fill(textureIds, -1);
		vertexShader = null;
		fragmentShader = null;
		programId = -1;
		color = -1;
	}

	/**
	 * Copies textures, shaders, program id and color only; create sets alpha and transform on the
	 * copy afterwards.
	 */
	private Material(Material other) {
		if (other == null) {
			throw new IllegalArgumentException("illegal other material");
		}
		textureIds = new int[MaxTextureUnits];
		if( other.textureIds != null) {
			System.arraycopy(other.textureIds, 0, textureIds, 0, textureIds.length);
		}
		vertexShader = other.vertexShader;
		fragmentShader = other.fragmentShader;
		programId = other.programId;
		color = other.color;
	}

	/**
	 * Valid units are 0 up to MaxTextureUnits - 1, so 0 or 1.
	 */
	public void setTextureId(int textureUnit, int textureId) {
		if (textureUnit < 0 || textureUnit >= MaxTextureUnits) {
			throw new RuntimeException("illegal texture stage: " + textureUnit);
		}
		textureIds[textureUnit] = textureId;
	}

	/**
	 * Template materials keyed by the resource id in each material tag's "id" attribute.
	 */
	private static SparseArray templates;

	private static Material getTemplate(int template) {
		if (templates.indexOfKey(template) < 0) {
			throw new IllegalArgumentException("Unkown template material:"
					+ template);
		}
		return (Material) templates.get(template);
	}

	/**
	 * Holds every material built by create, keyed by a DrawKey of its inputs, until clearCache
	 * runs.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap materialCache = new HashMap<>();

	/**
	 * Reuses the static cacheKey for lookup so a cache hit allocates nothing. On a miss a fresh
	 * DrawKey is stored, because cacheKey is overwritten on the next call.
	 */
	@SuppressWarnings("unchecked")
	public static Material create(int color, GlTexture glTexture,
			ColorTransformation transform, int opacity) {
		cacheKey.set(color, glTexture, transform, opacity);
		if (materialCache.containsKey(cacheKey)) {
			return (Material) materialCache.get(cacheKey);
		} else {
			DrawKey key = new DrawKey(color, glTexture, transform, opacity);
			// Template choice: no texture gives mat_decal_color. A transform picks a
			// color-transformed template. Color -1 with opacity 0xff picks a decal template; a
			// lower opacity picks the explicit alpha-blended one whatever the mipmaps. Any other
			// color picks a colored template. Each choice except the alpha-blended one takes its
			// alpha-textured variant when the texture has mipmaps.
			int template = -1;
			if (glTexture != null) {
				boolean mipmaps = glTexture.hasMipmaps();
				if (transform == null) {
					if (color == -1) {
						if (opacity == 0xff) {
							template = mipmaps ? R.id.mat_decal_texture_alpha_textured
									: R.id.mat_decal_texture;
						} else {
							template = R.id.mat_explicit_alpha_blended_texture;
						}
					} else {
						template = mipmaps ? R.id.mat_colored_texture_alpha_textured
								: R.id.mat_colored_texture;
					}
				} else {
					template = mipmaps ? R.id.mat_color_transformed_texture_alpha_textured
							: R.id.mat_color_transformed_texture;
				}
			} else {
				template = R.id.mat_decal_color;
			}
			if (template == -1) {
				throw new IllegalArgumentException("Illegal Material");
			}
			// Templates are only read here and never applied, so their program id stays -1 and
			// each cached copy builds its program on its first apply.
			Material m = new Material(getTemplate(template));
			if (glTexture != null) {
				m.setTextureId(0, glTexture.getTextureId());
				m.setTextureId(1, glTexture.getMipmapCount());
			} else {
				m.setTextureId(0, -1);
				m.setTextureId(1, -1);
			}
			m.setColor(color);
			m.setAlpha(opacity);
			m.setTransform(transform);
			materialCache.put(key, m);
			return m;
		}
	}

	private void setTransform(ColorTransformation transform) {
		this.transform = transform;
	}

	private void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	private void setColor(int color) {
		this.color = color;
	}

	/**
	 * Must run on the GL thread before the batch that uses this material is drawn, since it
	 * changes program, blend, texture and uniform state.
	 */
	public void apply(GlStateManager renderstate) {
		// Loads and compiles shader on first request
		if (programId == -1) {
			// Stored on this material, so later apply calls reuse the program.
			programId = renderstate.createProgram(vertexShader, fragmentShader);
		}
		renderstate.useProgram(programId);

		// Blending is always on with source-alpha blending, even for opaque materials.
		renderstate.setBlend(true);
		renderstate.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		renderstate.setColorTransform(transform);

		// If mapped, activate and bind textures
		for (int i = 0; i < MaxTextureUnits; i++) {
			// A unit is bound only if the shader declares the matching uniform; TEXTURE_0 + i
			// relies on the sampler uniforms following each other in enum order, and sampler i is
			// set to unit i.
			if (textureIds[i] != -1) {
				if (renderstate
						.hasUniform(ShaderUniform.values()[ShaderUniform.TEXTURE_0.ordinal() + i])) {
					
					renderstate.bindTexture(GLES20.GL_TEXTURE0 + i, textureIds[i]);
					GLES20.glUniform1i(renderstate
							.getUniformLocation(ShaderUniform.values()[ShaderUniform.TEXTURE_0
									.ordinal() + i]), i);
				}
			}
		}

		// Combine the alpha of "color" with "alpha" into an ARGB color
		int alphaVal;
		// The shift sign-extends, so the mask is needed: 0x80FF0000 gives 0xFFFFFF80, masked to
		// 128. With alpha 255 that stays 128; a color alpha of 0 uses alpha directly, so
		// 0x00112233 with alpha 200 gets 200.
		int a = (color & 0xFF000000) >> 24;
		a &= 0xFF;
		if (a == 0) {
			alphaVal = alpha << 24;
		} else {
			alphaVal = (int) (a * (alpha / 255f));
			alphaVal = alphaVal << 24;
		}
		int rgb = color & 0xFFFFFF;
		renderstate.setColorUniform(ShaderUniform.COLOR, rgb | alphaVal);

		// Alpha is also passed separately, scaled to 0..1.
		renderstate.setFloatUniform(ShaderUniform.ALPHA, alpha/255f);
	}

	/**
	 * @return whether any texture unit has a texture assigned
	 */
	public boolean hasTexture() {
		boolean b = false;
		for (int i = 0; i < textureIds.length; i++) {
			if (textureIds[i] != -1) {
				b = true;
				break;
			}
		}
		return b;
	}

	@Override
	public boolean equals(Object other) {
		// Two null transforms count as equal, and a null against a non-null one does not; shaders
		// and program id are not compared.
		boolean result = false;
		if (other instanceof Material) {
			Material type = (Material) other;
			result = (this.alpha == type.alpha)
					&& (this.color == type.color)
					&& (Arrays.equals(this.textureIds, type.textureIds))
					&& (transform != null || type.transform == null)
					&& (transform == null || transform.equals(type.transform));
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Transform is left out of the hash, which keeps equal materials hashing alike.
		int hash = 17;
		hash = hash * 37 + color;
		hash = hash * 37 + Arrays.hashCode(this.textureIds);
		hash = hash * 37 + alpha;
		return hash;
	}

	/**
	 * Load material templates from an XML resource.
	 */
	public static void loadTemplates(Context context, int resourceId) {
		// Any earlier templates are discarded before parsing.
		XmlResourceParser parser = context.getResources().getXml(resourceId);
		templates = new SparseArray();

		try {
			// Each pass reads the current event, and parser.next() at the end of the body advances
			// to the next one.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.getEventType()) {
				if (eventType == XmlPullParser.START_TAG) {
					// Build a new template and add it to the templates array
					if (parser.getName().equals("material")) {
						Material template = new Material();
						// A missing or non-resource id attribute stores the template under key -1.
						int id = parser.getAttributeResourceValue(null, "id",
								-1);
						template.name = parser.getAttributeValue(null, "name");
						template.fragmentShader = parser.getAttributeValue(
								null, "fragment_shader");
						template.vertexShader = parser.getAttributeValue(null,
								"vertex_shader");
						// Both shader sources are preloaded into ShaderCache while the templates
						// load.
						ShaderCache.loadShader(template.fragmentShader);
						ShaderCache.loadShader(template.vertexShader);
						templates.put(id, template);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					parser.getName();
				}
				parser.next();
			}
			parser.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this, create throws for any template until loadTemplates runs again, because
	 * getTemplate finds no key.
	 */
	public static void clearCache() {
		materialCache.clear();
		templates.clear();
	}

	/**
	 * Shared lookup key mutated by create; only fresh DrawKeys are stored in the cache.
	 */
	private static DrawKey cacheKey = new DrawKey();

	private final static int MaxTextureUnits = 2;
}
