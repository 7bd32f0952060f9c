/*
 * Hosts a native game library in one Android activity. onCreate loads the library named by the
 * application_name string and fills the screen with either a MySurfaceView or, if that path
 * throws, a MyLegacySurfaceView. Key presses and posted Runnables reach the chosen view's renderer
 * through its two locked queues. Lifecycle callbacks are forwarded to every registered
 * IActivityListener, and the static instance lets other classes reach the running activity.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class App extends Activity
{
	/**
	 * Set in onCreate and not cleared in this class, so it refers to the most recently created
	 * activity.
	 */
	private static App instance = null;

	/**
	 * Guarded by locking the list itself; each callback iterates over a snapshot copy, so a
	 * listener may register or unregister during a callback.
	 */
	private ArrayList<IActivityListener> activityListeners = new ArrayList<IActivityListener>();

	/**
	 * After a successful onCreate exactly one of these two views is non-null, and the getters and
	 * lifecycle methods pick whichever is set.
	 */
	private MySurfaceView 	  glSurfaceView = null;
	private MyLegacySurfaceView  legacySurfaceView = null;

	public RelativeLayout     m_rootViewGroup;
	private TextInputView	  textInputView = null;

	public static App getInstance()
	{
		return instance;
	}

	/**
	 * Creates the TextInputView on first use and adds it to the root layout, so later calls only
	 * toggle it. It changes the view tree, so it belongs on the UI thread, and it needs
	 * m_rootViewGroup from onCreate.
	 */
	public void enableTextInput(boolean enable) {
		if (textInputView == null) {
			textInputView = new TextInputView(this);
			m_rootViewGroup.addView(textInputView);
		}
		textInputView.setTextInputEnabled(enable);
	}

	// Functions for accessing objects related to the glSurfaceView;
	protected ArrayList<MyInputEvent> getGLRendererQueue() {
		// Falls back to the legacy view whenever glSurfaceView is null, so a view must exist; the
		// key handlers check isOpenGLRendererAvailable first.
		return glSurfaceView != null ? glSurfaceView.m_renderer.m_queue : legacySurfaceView.m_renderer.m_queue;
	}
	
	protected ArrayList<Runnable> getGLRendererRunnableQueue() {
		return glSurfaceView != null ? glSurfaceView.m_renderer.m_runnableQueue : legacySurfaceView.m_renderer.m_runnableQueue;
	}
		
	protected boolean isOpenGLRendererAvailable() {
		return (glSurfaceView != null && glSurfaceView.m_renderer != null) || (legacySurfaceView != null && legacySurfaceView.m_renderer != null);
	}

	@Override
	public void onCreate(Bundle savedState)
	{
		// Runs before super.onCreate and before any renderer is built, so it records the launch
		// intent with setIntent and reaches only listeners already registered.
		if (this.getIntent() != null)
			this.onNewIntent(this.getIntent());

		instance = this;

		super.onCreate(savedState);
		Log.d("FUSION App", getString(R.string.application_name));
		System.loadLibrary(getString(R.string.application_name));
		
		m_rootViewGroup = new RelativeLayout(this);
		m_rootViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Any Throwable here, whether a failed method lookup, a failing MySurfaceView constructor
		// or shouldTerminate returning true, switches to the legacy view.
		try {
			// Get the method references
			@SuppressWarnings("rawtypes")
			java.lang.Class param[] = new java.lang.Class[1];
			param[0] = Boolean.TYPE;
	    	android.opengl.GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", param);
	    	Method shouldTerminate = 	   android.opengl.GLSurfaceView.class.getMethod("shouldTerminateEGLWhenPausing");

			// Attempt to create a GLSurface View.
			glSurfaceView = new MySurfaceView(this);

			// Check if this View has a support for multiple contexts.
			boolean bShouldTerminate = (Boolean)shouldTerminate.invoke(glSurfaceView);

			// If this View can not support multiple contexts, then throw an exception as there is no support for it.
			if (bShouldTerminate) {
				throw new Throwable("No support for multiple contexts.");
			} 
			else {
				legacySurfaceView = null;
				m_rootViewGroup.addView(glSurfaceView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}
		}
		catch (Throwable e) {
			// A MySurfaceView may already exist when the failure happens; clearing it leaves only
			// the legacy view referenced.
			glSurfaceView = null;
			legacySurfaceView = new MyLegacySurfaceView(this);
			m_rootViewGroup.addView(legacySurfaceView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}	
		
		setContentView(m_rootViewGroup);
	}


	// Provides a way to call super.onCreate directly
	public final void onCreateToSuperHack(Bundle savedState)
	{
		super.onCreate(savedState);
	}

	protected void onDestroy()
	{
		// Listeners run after Activity.onDestroy, then the whole process is killed, so nothing in
		// memory survives into the next launch.
		super.onDestroy();

		// make local copy
		IActivityListener[] listeners;

		synchronized(activityListeners)
		{
			listeners = new IActivityListener[activityListeners.size()];
			activityListeners.toArray(listeners);
		}

		for (int i = 0; i < listeners.length; i++)
			listeners[i].onDestroy();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// Provides a way to call super.onDestroy directly
	public final void onDestroyToSuperHack()
	{
		super.onDestroy();
	}

	/**
	 * Auto-repeats are not queued. Back and Menu return true so the system takes no default
	 * action; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		{   
			if (isOpenGLRendererAvailable() && event.getRepeatCount() == 0) {
				synchronized (this.getGLRendererQueue()) {
					this.getGLRendererQueue().add(new MyInputEvent(1, keyCode, event.getUnicodeChar()));
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Same as onKeyDown, but the queued MyInputEvent gets 0 where onKeyDown passes 1.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		{   
			if (isOpenGLRendererAvailable() && event.getRepeatCount() == 0) {
				synchronized (this.getGLRendererQueue()) {
					this.getGLRendererQueue().add(new MyInputEvent(0, keyCode, event.getUnicodeChar()));
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public void onNewIntent(Intent intent)
	{
		this.setIntent(intent);
		// make local copy
		IActivityListener[] listeners;

		synchronized(activityListeners)
		{
			listeners = new IActivityListener[activityListeners.size()];
			activityListeners.toArray(listeners);
		}

		for (int i = 0; i < listeners.length; i++)
			listeners[i].onNewIntent(intent);
	}

	/**
	 * The view is paused before listeners hear of it; onResume runs listeners first and resumes
	 * the view last.
	 */
	protected void onPause()
	{
		super.onPause();

		if (glSurfaceView != null)
			glSurfaceView.onPause();
		else
			legacySurfaceView.onPause();

		// make local copy
		IActivityListener[] listeners;

		synchronized(activityListeners)
		{
			listeners = new IActivityListener[activityListeners.size()];
			activityListeners.toArray(listeners);
		}

		for (int i = 0; i < listeners.length; i++)
			listeners[i].onPause();
	}

	// Provides a way to call super.onPause directly
	public final void onPauseToSuperHack()
	{
		super.onPause();
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	protected void onResume()
	{
		super.onResume();

		// make local copy
		IActivityListener[] listeners;

		synchronized(activityListeners)
		{
			listeners = new IActivityListener[activityListeners.size()];
			activityListeners.toArray(listeners);
		}

		for (int i = 0; i < listeners.length; i++)
			listeners[i].onResume();
		
		if (glSurfaceView != null)
			glSurfaceView.onResume();
		else
			legacySurfaceView.onResume();
	}

	// Provides a way to call super.onResume directly
	public final void onResumeToSuperHack()
	{
		super.onResume();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Null is ignored. A listener added twice gets each callback twice, and unregister removes one
	 * occurrence.
	 */
	public void registerActivityListener(IActivityListener listener)
	{
		if (listener != null)
		{
			synchronized (activityListeners)
			{
				activityListeners.add(listener);
			}
		}
	}

	public void runOnGLThread(Runnable task) {
		synchronized (this.getGLRendererRunnableQueue()) {
			this.getGLRendererRunnableQueue().add(task);
		}
	}

	public void unregisterActivityListener(IActivityListener listener)
	{
		synchronized (activityListeners)
		{
			activityListeners.remove(listener);
		}
	}
}
