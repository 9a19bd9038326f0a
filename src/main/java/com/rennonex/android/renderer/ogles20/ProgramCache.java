package com.rennonex.android.renderer.ogles20;

import static android.opengl.GLES20.*;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Compiles and links one program per pair of shader files and keeps it until clearPrograms. The
 * shader files must have been read into ShaderCache (Material.loadTemplates does that).
 */
public class ProgramCache {
	private static HashMap programs = new HashMap();

	/**
	 * Returns null when a shader file is unknown or does not compile or link.
	 */
	public static ShaderProgram getProgram(String vertex, String fragment) {
		String key = vertex + "|" + fragment;
		ShaderProgram program = (ShaderProgram) programs.get(key);
		if (program == null) {
			ShaderSource vs = ShaderCache.getShader(vertex);
			ShaderSource fs = ShaderCache.getShader(fragment);
			if (vs == null || fs == null) {
				GlLog.log("shader not loaded: " + (vs == null ? vertex : fragment));
				return null;
			}
			int vsh = compile(GL_VERTEX_SHADER, vs, vertex);
			int fsh = compile(GL_FRAGMENT_SHADER, fs, fragment);
			if (vsh == 0 || fsh == 0) return null;
			int handle = glCreateProgram();
			glAttachShader(handle, vsh);
			glAttachShader(handle, fsh);
			for (int i = 0; i < vs.attributes.size(); i++) {
				VertexAttribute va = (VertexAttribute) vs.attributes.get(i);
				glBindAttribLocation(handle, va.ordinal(), (String) ShaderSource.attributeNames.get(va));
			}
			glLinkProgram(handle);
			int[] status = new int[1];
			glGetProgramiv(handle, GL_LINK_STATUS, status, 0);
			if (status[0] != GL_TRUE) {
				GlLog.log("link failed " + key + ": " + glGetProgramInfoLog(handle));
				glDeleteProgram(handle);
				return null;
			}
			LinkedHashSet uniforms = new LinkedHashSet(vs.uniforms);
			uniforms.addAll(fs.uniforms);
			program = new ShaderProgram(handle,
					(VertexAttribute[]) vs.attributes.toArray(new VertexAttribute[0]),
					(ShaderUniform[]) uniforms.toArray(new ShaderUniform[0]));
			programs.put(key, program);
		}
		return program;
	}

	private static int compile(int type, ShaderSource source, String name) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source.source);
		glCompileShader(shader);
		int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		if (status[0] != GL_TRUE) {
			GlLog.log("compile failed " + name + ": " + glGetShaderInfoLog(shader));
			glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Forgets all programs; their GL objects went with the old context.
	 */
	public static void clearPrograms() {
		programs.clear();
	}
}
