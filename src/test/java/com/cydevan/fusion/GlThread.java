package com.cydevan.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts App and plays the device's GL thread for it: surface changes and frames, with a GL that
 * records its calls. The engine stand-in's log tells what the engine received.
 */
public class GlThread {
    /**
     * setup() takes App through create, start and resume, so its root view group already holds the
     * surface view when the fields below read it.
     */
    public final ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
    public final App app = controller.get();
    public final MyLegacySurfaceView view = (MyLegacySurfaceView) app.m_rootViewGroup.getChildAt(0);
    public final List<String> glCalls = new ArrayList<>();
    /**
     * Every GL call is recorded and answers null, so only calls with no result or an object result
     * can be made on it; one that returns a primitive would throw NullPointerException on
     * unboxing.
     */
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
            (proxy, method, args) -> {
                // Only glClearColor keeps its arguments, so tests can check the colour; other
                // calls are recorded by name alone.
                glCalls.add(method.getName() + (method.getName().equals("glClearColor") ? Arrays.toString(args) : ""));
                return null;
            });

    public GlThread surface(int width, int height) {
        // Created before changed, the order GLSurfaceView's thread calls them in; no EGL config is
        // passed.
        view.onSurfaceCreated(gl, null);
        view.onSurfaceChanged(gl, width, height);
        return this;
    }

    /** Runs what the UI thread has posted, then one frame. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        view.onDrawFrame(gl);
    }

    /**
     * All lines logged under the tag Engine in this test, oldest first.
     */
    public static List<String> engine() {
        return ShadowLog.getLogsForTag("Engine").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The engine's lines since the last call. */
    public List<String> received() {
        List<String> lines = engine();
        // Copied because subList is only a view of the log list; seen then marks where the next
        // call starts.
        List<String> fresh = new ArrayList<>(lines.subList(seen, lines.size()));
        seen = lines.size();
        return fresh;
    }

    private int seen;
}
