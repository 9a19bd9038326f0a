package com.rennonex.android.renderer.ogles20;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.rennonex.ui.widget.ColorTransformation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Caches GL state to skip redundant calls. lock, the surface reference and initialized are static,
 * so the most recently constructed manager sets them for all.
 */
public class GlStateManager {
	// get and cache all uniform locations
	private HashMap uniformLocations;
	// get and cache all attribute locations
	private HashMap attributeLocations;
	// registered shader programs by handle
	private SparseArray programs;
	private SparseIntArray pendingPrograms;
	private float[] currentMatrix;
	private float[] viewMatrix;
	private float[] projectionMatrix;
	private boolean colorEnabled;
	// == Matrix stack
	private int stackDepth;
	private float[][] matrixStack;
	private float[][] cumulativeStack;
	private SparseBooleanArray capabilityStates;
	private int blendSrc;
	private int blendDst;
	private int maxTextureSize;
	private static boolean initialized;
	/**
	 * Held weakly so queued texture deletion does not keep the surface alive.
	 */
	private static WeakReference glViewRef;
	private static Object lock;
	public static Pattern ATTRIBUTE_PATTERN = Pattern.compile("attribute[^;]+\\s(\\w+)\\s*;");
	public static Pattern UNIFORM_PATTERN = Pattern.compile("uniform[^;]+\\s(\\w+)\\s*;");

	/**
	 * A single shared slot for glGenTextures and glDeleteTextures, so every use synchronizes on
	 * this array.
	 */
	static int[] textureNames = new int[1];

	public GlStateManager(Context context, GLSurfaceView surface) {
		lock = new Object();
		glViewRef = new WeakReference(surface);
		initialized = true;

		uniformLocations = new HashMap();
		attributeLocations = new HashMap();
		programs = new SparseArray();
		pendingPrograms = new SparseIntArray();

		final int SPACE = 16;
		final int MATRIX_STACK_SIZE = 128;

		// current matrix
		currentMatrix = new float[SPACE];
		Matrix.setIdentityM(currentMatrix, 0);
		// view matrix
		viewMatrix = new float[SPACE];
		Matrix.setIdentityM(viewMatrix, 0);
		// projection matrix
		projectionMatrix = new float[SPACE];
		Matrix.setIdentityM(projectionMatrix, 0);
		// color matrix
		colorEnabled = false;
		// colorMatrix is declared further down, but field initializers run before the constructor
		// body, so it already exists here.
		Matrix.setIdentityM(colorMatrix, 0);
		// matrix stack
		stackDepth = 0;
		// Allows 127 nested pushMatrix calls. The next push indexes past the end of
		// cumulativeStack.
		matrixStack = new float[MATRIX_STACK_SIZE][];
		cumulativeStack = new float[MATRIX_STACK_SIZE][];
		for (int i = 0; i < MATRIX_STACK_SIZE; i++) {
			matrixStack[i] = new float[SPACE];
			cumulativeStack[i] = new float[SPACE];
		}
		Matrix.setIdentityM(cumulativeStack[0], 0);
		Matrix.setIdentityM(matrixStack[0], 0);

		capabilityStates = new SparseBooleanArray();
		// setup default states
		setCapability(GL_DEPTH_TEST, false, true);
		setCapability(GL_BLEND, false, true);
		setCapability(GL_CULL_FACE, false, true);
		setCapability(GL_SCISSOR_TEST, false, true);
		setCapability(GL_DITHER, false, true);
		blendSrc = -1;
		blendDst = -1;
		maxTextureSize = 0;
	}

	// intermediate results of the model-view-projection multiplication
	private float[] modelMatrix = new float[16];
	private float[] modelViewMatrix = new float[16];
	private float[] mvpMatrix = new float[16];
	// color transformation matrix
	private float[] colorMatrix = new float[16];

	/// scaling and translation matrix
	float[] transformMatrix = new float[16];

	/// temporary matrix for matrix multiplication
	float[] tempMatrix = new float[16];

	float[] scratchMatrix = new float[16];

	public static void deleteTexture(int name) {
		// Deletion is queued to the GL thread, where the context is current. After release() or
		// once the surface is collected, nothing is queued.
		if (initialized && glViewRef != null && glViewRef.get() != null) {
			((GLSurfaceView) glViewRef.get()).queueEvent(new TextureDeleter(name));
		}
	}

