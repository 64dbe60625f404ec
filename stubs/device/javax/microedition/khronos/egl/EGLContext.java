// Stand-in for the test device's EGL (the driver EGLContext.getEGL() hands out; Robolectric's device has no native
// EGL, so android-all's EGLImpl fails as it loads). Not a Robolectric shadow: Robolectric loads javax.* classes
// outside its sandbox, where no shadow reaches, so this class comes first on the test class path instead. It answers
// only the calls the 360° viewer makes: one display with one config, whose largest pbuffer side is 8192, a common GPU's.
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> call(method, args));

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static Object call(Method method, Object[] args) {
        switch (method.getName()) {
            case "eglGetDisplay":
                return DISPLAY;
            case "eglInitialize":
                ((int[]) args[1])[0] = 1;
                ((int[]) args[1])[1] = 4;
                return true;
            case "eglGetConfigs":
                if (args[1] != null && (int) args[2] > 0) {
                    ((EGLConfig[]) args[1])[0] = CONFIG;
                }
                ((int[]) args[3])[0] = 1;
                return true;
            case "eglGetConfigAttrib":
                if (args[1] != CONFIG || (int) args[2] != EGL10.EGL_MAX_PBUFFER_WIDTH) {
                    return false;
                }
                ((int[]) args[3])[0] = 8192;
                return true;
            case "eglTerminate":
                return true;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
