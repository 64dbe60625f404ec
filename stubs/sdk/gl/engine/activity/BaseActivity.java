// Stand-in for the gl.engine 3D engine (not served; the viewer code sits on it): the engine's activity. Leaving the
// viewer (back) goes through onClose(), which a viewer overrides to release its scene.
package gl.engine.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onClose();
    }
}