	/**
	 * Calls GL directly, so this must run on the GL thread.
	 */
	public static int generateTexture() {
		int result = -1;
		synchronized (textureNames) {
			glGenTextures(1, textureNames, 0);
			result = textureNames[0];
		}
		return result;
	}

	public static Object getLock() {
		return lock;
	}

	/**
	 * Once initialized is false, deleteTexture queues nothing.
	 */
	public static void release() {
		synchronized (lock) {
			initialized = false;
			ProgramCache.clearPrograms();
			Material.clearCache();
		}
	}

	public int getMaxTextureSize() {
		return maxTextureSize;
	}

	/**
	 * Creates a new shader program from the given sources returns a shader
	 * program handle or -1 if creation failed
	 *
	 * @param vertex
	 *            Vertex Shader source as string
	 * @param fragment
	 *            Fragment Shader source as string
	 */
	public int createProgram(String vertex, String fragment) {
		// A handle registered again replaces the earlier entry.
		ShaderProgram program = ProgramCache.getProgram(vertex, fragment);
		int pid = -1;
		if (program != null) {
			programs.put(program.programHandle, program);
			pid = program.programHandle;
		}
		return pid;
	}

	/**
	 *
	 * Scale this matrix.
	 *
	 * Pre-multiplies this matrix by a scale matrix. Scaling transformations
	 * scale a point away from the origin (0, 0, 0). When a matrix is
	 * pre-multiplied
	 *
	 * by a scale matrix, the scale transformation occurs first. This produces
	 * the equivalent result to scaling by x and y, and then
	 *
	 * applying the original matrix. To scale uniformly , set x=y.
	 *
	 * @param x
	 *            x scale value.
	 * @param y
	 *            y scale value.
	 */
	public void scale(float x, float y) {
		// scale and translate reuse transformMatrix and post-multiply it onto the current matrix.
		Matrix.setIdentityM(transformMatrix, 0);
		Matrix.scaleM(transformMatrix, 0, x, y, 1.0f);
		multiplyMatrix(transformMatrix);
	}

	/**
	 * Translate this matrix.
	 *
	 * Pre-multiplies this matrix by a translation matrix. Translation
	 * transformations move a point in space. When a matrix is pre-multiplied by
	 * a
	 *
	 * translation matrix, the translation transformation occurs first. This
	 * produces the equivalent result to translating by tx, ty and tz, and then
	 *
	 * applying the original matrix.
	 *
	 * @param x
	 *            translation amount for x coordinate.
	 * @param y
	 *            translation amount for y coordinate.
	 * @param z
	 *            translation amount for z coordinate.
	 */
	public void translate(float x, float y, float z) {
		Matrix.setIdentityM(transformMatrix, 0);
		Matrix.translateM(transformMatrix, 0, x, y, z);
		multiplyMatrix(transformMatrix);
	}

