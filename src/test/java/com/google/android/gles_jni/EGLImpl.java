/*
 * Answers every EGL10 call without a native driver. Displays, surfaces and contexts are empty
 * marker objects, configs carry small attribute maps, and eglMakeCurrent records the context and
 * draw surface that the current-context and current-surface queries then return. Each call reports
 * success, eglGetError always gives EGL_SUCCESS, and swapCount counts buffer swaps for tests to
 * read.
 */
package com.google.android.gles_jni;

import java.util.HashMap;
import java.util.Map;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * TEST-ONLY stand-in for the framework's JNI-backed EGLImpl (Robolectric neither instruments nor shadows
 * com.google.android.gles_jni, and javax.microedition.khronos.egl.EGLContext, loaded outside the sandbox,
 * does "new EGLImpl()"). Test classes come first on surefire's class path, so this one wins.
 * It pretends to be a GLES 2.0 EGL: every call succeeds.
 */
public class EGLImpl implements EGL10 {
    static final class Display extends EGLDisplay {}
    static final class Surface extends EGLSurface {}
    /**
     * Each attribute asked of a config is looked up in this map.
     */
    static final class Config extends EGLConfig {
        final Map<Integer, Integer> attrs = new HashMap<>();
    }
    static final class Context extends EGLContext {
        @Override public GL getGL() { return FAKE_GL10; }
    }

    /**
     * Static, so it counts swaps across every instance, and a test must read or reset it directly.
     */
    public static volatile int swapCount;
    /** Not reachable from Robolectric's sandbox (see com.alrador.robolectric.ShadowEglHelper). */
    static final GL10 FAKE_GL10 = null;

    /**
     * One display object, so eglGetDisplay and eglGetCurrentDisplay always hand back the same one.
     */
    private final Display display = new Display();
    /**
     * Volatile, so a context or surface made current on one thread is seen by reads on another.
     */
    private volatile Context current;
    private volatile Surface currentSurface;

    public EGLImpl() {}

    /** Three configs: RGB565, RGB888, RGBA8888, all with depth 24 / stencil 8, so libGDX's GdxEglConfigChooser finds a match. */
    private static final Config[] CONFIGS = { config(5, 6, 5, 0), config(8, 8, 8, 0), config(8, 8, 8, 8) };
    /**
     * Depth, stencil and renderable type are the same for all three configs; only the colour sizes
     * differ.
     */
    private static Config config(int r, int g, int b, int a) {
        Config c = new Config();
        c.attrs.put(EGL_RED_SIZE, r); c.attrs.put(EGL_GREEN_SIZE, g); c.attrs.put(EGL_BLUE_SIZE, b); c.attrs.put(EGL_ALPHA_SIZE, a);
        c.attrs.put(EGL_DEPTH_SIZE, 24); c.attrs.put(EGL_STENCIL_SIZE, 8); c.attrs.put(EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */);
        return c;
    }

    /**
     * The requested attributes are ignored. With a null array only the count (3) is reported, so
     * callers can size an array first. With an array and size 2, RGB565 and RGB888 are copied and
     * num is 2.
     */
    @Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        int n = configs == null ? CONFIGS.length : Math.min(size, CONFIGS.length);
        if (configs != null) System.arraycopy(CONFIGS, 0, configs, 0, n);
        if (num != null) num[0] = n;
        return true;
    }
    /**
     * Gives the same answer as eglChooseConfig, which ignores the attribute list anyway.
     */
    @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
    @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] value) {
        // An attribute missing from the map, or a config not made here, reads as 0.
        value[0] = (c instanceof Config) ? ((Config) c).attrs.getOrDefault(attr, 0) : 0;
        return true;
    }
    /**
     * Each create returns a fresh object and nothing keeps track of it, so the destroy calls have
     * nothing to release.
     */
    @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return new Context(); }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object win, int[] attribs) { return new Surface(); }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return new Surface(); }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] attribs) { return new Surface(); }
    @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
    @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    /**
     * Before any eglMakeCurrent, or after one with a foreign context, this reports EGL_NO_CONTEXT.
     */
    @Override public EGLContext eglGetCurrentContext() { return current == null ? EGL_NO_CONTEXT : current; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return display; }
    @Override public EGLSurface eglGetCurrentSurface(int which) { return currentSurface == null ? EGL_NO_SURFACE : currentSurface; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    /**
     * Reports version 1.4 only when the array has room for both numbers.
     */
    @Override public boolean eglInitialize(EGLDisplay d, int[] version) { if (version != null && version.length >= 2) { version[0] = 1; version[1] = 4; } return true; }
    @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext ctx) {
        // Anything not made by this class, EGL_NO_CONTEXT and EGL_NO_SURFACE included, clears the
        // stored value.
        current = ctx instanceof Context ? (Context) ctx : null;
        currentSurface = draw instanceof Surface ? (Surface) draw : null;
        return true;
    }
    /**
     * Every queried context or surface attribute reads as 0.
     */
    @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] value) { value[0] = 0; return true; }
    /**
     * Every query string is empty, so a caller that looks for extensions finds none.
     */
    @Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] value) { value[0] = 0; return true; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { swapCount++; return true; }
    @Override public boolean eglTerminate(EGLDisplay d) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
