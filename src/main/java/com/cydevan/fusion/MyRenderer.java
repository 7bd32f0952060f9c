/*
 * Connects a native engine to the GLSurfaceView rendering thread and to Android platform services.
 * The GL thread drives native code through onSurfaceChanged, which on first use calls nativeInit,
 * reads the orientation mask and resizes, and through onDrawFrame, which resumes native code,
 * drains queued input and runnables, then calls nativeUpdate. Pause, resume, keyguard and
 * orientation state decide whether a frame reaches native code or only clears to black. Input
 * events and runnables are posted into two lists that handleEvents empties under each list's own
 * lock. The other public methods wrap asset reading, email and URL intents, alert dialogs, text
 * input and device queries on the hosting App.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MyRenderer implements GLSurfaceView.Renderer
{
    /**
     * Set once nativeInit or nativeUpdate fails; after that onDrawFrame does no more updates and
     * onSurfaceChanged does not retry init.
     */
    public boolean m_exitRequested = false;
    public boolean m_initialized = false;
    public App m_app;
    /**
     * ArrayList is not synchronized, so whoever adds events must lock on this list, as
     * handleEvents does.
     */
    public ArrayList<MyInputEvent> m_queue = new ArrayList<MyInputEvent>();
    /**
     * Guarded the same way as m_queue, by locking on the list itself; handleEvents drains it every
     * rendered frame.
     */
    public ArrayList<Runnable> m_runnableQueue = new ArrayList<Runnable>();
    
    private boolean m_paused = false;
    /**
     * True between a nativeResume and the next nativePause, so each call is issued once per
     * transition rather than every frame.
     */
    private boolean m_nativeRunning = false;
    private boolean m_hasFocus = true;
    private boolean m_waitForFocus = false;
    private boolean m_isLandscape = false;
    private boolean m_allowLandscape = false;
    private boolean m_allowPortrait = false;
    /**
     * Becomes true on the first focus callback and then makes onResume set m_waitForFocus.
     */
    private boolean m_receivesFocusEvents = false;
    private String m_androidId;
    private final KeyguardManager m_keyguardManager;

    private static final boolean ENABLE_LOGGING = false;

    /** Native functions **/
    public native boolean nativeInit(int width, int height, String filesDir);
    public native boolean nativeResize(int width, int height);
    public native boolean nativeUpdate();
    public native void nativeDeinit();
    public native void nativeInput(int inputEvent, float x, float y, int finger);
    public native void nativeKeyInput(int keyCode, int inputEvent, int unicodeChar);
    public native void nativeLoadFromUrl(String url);
    public native void nativePause();
    public native void nativeResume();
    public native int nativeGetPossibleOrientations();

    /**
     * The body is treated as HTML and turned into styled text; canOpenEmail builds one with empty
     * fields only to ask which activities can handle it.
     */
    private static Intent createEmailIntent(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String [] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        return intent;
    }

    private static boolean isHistoryIntent (Intent intent) {
        // True if the activity was launched from history.
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /**
     * Example: a 1280x720 surface is landscape, so with only portrait allowed this is false and
     * frames are just cleared; a locked keyguard or pause also gives false.
     */
    private boolean shouldRender()
    {
        boolean keyguardActive = m_keyguardManager.inKeyguardRestrictedInputMode();
        boolean fixOrientation = (!m_isLandscape && m_allowPortrait) || (m_isLandscape && m_allowLandscape);
        return (m_initialized && !m_paused && fixOrientation && !keyguardActive);
    }

    public boolean canOpenEmail() {
        App app = App.getInstance();
        PackageManager packageManager = app.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity can resolve.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(createEmailIntent("", "", ""), PackageManager.MATCH_DEFAULT_ONLY);
        Log.i("MyRenderer", activities.size() + " activities support ACTION_SEND intents");
        return activities.size() >= 1;
    }

    public boolean canOpenProgram(String program) {
        App app = App.getInstance();
        PackageManager packageManager = app.getPackageManager();
        boolean supported = true;
        try {
           // Only the exception matters here; it is thrown when no package with this name is
           // installed, and the returned info is ignored.
           packageManager.getPackageInfo(program, PackageManager.GET_ACTIVITIES);
        } catch(PackageManager.NameNotFoundException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * Hands the change to the UI thread through runOnUiThread; the two branches differ only in the
     * flag passed.
     */
    public void enableTextInput(final boolean enabled) {
        if (enabled) {
            m_app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_app.enableTextInput(true);
                }
            });
        } else {
            m_app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_app.enableTextInput(false);
                }
            });
        }
    }

    public String getUniqueId() {
        // ANDROID_ID is read once in the constructor and may be null; callers then get an empty
        // string.
        if (m_androidId == null) {
            return "";
        } else {
            return m_androidId;
        }
    }

    /**
     * Called on the GL thread from onDrawFrame; class 0 events are keys, class 1 events are
     * touches, and events of any other class are dropped when the list is cleared.
     */
    public void	handleEvents()
    {
        synchronized (m_queue) {
            for (int i = 0; i < m_queue.size(); ++i) {
                MyInputEvent e = m_queue.get(i);
                switch(e.m_eventClass) {
                case 0:
                {
                    /* Fix for hardware buttons returning no unicode */
                    int unicodeChar = e.m_unicodeChar;
                    // Enter becomes 0xA (line feed) and Delete 0x8 (backspace), replacing whatever
                    // character the key event carried.
                    if (e.m_keyCode == KeyEvent.KEYCODE_ENTER) {
                        unicodeChar = 0xA;
                    } else if (e.m_keyCode == KeyEvent.KEYCODE_DEL) {
                        unicodeChar = 0x8;
                    }

                    nativeKeyInput(e.m_keyCode, e.m_event, unicodeChar);
                    break;
                }
                case 1:
                    nativeInput(e.m_event, e.m_x, e.m_y, e.m_index);
                    break;
                }
            }
            // Cleared while still holding the lock, so no event added during the loop is lost
            // between processing and clearing.
            m_queue.clear();
        }

        Runnable[] rqueue;
        synchronized (m_runnableQueue) {
            // Copies into an array and clears while locked, so the list is held only briefly.
            rqueue = new Runnable[m_runnableQueue.size()];

            m_runnableQueue.toArray(rqueue);
            m_runnableQueue.clear();
        }
        // Run outside the lock so queued tasks can post new ones
        for (int i = 0; i < rqueue.length; ++i)
            rqueue[i].run();
    }

    public boolean isSilentProfile (){
        AudioManager audio = (AudioManager) m_app.getSystemService(Context.AUDIO_SERVICE);
        // Any mode other than normal, such as silent or vibrate, counts as silent.
        return audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Native state is released and the activity finishes instead of rebuilding the GL resources.
     */
    public void onContextLost()
    {
        m_initialized = false;
        nativeDeinit();
        m_app.finish();
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Resumes native code once when rendering becomes possible again after a pause or an
        // unsupported orientation.
        if (! m_nativeRunning && shouldRender()) {
            m_nativeRunning = true;
            nativeResume();
        }

        if (!shouldRender()) {
            // Fall back to a plain clear when GL11 is not available
            if (gl instanceof GL11) {
                GL11 gl11 = (GL11)gl;
                // Backup clear color values
                float[] vals = new float[4];
                // The current clear color is saved so the black clear below does not change what
                // native code set.
                gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, vals, 0);
                // Clear the screen with black
                gl11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                gl11.glClear(GL10.GL_COLOR_BUFFER_BIT);
                // Restore backed up values
                gl11.glClearColor(vals[0], vals[1], vals[2], 1.0f);
            } else {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
            return;
        }

        // Covers the state after a failed init or a false result from nativeUpdate.
        if (!m_initialized || m_exitRequested)
            return;

        handleEvents();

        // A false result from nativeUpdate ends the app; m_exitRequested keeps later frames from
        // calling native code again.
        if (!nativeUpdate()) {
            m_exitRequested = true;
            m_app.finish();
        }
    }


    /***
     * Forwards the remote intents to the client. Called when
     * an intent triggers without creating a new instance of this activity.
     * @param intent the received intent
     */
    public void onNewIntent(final Intent intent) {
        // Only VIEW intents that were not replayed from the recent-apps history pass their URI to
        // native code; this runs on the GL thread, posted by the listener set up in the
        // constructor.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && !MyRenderer.isHistoryIntent(intent)) {
            Uri uri = intent.getData();
            if (uri != null)
                nativeLoadFromUrl(uri.toString());
        }
    }

    /**
     * Called by MySurfaceView after GLSurfaceView has paused its thread.
     */
    public void onPause()
    {
        // Stop the native part so that onDrawFrame doesn't run it in the background
        nativePause();
        m_nativeRunning = false;

        m_paused = true;
    }

    /**
     * Native code is not resumed here; the next onDrawFrame does that once shouldRender is true.
     */
    public void onResume()
    {
        m_paused = false;
        // Wait for focus again if focus events are delivered
        if (m_receivesFocusEvents) {
            m_waitForFocus = true;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // A square surface counts as portrait.
        if (width > height) {
            m_isLandscape = true;
        } else {
            m_isLandscape = false;
        }

        // Enters when init is still pending or the new orientation is allowed. Example: after init
        // with mask 1 (landscape only), a 720x1280 surface takes the else branch and pauses native
        // code.
        if (!m_initialized || ((!m_isLandscape && m_allowPortrait) || (m_isLandscape && m_allowLandscape))) {
            if (!m_exitRequested) {
                if (!m_initialized) {
                    // The app's private files directory is passed so native code can store its
                    // data there.
                    if (!nativeInit(width, height, m_app.getFilesDir().getAbsolutePath())) {
                        m_exitRequested = true;
                        m_app.finish();
                        return;
                    }

                    // Determine if portrait/landscape is allowed.
                    int orientations = nativeGetPossibleOrientations();
                    // Bits 1 and 4 allow landscape and bits 2 and 8 allow portrait; a mask of 6
                    // allows both.
                    if ((orientations & 1) != 0 || (orientations & 4) != 0)
                        m_allowLandscape = true;
                    if ((orientations & 2) != 0 || (orientations & 8) != 0)
                        m_allowPortrait = true;

                    m_initialized = true;
                }
            }

            // Still false here when init failed earlier and m_exitRequested is set, so no resize
            // is sent.
            if (m_initialized)
                nativeResize(width, height);
        }
        else {
            // Orientation not supported: pause the native part
            if (m_nativeRunning) {
                nativePause();
                m_nativeRunning = false;
            }
        }
    }

    public void onWindowFocusChanged (boolean hasFocus)
    {
        m_hasFocus = hasFocus;
        m_receivesFocusEvents = true;
    }

    public void openEmail(String to, String subject, String body) {
        Intent intent = createEmailIntent(to, subject, body);
        // canOpenEmail reports whether any activity can handle this kind of intent.
        m_app.startActivity(intent);
    }

    public InputStream openFile(String filename)
    {
        // Returns null when the asset cannot be opened; the caller owns and must close the
        // returned stream.
        InputStream stream;
        try {
            stream = m_app.getAssets().open(filename);
        } catch(IOException e) {
            stream = null;
        }
        return stream;
    }

    public void openURL(String url)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no activity handles the URL the request is silently dropped.
            m_app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Tries the compressed asset first and falls back to the plain name on IOException; returns
     * null if both fail. Example: "level.dat" tries "level.dat.zip", then "level.dat".
     */
    public byte[] readFile(String filename) {
        String zipFilename = filename;

        // Names shorter than four characters give a negative offset, so regionMatches returns
        // false and ".zip" is appended.
        if (! filename.regionMatches(filename.length() - 4, ".zip", 0, 4))
            zipFilename += ".zip";

        byte[] ret = null;
        try {
            ret = readFileCompressed(zipFilename);
        } catch (IOException e) {
            try {
                ret = readFileUncompressed(filename);
            } catch (IOException e1) {
            }
        }

        return ret;
    }

    /**
     * Only the first entry of the archive is read, in 512 KiB chunks, into a buffer that starts at
     * 1 MiB and grows as needed.
     */
    public byte[] readFileCompressed(String filename)
        throws IOException {
        InputStream stream = m_app.getAssets().open(filename);
        ZipInputStream ins = new ZipInputStream(stream);
        try {
            ins.getNextEntry();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 1024);
            byte[] b = new byte[512 * 1024];
            int n;
            while ((n = ins.read(b, 0, 512*1024)) != -1) {
                bos.write(b, 0, n);
            }
            return bos.toByteArray();
        } finally {
            // Closing the ZipInputStream also closes the asset stream it wraps.
            ins.close();
        }
    }

    public byte[] readFileUncompressed(String filename)
        throws IOException {
        InputStream stream = m_app.getAssets().open(filename);
        try {
            // The buffer is sized from what available() reports when the asset is opened, and it
            // is filled with a single read call.
            byte [] buffer = new byte[stream.available()];
            stream.read(buffer);
            return buffer;
        } finally {
            stream.close();
        }
    }

    /**
     * Left empty because init needs the surface size, which only onSurfaceChanged supplies.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    public MyRenderer(Context context)
    {
        // The context must be an App, or this cast throws ClassCastException.
        m_app = (App) context;
        m_keyguardManager = (KeyguardManager) m_app.getSystemService(Context.KEYGUARD_SERVICE);
    
        m_app.registerActivityListener(new IActivityListener() {
            @Override
            public void onDestroy()
            {
            }

            @Override
            public void onNewIntent(final Intent intent)
            {
                // Moves the intent onto the GL thread so that nativeLoadFromUrl runs on the same
                // thread as the other native calls.
                m_app.runOnGLThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        MyRenderer.this.onNewIntent(intent);
                    }
                });
            }

            @Override
            public void onPause()
            {
            }

            @Override
            public void onResume()
            {
            }
        });

        m_androidId = Settings.Secure.getString(m_app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void showAlert(long id, long timeout, int flags, String title, String bodyText, String firstButton, String secondButton, String thirdButton) {
        // The dialog is built and shown on the UI thread; the id, timeout and flags are passed to
        // AlertDialogTask unchanged.
        m_app.runOnUiThread(new AlertDialogTask(m_app, id, timeout, flags, title, bodyText, firstButton, secondButton, thirdButton));
    }
}