	/**
	 * Set the orthographic projection matrix.
	 *
	 * @param left
	 *            left plane.
	 * @param right
	 *            right plane.
	 * @param bottom
	 *            bottom plane.
	 * @param top
	 *            top plane.
	 * @param near
	 *            near plane.
	 * @param far
	 *            far plane.
	 */
	public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
		Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
	}

	public void useProgram(int program) {
		// Only handles returned by createProgram are accepted.
		if (programs.indexOfKey(program) < 0) {
			throw new RuntimeException("Illegal program");
		}
		// set this as the active program
		glUseProgram(program);

		// cache all uniform and attribute locations
		{
			ShaderProgram programInfo = (ShaderProgram) programs.get(program);
			// -- Attributes --
			attributeLocations.clear();
			int c = programInfo.attributeCount;
			for (int i = 0; i < c; i += 1) {
				// attribute locations are the attribute's ordinal
				VertexAttribute va = programInfo.attributes[i];
				int av = va.ordinal();
				attributeLocations.put(va, av);
			}

			// -- Uniforms --
			uniformLocations.clear();
			c = programInfo.uniformCount;
			for (int i = 0; i < c; i += 1) {
				ShaderUniform su = programInfo.uniforms[i];
				// glGetUniformLocation returns -1 for a uniform the linker dropped as unused, so
				// such a uniform is treated as absent.
				int l = glGetUniformLocation(program, (String) ShaderSource.uniformNames.get(su));
				if (l != -1) {
					uniformLocations.put(su, l);
				}
			}
		}
	}

	public void bindTexture(int slot, int texture) {

		glActiveTexture(slot);
		// set default paramteres
		glBindTexture(GL_TEXTURE_2D, texture);

		glTexParameterf(GL_TEXTURE_2D, 10241, 9729.0f);
		glTexParameterf(GL_TEXTURE_2D, 10240, 9729.0f);
		glTexParameterf(3553, 10242, 33071f);
		glTexParameterf(3553, 10243, 33071f);
	}

	/// enables or disables a capability, skipping GL calls for unchanged
	/// states unless forced
	public void setCapability(int capability, boolean enabled, boolean force) {
		// SparseBooleanArray returns false for an unseen key, so the first unforced enable still
		// reaches GL.
		boolean currentState = capabilityStates.get(capability);
		if (force || currentState != enabled) {
			capabilityStates.put(capability, enabled);
			if (enabled) {
				glEnable(capability);
			} else {
				glDisable(capability);
			}
		}
	}

	public void setFloatUniform(ShaderUniform uniformType, float value) {
		if (hasUniform(uniformType)) {
			int location = getUniformLocation(uniformType);
			glUniform1f(location, value);
		}
	}

	/// sets an ARGB color as vec4 uniform
	public void setColorUniform(ShaderUniform uniformType, int color) {
		if (hasUniform(uniformType)) {
			int location = getUniformLocation(uniformType);
			// For example 0x80FF0000 gives r 1, g 0, b 0 and a 128/255, about 0.5.
			float r = (float) ((color >> 16) & 0xff) / 255.0f;
			float g = (float) ((color >> 8) & 0xff) / 255.0f;
			float b = (float) ((color >> 0) & 0xff) / 255.0f;
			float a = (float) ((color >> 24) & 0xff) / 255.0f;
			glUniform4f(location, r, g, b, a);
		}
	}

	public void setMatrixUniform(ShaderUniform uniformType, float[] value) {
		if (hasUniform(uniformType)) {
			int location = getUniformLocation(uniformType);
			glUniformMatrix4fv(location, 1, false, value, 0);
		}
	}

	/// builds the color matrix from the transformation, or resets it to identity for null
	public void setColorTransform(ColorTransformation transformation) {
		if (transformation == null) {
			// The matrix is written only on the non-null path, so it is still identity unless
			// colorEnabled is set.
			if (colorEnabled) {
				Matrix.setIdentityM(colorMatrix, 0);
			}
			colorEnabled = false;
		} else {
			colorEnabled = true;
			// Multipliers are percentages (100 becomes 1.0), while offsets use the 0-255 range.
			colorMatrix[0] = transformation.getRedFromRed() / 100.0f;
			colorMatrix[1] = transformation.getGreenFromRed() / 100.0f;
			colorMatrix[2] = transformation.getBlueFromRed() / 100.0f;
			colorMatrix[3] = 0;

			colorMatrix[4] = transformation.getRedFromGreen() / 100.0f;
			colorMatrix[5] = transformation.getGreenFromGreen() / 100.0f;
			colorMatrix[6] = transformation.getBlueFromGreen() / 100.0f;
			colorMatrix[7] = 0;

			colorMatrix[8] = transformation.getRedFromBlue() / 100.0f;
			colorMatrix[9] = transformation.getGreenFromBlue() / 100.0f;
			colorMatrix[10] = transformation.getBlueFromBlue() / 100.0f;
			colorMatrix[11] = 0;

			// Offsets fill elements 12-14, the translation column of the column-major layout
			// glUniformMatrix4fv reads with transpose false. The fourth row stays 0, 0, 0, 1.
			colorMatrix[12] = transformation.getRedOffset() / 255f;
			colorMatrix[13] = transformation.getGreenOffset() / 255f;
			colorMatrix[14] = transformation.getBlueOffset() / 255f;
			colorMatrix[15] = 1.0f;
		}
	}

	/// enable or disable transparency
	public void setBlend(boolean enabled) {
		setCapability(GL_BLEND, enabled, false);
	}

	/// loads current matrix with given matrix
	public void loadMatrix(float[] matrix) {
		// Copies 16 floats, so matrix must hold at least 16.
		System.arraycopy(matrix, 0, currentMatrix, 0, 16);
	}

	public boolean hasAttribute(VertexAttribute attribute) {
		return attributeLocations.containsKey(attribute);
	}

	public boolean hasUniform(ShaderUniform uniform) {
		return uniformLocations.containsKey(uniform);
	}

	public int getAttributeLocation(VertexAttribute attributeType) {
		return (Integer) attributeLocations.get(attributeType);
	}

	public int getUniformLocation(ShaderUniform uniformType) {
		return (Integer) uniformLocations.get(uniformType);
	}

	/// caches OpenGL's maximum texture size for current context
	public void queryMaxTextureSize() {
		int[] s = new int[2];
		// query GL_MAX_TEXTURE_SIZE
		glGetIntegerv(0x0D33, s, 0);
		maxTextureSize = s[0];
	}

	/// sets the blend function, skipping unchanged values
	public void setBlendFunc(int source, int destiny) {
		// blendSrc and blendDst start at -1, so the first call always reaches GL.
		if (blendSrc != source || blendDst != destiny) {
			glBlendFunc(source, destiny);
			blendSrc = source;
			blendDst = destiny;
		}
	}

	/**
	 *
	 * Post-multiplies this matrix by the given matrix.
	 *
	 * @param matrix
	 *            matrix to multiply onto this matrix.
	 */
	public void multiplyMatrix(float[] matrix) {
		// current = current x matrix. For example translate(10, 0, 0) then scale(2, 2) maps (1, 0)
		// to (12, 0), with the later call acting on the point first.
		Matrix.multiplyMM(tempMatrix, 0, currentMatrix, 0, matrix, 0);
		// current matrix <= temp matrix
		System.arraycopy(tempMatrix, 0, currentMatrix, 0, 16);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	///
	// == Matrix stack
	///
	/////////////////////////////////////////////////////////////////////////////////////////////////////

	/// saves the current matrix to our stack and sets up a new matrix
	/// multiplication
	/// starts from zero
	public void pushMatrix() {
		// save current matrix to stack
		System.arraycopy(currentMatrix, 0, matrixStack[stackDepth], 0, 16);
		// The new depth's cumulative entry becomes parent cumulative x saved matrix, and current
		// restarts at identity, so updateMatrices still sees the full product.
		stackDepth++;
		/// apply the former cumulative stack
		Matrix.multiplyMM(cumulativeStack[stackDepth], 0, cumulativeStack[stackDepth - 1], 0, currentMatrix, 0);

		// reset current matrix
		Matrix.setIdentityM(currentMatrix, 0);
	}

	/// restores the current matrix saved by the matching pushMatrix
	public void popMatrix() {
		if (stackDepth > 0) {
			// reset current matrix (may be different from top level caller) and
			// decrease stack depth
			stackDepth--;
			// The cumulative entry at the popped depth is left as is, and the next push overwrites
			// it.
			System.arraycopy(matrixStack[stackDepth], 0, currentMatrix, 0, 16);
		} else {
			throw new RuntimeException("matrix stack underflow!");
		}
	}

	public float[] getMatrix() {
		// Returns the live array, not a copy, so writes to it change the current matrix.
		return currentMatrix;
	}

	public void loadIdentity() {
		Matrix.setIdentityM(currentMatrix, 0);
	}

	/// THIS METHOD INTENT TO BE CALLED BY VertexBatch!
	public void updateMatrices() {
		// calculate from our hierarchy matrix and model matrix
		Matrix.multiplyMM(modelMatrix, 0, cumulativeStack[stackDepth], 0, currentMatrix, 0);
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		// Uniforms the active program lacks are skipped by setMatrixUniform.
		setMatrixUniform(ShaderUniform.MVP_MATRIX, mvpMatrix);
		setMatrixUniform(ShaderUniform.MV_MATRIX, modelViewMatrix);
		setMatrixUniform(ShaderUniform.M_MATRIX, modelMatrix);
		setMatrixUniform(ShaderUniform.COLOR_MATRIX, colorMatrix);
	}

	public boolean isDepthTestEnabled() {
		// Reports the cached state, not a glGet query.
		return capabilityStates.get(GL_DEPTH_TEST);
	}
}
