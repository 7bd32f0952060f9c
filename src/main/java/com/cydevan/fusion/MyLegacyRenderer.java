/*
 * Drives a native game from the GL thread. onSurfaceChanged initializes the native side once and
 * learns which orientations it allows. Each onDrawFrame then resumes native code if needed, drains
 * queued input and Runnables into it and advances it with nativeUpdate. Drawing proceeds only
 * while initialized, unpaused, in an allowed orientation and with the keyguard not restricting
 * input; otherwise the frame is cleared to black. The other public methods wrap platform services
 * such as assets, URLs, email, alerts, text input and the device id.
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

public class MyLegacyRenderer implements GLSurfaceView.Renderer {

	public App                        m_app;

	public boolean                    m_exitRequested = false;
	public boolean                    m_initialized = false;
	/**
	 * Filled from other threads and emptied by handleEvents on the GL thread; both sides lock the
	 * list.
	 */
	public ArrayList<MyInputEvent> 	  m_queue = new ArrayList<MyInputEvent>();
	public ArrayList<Runnable>        m_runnableQueue = new ArrayList<Runnable>();
	
	private boolean                   m_paused = false;
	/**
	 * True between a nativeResume and the next nativePause, so each transition issues each call
	 * once.
	 */
	private boolean					  m_nativeRunning = false;
	private final KeyguardManager     m_keyguardManager;
	private boolean                   m_hasFocus = true;
	private boolean                   m_waitForFocus = false;
	private boolean                   m_isLandscape = false;
	private boolean                   m_allowLandscape = false;
	private boolean                   m_allowPortrait = false;
	private boolean 				  m_receivesFocusEvents = false;
	private String                    m_androidId = null;

	public MyLegacyRenderer(Context context)
	{
		super();

		// The context must be the App activity, or this cast throws.
		m_app = (App) context;
		m_keyguardManager = (KeyguardManager) m_app.getSystemService(Context.KEYGUARD_SERVICE);
		
		// Only new intents are acted on; they are re-posted to the GL thread so nativeLoadFromUrl
		// runs there.
		m_app.registerActivityListener( new IActivityListener() {

			@Override
			public void onDestroy() {
			}

			@Override
			public void onNewIntent(final Intent intent) {
				m_app.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						MyLegacyRenderer.this.onNewIntent(intent);					
					}
				});
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onResume() {
			}
		});
		
		// Get the android id from the Settings.
		m_androidId = Settings.Secure.getString(
				m_app.getContentResolver(),
				Settings.Secure.ANDROID_ID); 		
	}

	private static Intent createEmailIntent(String recipient, String subject, String message)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

		return intent;
	}

	private static boolean isHistoryIntent(Intent intent)
	{
		int flags = intent.getFlags();

		if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
			return true;

		return false;
	}

	/**
	 * Example: once only landscape is allowed, a 1280x720 surface renders and a 720x1280 one does
	 * not, and no size renders while the lock screen restricts input.
	 */
	private boolean shouldRender()
	{
		boolean isLockedScreen = m_keyguardManager.inKeyguardRestrictedInputMode();

		if (m_initialized && !m_paused &&
				(    ((!m_isLandscape && m_allowPortrait) || (m_isLandscape && m_allowLandscape))
						&&  !isLockedScreen))
		{
			return true;
		}

		return false;
	}	  

	/**
	 * Builds an empty email intent only to count the activities that can handle it; one or more
	 * means true.
	 */
	public boolean canOpenEmail()
	{
		Intent intent = createEmailIntent("", "", "");

		PackageManager packageManager = App.getInstance().getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		Log.i("MyRenderer", list.size() + " activities support ACTION_SEND intents");

		return (list.size() >= 1);
	}

	/**
	 * getPackageInfo throwing NameNotFoundException is the only way this returns false.
	 */
	public boolean canOpenProgram(String packageName)
	{
		boolean isInstalled = true;
		PackageManager packageManager = App.getInstance().getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch ( final PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;		
	}

	public void enableTextInput(boolean enable) {
		if ( enable ) {
			m_app.runOnUiThread(new Runnable() {
				public void run() {
					m_app.enableTextInput(true);
				}
			});
		} else {
			m_app.runOnUiThread(new Runnable() {
				public void run() {
					m_app.enableTextInput(false);
				}
			});
		}
	}
	
	public String getUniqueId() {
		return (m_androidId == null) ? "" : m_androidId;
	}

	/**
	 * Events are dispatched in arrival order while the lock is held, so producers block until the
	 * batch ends. Enter and Delete are sent as newline and backspace characters. Event classes
	 * other than 0 and 1 are dropped when the queue is cleared.
	 */
	public void handleEvents() {

		synchronized (m_queue) {
			for (int i = 0; i < m_queue.size(); ++i) {
				MyInputEvent event = m_queue.get(i);

				switch (event.m_eventClass) {
				case 1:
					nativeInput(event.m_event, event.m_x, event.m_y, event.m_index);
					break;

				case 0:
					int unicode = event.m_unicodeChar;

					if (event.m_keyCode == KeyEvent.KEYCODE_ENTER) {
						unicode = '\n';
					} else if (event.m_keyCode == KeyEvent.KEYCODE_DEL) {
						unicode = '\b';
					}
					nativeKeyInput(event.m_keyCode,  event.m_event, unicode);
					
					break;

				default:
					break;
				}
			}

			m_queue.clear();
		}

		// Tasks are copied and cleared under the lock and run outside it, so a task can call
		// runOnGLThread without deadlock; what it posts runs on a later frame.
		Runnable[] queue;

		synchronized (m_runnableQueue) {
			queue = new Runnable[m_runnableQueue.size()];
			m_runnableQueue.toArray(queue);
			m_runnableQueue.clear();
		}

		for (int j = 0; j < queue.length; j++)
			queue[j].run();
	}

	public boolean isSilentProfile() {
		AudioManager audioManager = (AudioManager) this.m_app.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}	

	public native void	nativeDeinit();
	public native int	nativeGetPossibleOrientations();
	public native boolean nativeInit(int width, int height, String filesDir);
	public native void nativeInput(int inputEvent, float x, float y, int finger);
	public native void nativeKeyInput(int keyCode, int action, int unicodeChar);
	public native void	nativeLoadFromUrl(String url);
	public native void	nativePause();
	public native boolean nativeResize(int wndWidth, int wndHeight);
	public native void	nativeResume();
	public native boolean nativeUpdate();


	
	/**
	 * Marks the renderer uninitialized before native teardown so onDrawFrame stops calling native
	 * update, then finishes the activity.
	 */
	@Override
	public void onContextLost()
	{
		m_initialized = false;
		
		nativeDeinit();
		m_app.finish();		  
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!m_nativeRunning && shouldRender())
		{
			m_nativeRunning = true;
			nativeResume();
		}
		
	    if (!shouldRender())
	    {
	    	// Clears to opaque black. With GL11 the previous clear color is read back and
	    	// restored, with its alpha forced to 1.
	    	if (gl instanceof GL11)
	    	{
	    		float[] color = new float[4];
	    		GL11 gl11 = (GL11)gl;
	    		gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, color, 0);
	    		gl11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    		gl11.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    		gl11.glClearColor(color[0], color[1], color[2], 1.0f);	    		
	    	}
	    	else
	    		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    	
	        return;
	    }
	    
	    // nativeUpdate returning false ends the game: m_exitRequested stops further updates and
	    // the activity finishes.
	    if (m_initialized && !m_exitRequested)
	    {
	        handleEvents();
	        if (nativeUpdate() == false)
	        {
	            m_exitRequested = true;
	            m_app.finish();
	        }
	    }
	}


	public void onNewIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && isHistoryIntent(intent) == false)
		{
			Uri uri = intent.getData();

			if (uri != null)
				nativeLoadFromUrl(uri.toString());
		}
	}

	@Override
	public void onPause() {
		this.nativePause();
		m_nativeRunning = false;
		this.m_paused = true;
	}

	/**
	 * nativeResume is deferred to the next onDrawFrame that passes shouldRender.
	 */
	@Override
	public void onResume() {
		this.m_paused = false;
		if (m_receivesFocusEvents)
			m_waitForFocus = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int wndWidth, int wndHeight) {
		// Equal sides count as portrait, e.g. 800x800.
		if (wndWidth > wndHeight)           
			m_isLandscape = true;
		else
			m_isLandscape = false;	    

		// The first call initializes in any orientation, since the allowed ones are known only
		// after native init. Later calls resize only in an allowed orientation, and otherwise
		// pause native code.
		if (!m_initialized ||  (          ((!m_isLandscape && m_allowPortrait)|| (m_isLandscape && m_allowLandscape))
		) )
		{
			if (!m_exitRequested) {
				if (!m_initialized) {												
					// A failed init sets m_exitRequested so later surface changes do not retry,
					// and finishes the activity.
					if (!nativeInit(wndWidth, wndHeight, this.m_app.getFilesDir().getAbsolutePath())) {
						m_exitRequested = true;
						m_app.finish();
						return;
					}


					// Example: a mask of 5 sets bits 1 and 4, allowing landscape only; 10 allows
					// portrait only; 15 allows both. With none of bits 1, 2, 4 or 8 set,
					// shouldRender stays false.
					int orientations = nativeGetPossibleOrientations();

					if (((orientations & 1) != 0) || ((orientations & 4) != 0))
						m_allowLandscape = true;
					if (((orientations & 2) != 0) || ((orientations & 8) != 0))
						m_allowPortrait = true;

					m_initialized = true;
				}
			}
			if (m_initialized) {
				nativeResize(wndWidth, wndHeight);
			}
		}
		else
		{
			if (m_nativeRunning)
			{
				nativePause();
				m_nativeRunning = false;
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		m_hasFocus = hasFocus;	
		m_receivesFocusEvents = true;
	}

	public void openEmail(String recipient, String subject, String message)
	{
		Intent intent = createEmailIntent(recipient, subject, message); 

		m_app.startActivity(intent);
	}

	/**
	 * Returns null if the asset cannot be opened; otherwise the caller owns the stream.
	 */
	public InputStream openFile(String filename) {
		InputStream res = null;
		try { 
			res = m_app.getAssets().open(filename);
		} catch (IOException e) {

		}
		return res;
	}

	public void openURL(String url)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			m_app.startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Example: level.bin tries level.bin.zip first, then level.bin, and null is returned if both
	 * throw. data.zip is tried compressed, then read raw. Names shorter than four characters make
	 * regionMatches false, so .zip is appended.
	 */
	public byte[] readFile(String filename)
	{
		byte[] res = null;

		// try to read the compressed resource
		String compressedName = filename;
		if (filename.regionMatches(filename.length() - 4, ".zip", 0, 4) == false)
			compressedName += ".zip"; 

		try {
			res = readFileCompressed(compressedName);
		} catch (IOException e) {
			try {
				res = readFileUncompressed(filename);
			} catch (IOException e2) {
			}
		}

		return res;
	}

	/**
	 * Only the first archive entry is read, all into memory. Closing the ZipInputStream also
	 * closes the asset stream.
	 */
	public byte[] readFileCompressed(String filename) throws IOException {
		ZipInputStream in = new ZipInputStream(m_app.getAssets().open(filename));
		try {
			in.getNextEntry();
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 1024);
			byte[] buffer = new byte[1024 * 512];
			int count = 0;

			while ((count = in.read(buffer, 0, buffer.length)) != -1)
				out.write(buffer, 0, count);

			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public byte[] readFileUncompressed(String filename) throws IOException {
		InputStream is = m_app.getAssets().open(filename);
		try {
			byte[] res = new byte[is.available()];
			is.read(res);
			return res;
		} finally {
			is.close();
		}
	}

	/**
	 * Runs on the UI thread via runOnUiThread, so this returns before the dialog shows.
	 */
	public void showAlert(long id, long timeout, int flags, String title, String bodyText, String firstButton, String secondButton, String thirdButton)
	{ 
		AlertDialogTask task = new AlertDialogTask(m_app, id, timeout, flags, title, bodyText, firstButton, secondButton, thirdButton);
		m_app.runOnUiThread(task);
	}
}
