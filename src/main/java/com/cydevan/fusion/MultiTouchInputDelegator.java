package com.cydevan.fusion;

import android.view.MotionEvent;

/**
 * Queues every pointer of a touch under its own pointer id. The pointer that goes down or up is
 * queued as such, the others as moves.
 */
public class MultiTouchInputDelegator extends InputDelegator
{
	public MultiTouchInputDelegator(MyRenderer renderer)
	{
		super(renderer);
	}

	public MultiTouchInputDelegator(MyLegacyRenderer renderer)
	{
		super(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		int actionIndex = event.getActionIndex();

		for (int i = 0; i < event.getPointerCount(); i++) {
			int touch = TOUCH_MOVE;
			// A cancel ends every pointer at once, so each one is queued as up.
			if (action == MotionEvent.ACTION_CANCEL)
				touch = TOUCH_UP;
			else if (i == actionIndex && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN))
				touch = TOUCH_DOWN;
			else if (i == actionIndex && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP))
				touch = TOUCH_UP;
			// The pointer id stays the same while the finger is down, unlike its index in the
			// event; the second finger of a touch is queued as 1.
			queueTouch(touch, event.getX(i), event.getY(i), event.getPointerId(i));
		}
		// Always consumed, so this view keeps getting the moves and ups that follow.
		return true;
	}
}
