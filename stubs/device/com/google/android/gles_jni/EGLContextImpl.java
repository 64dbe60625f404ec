// Stand-in for the test device's EGL, beside javax.microedition.khronos.egl.EGLContext in stubs/device (which says
// why it is no Robolectric shadow): EGL10's EGL_NO_CONTEXT, made as EGL10 loads. The device has no GL, so unlike
// android-all's, this context makes no GLImpl (whose native library is missing) and has no GL to hand out.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
