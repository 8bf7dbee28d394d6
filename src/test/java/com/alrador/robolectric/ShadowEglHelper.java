package com.alrador.robolectric;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GLSurfaceView.EglHelper.createGL() calls EGLContext.getGL(); Robolectric loads javax.microedition.khronos.opengles.GL
 * inside its sandbox but EGLContext outside it, so that call fails with a loader-constraint LinkageError.
 * This shadow hands the GL thread a GL10 proxy instead (glGetString answers like GLES 2.0, everything else no-ops).
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    // Implements BOTH the sandbox's GL (for createGL's return type) and the app loader's GL10 (what GLThread casts to).
    static final Object FAKE_GL10 = Proxy.newProxyInstance(ShadowEglHelper.class.getClassLoader(), new Class<?>[] {GL10.class, GL.class},
        (proxy, m, args) -> {
            switch (m.getName()) {
                case "glGetString":
                    switch ((Integer) args[0]) {
                        case GL10.GL_VERSION: return "OpenGL ES 2.0 robolectric-fake";
                        case GL10.GL_VENDOR: return "test";
                        case GL10.GL_RENDERER: return "fake";
                        default: return "";
                    }
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "FakeGL10";
                default:
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == float.class) return 0f;
                    return null;
            }
        });

    @Implementation
    protected GL createGL() {
        return (GL) FAKE_GL10;
    }
}
