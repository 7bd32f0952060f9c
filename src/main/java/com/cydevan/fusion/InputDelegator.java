/*
 * Subclasses map a MotionEvent to the up, down and move codes and pass each touch to queueTouch.
 * queueTouch appends to the list taken from either renderer kind, holding that list's own lock for
 * each add.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Turns the touches a surface view receives into touch events on its renderer's queue.
 */
public abstract class InputDelegator
{
	protected static final int TOUCH_UP = 0;
	protected static final int TOUCH_DOWN = 1;
	protected static final int TOUCH_MOVE = 2;

	private final ArrayList<MyInputEvent> m_queue;

	protected InputDelegator(MyRenderer renderer)
	{
		// The list is shared, not copied: events added here go straight onto the renderer's queue.
		m_queue = renderer.m_queue;
	}

	protected InputDelegator(MyLegacyRenderer renderer)
	{
		m_queue = renderer.m_queue;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	protected void queueTouch(int event, float x, float y, int index)
	{
		synchronized (m_queue) {
			m_queue.add(new MyInputEvent(event, x, y, index));
		}
	}
}
