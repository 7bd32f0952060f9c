package com.cydevan.fusion;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The legacy GL view, built on the platform's view and GL thread. Its renderer also hears of
 * pause, resume, window focus, and the loss of the GL context it set up. The view keeps that
 * context across a pause where the platform allows, so an ordinary pause is no context loss.
 * The view is the platform renderer itself: the GL thread calls it and it passes each call on.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView implements android.opengl.GLSurfaceView.Renderer
{
	public interface Renderer extends android.opengl.GLSurfaceView.Renderer
	{
		void onContextLost();
		void onPause();
		void onResume();
		void onWindowFocusChanged(boolean hasFocus);
	}

	/**
	 * Set by setRenderer before any pause, resume or focus change comes, as those calls do not
	 * check it for null.
	 */
	private Renderer m_renderer;
	private boolean  m_contextCreated = false;

	public GLSurfaceView(Context context)
	{
		super(context);
		// With the context kept, a plain pause and resume does not call onSurfaceCreated again,
		// which is what lets onSurfaceCreated treat a second call as a loss.
		setPreserveEGLContextOnPause(true);
	}

	public void setRenderer(Renderer renderer)
	{
		m_renderer = renderer;
		// The platform drives this view, so every GL callback passes through here before the
		// engine's renderer.
		super.setRenderer(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		m_renderer.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		m_renderer.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		m_renderer.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The GL thread creates the surface again only when the context it had was lost.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// The first call only sets up. A later one means the context was made again, and the
		// renderer hears of the loss before it sets up anew.
		if (m_contextCreated)
			m_renderer.onContextLost();
		m_contextCreated = true;
		m_renderer.onSurfaceCreated(gl, config);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		m_renderer.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		m_renderer.onDrawFrame(gl);
	}
}
