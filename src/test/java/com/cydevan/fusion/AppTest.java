/*
 * Robolectric tests of App and its renderers, driven through GlThread. Constructing GlThread
 * starts the activity and the legacy GL view, surface(w, h) creates and sizes the GL surface and
 * frame() draws once. received() hands back the engine calls logged since it was last read, and
 * glCalls holds the GL calls made. Most tests first reach a running engine, then act on the UI
 * side and check that the effect reaches the engine in order, mostly on the next frame. They cover
 * lifecycle, orientation, keys, touches, typed text, intents, alerts, platform services, asset
 * reading, context loss and the view for platforms that keep the context.
 */
package com.cydevan.fusion;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private GlThread glThread;
    private App app;
    /**
     * The renderer the legacy view was given; tests call its engine-facing methods directly, as
     * the engine would.
     */
    private MyLegacyRenderer renderer;

    @Before
    public void start() {
        glThread = new GlThread();
        app = glThread.app;
        renderer = glThread.view.m_renderer;
    }

    /** A landscape surface and a first frame: the engine runs. */
    private void running() {
        // Reading received() here throws away the start-up calls, so each test compares only its
        // own.
        glThread.surface(800, 480);
        glThread.frame();
        glThread.received();
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs and pointer i gets id i: touch(ACTION_DOWN, 10, 20) is
        // one pointer with id 0 at (10, 20). An odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, precision is 1 on each axis, and meta state, device, edge flags,
        // source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void startBuildsTheLegacyGlViewAndLoadsTheEngine() {
        assertSame(app, App.getInstance());
        // Start alone puts the GL view under the root group; the engine hears nothing until a
        // surface exists.
        assertSame(app.m_rootViewGroup, glThread.view.getParent());
        glThread.surface(800, 480);
        // Init gets the size and the app's files directory, then the orientations are asked for,
        // then the same size is sent as a resize.
        assertEquals(asList("nativeInit 800 480 " + app.getFilesDir().getAbsolutePath(), "nativeGetPossibleOrientations",
                "nativeResize 800 480"), glThread.received());
    }

    @Test
    public void framesResumeAndUpdateTheEngineUntilItAsksToExit() {
        running();
        // A new size reaches the engine before that frame's update.
        glThread.view.onSurfaceChanged(glThread.gl, 1024, 600);
        glThread.frame();
        // Back released goes to the engine as key 4, state 0, char 0.
        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        glThread.frame();
        glThread.frame();
        // The third frame adds nothing and the activity is finishing: after back, the engine was
        // updated once more and then no further.
        assertEquals(asList("nativeResize 1024 600", "nativeUpdate", "nativeKeyInput 4 0 0",
                "nativeUpdate"), glThread.received());
        assertTrue(app.isFinishing());
        // Frames on a landscape surface make no GL calls of App's own.
        assertEquals(emptyList(), glThread.glCalls);
    }

    @Test
    public void aFailedEngineInitFinishesTheApp() {
        // With a 0 by 0 surface the init call is the only engine call, and the frame finishes the
        // activity instead of updating.
        glThread.surface(0, 0);
        glThread.frame();
        assertTrue(app.isFinishing());
        assertEquals(1, glThread.received().size());
    }

    @Test
    public void aPortraitSurfaceClearsToBlackAndPausesALandscapeOnlyEngineUntilLandscapeReturns() {
        running();
        // Turning to portrait pauses the engine rather than resizing it.
        glThread.view.onSurfaceChanged(glThread.gl, 480, 800);
        glThread.frame();
        assertEquals(asList("nativePause"), glThread.received());
        // The portrait frame reads a GL value, sets an opaque black clear color, clears, and sets
        // the clear color again; there is no update.
        assertEquals(asList("glGetFloatv", "glClearColor[0.0, 0.0, 0.0, 1.0]", "glClear", "glClearColor[0.0, 0.0, 0.0, 1.0]"),
                glThread.glCalls);
        // Back in landscape the order is resize, resume, then update.
        glThread.view.onSurfaceChanged(glThread.gl, 800, 480);
        glThread.frame();
        assertEquals(asList("nativeResize 800 480", "nativeResume", "nativeUpdate"), glThread.received());
    }

    @Test
    public void pauseAndResumeReachTheEngineAndTheActivityListeners() {
        List<String> heard = new ArrayList<>();
        // The anonymous listener logs each activity callback so their order can be checked.
        app.registerActivityListener(new IActivityListener() {
            public void onDestroy() { heard.add("destroy"); }
            public void onNewIntent(Intent intent) { heard.add("intent"); }
            public void onPause() { heard.add("pause"); }
            public void onResume() { heard.add("resume"); }
        });
        running();
        // The pause reaches the engine on the next frame, not at once.
        glThread.controller.pause();
        glThread.frame();
        assertEquals(asList("nativePause"), glThread.received());
        glThread.controller.resume();
        glThread.frame();
        assertEquals(asList("nativeResume", "nativeUpdate"), glThread.received());
        glThread.controller.pause().stop().destroy();
        // Stop gives no listener callback; destroy is heard and kills the process.
        assertEquals(asList("pause", "resume", "pause", "destroy"), heard);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void keysReachTheEngineAsDownAndUpWithEnterAndDeleteMappedAndRepeatsDropped() {
        running();
        // An ordinary key isn't consumed: onKeyDown returns false.
        assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // A down event with repeat count 1 is dropped, so A goes down and up once, as key 29 with
        // char 97.
        app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 1));
        app.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Enter is sent with char 10 and delete with char 8.
        app.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        app.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Menu and back are consumed and go with char 0.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        glThread.frame();
        assertEquals(asList("nativeKeyInput 29 1 97", "nativeKeyInput 29 0 97", "nativeKeyInput 66 1 10", "nativeKeyInput 67 1 8",
                "nativeKeyInput 82 1 0", "nativeKeyInput 4 1 0", "nativeUpdate"), glThread.received());
    }

    @Test
    public void touchesReachTheEngineWithTheirPointers() {
        running();
        // Through the view, pointer 0 goes down at (10, 20).
        glThread.view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        // The action is 5 | 256 = 261, a pointer going down at index 1: pointer 0 is queued as a
        // move (2) and pointer 1 as down.
        glThread.view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 11, 21, 30, 40));
        // The single-touch delegator queues the up as pointer 0 at (5, 6), on the same renderer
        // queue.
        new SingleTouchInputDelegator(renderer).onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 6));
        glThread.frame();
        assertEquals(asList("nativeInput 1 10.0 20.0 0", "nativeInput 2 11.0 21.0 0", "nativeInput 1 30.0 40.0 1",
                "nativeInput 0 5.0 6.0 0", "nativeUpdate"), glThread.received());
    }

    @Test
    public void textInputShowsTheKeyboardAndSendsTypedTextAsKeys() {
        running();
        // Enabling text input adds the TextInputView as the root group's second child, focuses it
        // and shows the soft keyboard.
        renderer.enableTextInput(true);
        TextInputView input = (TextInputView) app.m_rootViewGroup.getChildAt(1);
        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        InputConnection connection = input.onCreateInputConnection(new EditorInfo());
        // A commit with no composing text sends "Go" at once.
        connection.commitText("Go", 1);
        // Composing "h" then "hey" sends nothing; the commit of "hey" replaces it, so "hey" is
        // sent once.
        connection.setComposingText("h", 1);
        connection.setComposingText("hey", 1);
        connection.commitText("hey", 1);
        connection.setComposingText("w", 1);
        connection.setComposingText("wo", 1);
        // Finishing sends "wo"; the second finish has nothing left and sends nothing.
        connection.finishComposingText();
        connection.finishComposingText();
        glThread.frame();
        List<String> keys = new ArrayList<>();
        // Each character goes down then up, with the key code of its letter and its own char: 'G'
        // is KEYCODE_G with char 71, 'o' is KEYCODE_O with char 111.
        for (char c : "Goheywo".toCharArray()) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            keys.add("nativeKeyInput " + code + " 1 " + (int) c);
            keys.add("nativeKeyInput " + code + " 0 " + (int) c);
        }
        keys.add("nativeUpdate");
        assertEquals(keys, glThread.received());
        // Disabling hides the keyboard again.
        renderer.enableTextInput(false);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void viewIntentsReachTheEngineOnTheGlThreadButNotFromHistory() {
        running();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3"));
        // A VIEW intent is held until the GL thread's next frame and then sent as its URI string.
        glThread.controller.newIntent(link);
        // The same link marked as launched from history is not sent.
        glThread.controller.newIntent(new Intent(link).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertEquals(emptyList(), glThread.received());
        glThread.frame();
        assertEquals(asList("nativeLoadFromUrl game://level/3", "nativeUpdate"), glThread.received());
    }

    @Test
    public void alertsShowTheirButtonsAndSendThePressedOneToTheEngine() {
        running();
        // The empty second button string gives no visible neutral button.
        renderer.showAlert(7, 3000, 1, "Title", "Body", "Yes", "", "No");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The negative button holds the third string, so the engine gets button 2, with the id 7,
        // timeout 3000 and flags 1 unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        glThread.frame();
        assertEquals(asList("nativeAlertResult 7 3000 1 2", "nativeUpdate"), glThread.received());
    }

    @Test
    public void platformServicesOpenUrlsAndMailAndTellWhatTheDeviceHas() {
        // openURL starts a VIEW activity for the URL.
        renderer.openURL("http://127.0.0.1/help");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/help", view.getDataString());
        // Email counts as available only once some activity resolves ACTION_SEND for text/html.
        assertFalse(renderer.canOpenEmail());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), new ResolveInfo());
        assertTrue(renderer.canOpenEmail());
        // The address goes in as a one-element EXTRA_EMAIL array and the subject as EXTRA_SUBJECT.
        renderer.openEmail("player@example.com", "Hi", "<b>Body</b>");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(new String[] {"player@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The app's own package counts as openable; an unknown one doesn't.
        assertTrue(renderer.canOpenProgram(app.getPackageName()));
        assertFalse(renderer.canOpenProgram("no.such.program"));
        // getUniqueId, on a renderer made after the setting, returns ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertEquals("device-7", new MyLegacyRenderer(app).getUniqueId());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Vibrate counts as silent, normal does not.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(renderer.isSilentProfile());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(renderer.isSilentProfile());
    }

    @Test
    public void assetsAreReadFromTheZipFirstThenThePlainFileAndClosed() throws Exception {
        // The private mNumRefs field is read by reflection before and after the reads; the same
        // value both times shows the reads left nothing of the asset manager open.
        Field openAssets = AssetManager.class.getDeclaredField("mNumRefs");
        openAssets.setAccessible(true);
        Object open = openAssets.get(app.getAssets());
        MyRenderer keepingRenderer = new MyRenderer(app);
        // level.dat comes from the zip and notes.txt from the plain file, for both renderer kinds.
        assertEquals("zipped level", new String(renderer.readFile("level.dat")));
        assertEquals("plain notes", new String(renderer.readFile("notes.txt")));
        assertEquals("zipped level", new String(keepingRenderer.readFile("level.dat")));
        assertEquals("plain notes", new String(keepingRenderer.readFile("notes.txt")));
        assertEquals(open, openAssets.get(app.getAssets()));
        // A name found in neither gives null, from readFile and openFile alike.
        assertNull(renderer.readFile("missing.dat"));
        assertNotNull(renderer.openFile("notes.txt"));
        assertNull(renderer.openFile("missing.dat"));
    }

    @Test
    public void aLostGlContextDeinitsTheEngineAndEndsTheAppAndWindowFocusReachesTheRenderer() throws Exception {
        glThread.surface(800, 480);
        // A pause and resume keep the context, so nothing is finished.
        glThread.controller.pause();
        glThread.controller.resume();
        glThread.received();
        // Window focus reaches the renderer's m_hasFocus.
        glThread.view.onWindowFocusChanged(false);
        Field hasFocus = MyLegacyRenderer.class.getDeclaredField("m_hasFocus");
        hasFocus.setAccessible(true);
        assertEquals(false, hasFocus.get(renderer));
        assertFalse(app.isFinishing());
        // The surface was already created once, so a second creation counts as a lost context: the
        // engine is deinitialized and the activity finishes.
        glThread.view.onSurfaceCreated(glThread.gl, null);
        assertEquals(asList("nativeDeinit"), glThread.received());
        assertTrue(app.isFinishing());
    }

    @Test
    public void glThreadTasksRunOnTheNextFrameAndTasksTheyPostOnTheOneAfter() {
        glThread.surface(800, 480);
        List<String> ran = new ArrayList<>();
        // A task posted from within a task waits for the frame after.
        app.runOnGLThread(() -> {
            ran.add("first");
            app.runOnGLThread(() -> ran.add("second"));
        });
        assertEquals(emptyList(), ran);
        glThread.frame();
        assertEquals(asList("first"), ran);
        glThread.frame();
        assertEquals(asList("first", "second"), ran);
    }

    @Test
    public void theGlViewOfPlatformsThatKeepTheContextDrivesTheEngineToo() {
        // MySurfaceView's renderer is driven directly; its first surface change inits, asks for
        // orientations, resizes and then resumes.
        MySurfaceView view = new MySurfaceView(app);
        view.m_renderer.onSurfaceChanged(glThread.gl, 800, 480);
        // The touch is queued and reaches the engine in the draw, before the update.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 2));
        view.m_renderer.onDrawFrame(glThread.gl);
        // Pausing this view sends nativePause at once, with no frame.
        view.onPause();
        assertEquals(asList("nativeInit 800 480 " + app.getFilesDir().getAbsolutePath(), "nativeGetPossibleOrientations",
                "nativeResize 800 480", "nativeResume", "nativeInput 1 1.0 2.0 0", "nativeUpdate", "nativePause"), glThread.received());
    }
}
