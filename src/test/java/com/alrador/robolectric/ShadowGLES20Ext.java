package com.alrador.robolectric;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's ShadowGLES20 covers the int[] overloads; libGDX's AndroidGL20 uses the IntBuffer ones and
 * glGetString (unshadowed natives in instrumented classes just return 0/null). Everything else stays a no-op.
 */
@Implements(GLES20.class)
public class ShadowGLES20Ext extends ShadowGLES20 {
    @Implementation protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0 robolectric-fake";
            case GLES20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
            case GLES20.GL_VENDOR: return "test";
            case GLES20.GL_RENDERER: return "fake";
            default: return "";
        }
    }
    @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }
    @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
    @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
    @Implementation protected static String glGetProgramInfoLog(int program) { return ""; }
}
