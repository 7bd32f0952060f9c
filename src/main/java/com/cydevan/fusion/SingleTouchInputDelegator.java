/*
 * One pointer is queued, as pointer 0 at the first pointer's coordinates. Only ACTION_DOWN counts
 * as down, UP or CANCEL as up, and any other action, even a second finger going down, as a move.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

/**
 * Queues the first pointer only, as index 0.
 */
public class SingleTouchInputDelegator extends InputDelegator
{
	public SingleTouchInputDelegator(MyRenderer renderer)
	{
		super(renderer);
	}

	public SingleTouchInputDelegator(MyLegacyRenderer renderer)
	{
		super(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int touch = TOUCH_MOVE;
		if (action == MotionEvent.ACTION_DOWN)
			touch = TOUCH_DOWN;
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touch = TOUCH_UP;
		queueTouch(touch, event.getX(), event.getY(), 0);
		return true;
	}
}
