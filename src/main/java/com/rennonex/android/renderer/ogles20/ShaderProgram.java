package com.rennonex.android.renderer.ogles20;

/**
 * A linked program: its GL handle and the attributes and uniforms its shaders declare.
 * Attribute locations are bound to each attribute's ordinal before linking.
 */
public class ShaderProgram {
	public final int programHandle;
	public final VertexAttribute[] attributes;
	public final int attributeCount;
	public final ShaderUniform[] uniforms;
	public final int uniformCount;

	public ShaderProgram(int programHandle, VertexAttribute[] attributes, ShaderUniform[] uniforms) {
		this.programHandle = programHandle;
		this.attributes = attributes;
		this.attributeCount = attributes.length;
		this.uniforms = uniforms;
		this.uniformCount = uniforms.length;
	}
}
