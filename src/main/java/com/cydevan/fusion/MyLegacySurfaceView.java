/*
 * A full-screen GL view that requests client version 2 and renders with a MyLegacyRenderer.
 * Touches go to a multi-touch delegator, or to a single-touch one if creating the multi-touch one
 * throws.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.view.MotionEvent;

public class MyLegacySurfaceView extends GLSurfaceView {

	public MyLegacyRenderer m_renderer;
	public InputDelegator m_inputDelegator;
	
	public MyLegacySurfaceView(Context context) {
		super(context);	
		this.setEGLContextClientVersion(2);
		this.setEGLConfigChooser(false);
		m_renderer = new MyLegacyRenderer(context);
		this.setRenderer(m_renderer);
		
		try {
			m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
		}
		catch (Throwable t) {
			m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_inputDelegator.onTouchEvent(event);
	}	
}
