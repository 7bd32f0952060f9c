/*
 * Provides a GLSurfaceView that asks for an OpenGL ES 2 context, owns a MyRenderer and sends
 * pause, resume and touch events to it.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MySurfaceView extends GLSurfaceView
{
    public MyRenderer m_renderer;
    public InputDelegator m_inputDelegator;

    public MySurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // false selects an EGL config without a depth buffer.
        setEGLConfigChooser(false);
        m_renderer = new MyRenderer(context);

        // Preserve the egl context when paused
        try {
            // Looked up by reflection, so where the method is missing the error is ignored and the
            // context may be lost on pause.
            Method method = GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", Boolean.TYPE);
            method.invoke(this, true);
        } catch (Throwable e) {}

        setRenderer(m_renderer);

        try {
            // Falls back to single-touch handling if building the multi-touch delegator throws.
            m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
        } catch (Throwable e) {
            m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        m_renderer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        m_renderer.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return m_inputDelegator.onTouchEvent(event);
    }
}
