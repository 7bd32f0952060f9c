/*
 * Start of the app on this machine, with Robolectric as the Android host and the engine
 * stand-in. It plays the device's part and no more: it launches App, gives its GL view a
 * landscape surface and a few frames the way the GL thread would, and prints what the engine
 * received. Run it with README's start command.
 */
import com.cydevan.fusion.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int FRAMES = 3;

    @Test
    public void launch() {
        App app = Robolectric.buildActivity(App.class).setup().get();
        android.opengl.GLSurfaceView.Renderer glThreadView =
                (android.opengl.GLSurfaceView.Renderer) app.m_rootViewGroup.getChildAt(0);
        // Unlike the real GL thread, this passes null GL and config objects.
        glThreadView.onSurfaceCreated(null, null);
        glThreadView.onSurfaceChanged(null, WIDTH, HEIGHT);
        for (int i = 0; i < FRAMES; i++) {
            glThreadView.onDrawFrame(null);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
            System.out.println("Engine: " + item.msg);
        }
    }
}
