package com.rennonex.android.renderer.ogles20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * The text of one shader file, with the attributes and uniforms it declares. Only the variables
 * named in attributeNames and uniformNames are known to the renderer.
 */
public class ShaderSource {
	/**
	 * Maps each ShaderUniform to its variable name in the shader sources.
	 */
	public static HashMap uniformNames = new HashMap();
	/**
	 * Maps each VertexAttribute to its variable name in the shader sources.
	 */
	public static HashMap attributeNames = new HashMap();

	static {
		uniformNames.put(ShaderUniform.MVP_MATRIX, "u_mvpMatrix");
		uniformNames.put(ShaderUniform.MV_MATRIX, "u_mvMatrix");
		uniformNames.put(ShaderUniform.M_MATRIX, "u_mMatrix");
		uniformNames.put(ShaderUniform.COLOR_MATRIX, "u_colorMatrix");
		uniformNames.put(ShaderUniform.TEXTURE_0, "u_texture0");
		uniformNames.put(ShaderUniform.TEXTURE_1, "u_texture1");
		uniformNames.put(ShaderUniform.COLOR, "u_color");
		uniformNames.put(ShaderUniform.ALPHA, "u_alpha");
		uniformNames.put(ShaderUniform.FRAME, "u_frame");
		attributeNames.put(VertexAttribute.POSITIONS, "a_position");
		attributeNames.put(VertexAttribute.NORMALS, "a_normal");
		attributeNames.put(VertexAttribute.COLORS, "a_color");
		attributeNames.put(VertexAttribute.TEXCOORDS0, "a_texcoord0");
		attributeNames.put(VertexAttribute.TEXCOORDS1, "a_texcoord1");
	}

	public final String source;
	public final ArrayList attributes = new ArrayList();
	public final ArrayList uniforms = new ArrayList();

	public ShaderSource(String source) {
		this.source = source;
		Matcher m = GlStateManager.ATTRIBUTE_PATTERN.matcher(source);
		while (m.find()) {
			for (VertexAttribute va : VertexAttribute.values()) {
				if (m.group(1).equals(attributeNames.get(va))) attributes.add(va);
			}
		}
		m = GlStateManager.UNIFORM_PATTERN.matcher(source);
		while (m.find()) {
			for (ShaderUniform su : ShaderUniform.values()) {
				if (m.group(1).equals(uniformNames.get(su))) uniforms.add(su);
			}
		}
	}
}
