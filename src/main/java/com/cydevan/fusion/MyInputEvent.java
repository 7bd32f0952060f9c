package com.cydevan.fusion;

/**
 * One input event queued on the UI thread for the renderer's handleEvents: a key (class 0) or a
 * touch (class 1). m_event is 1 for down and 0 for up, and 2 for a touch that moves.
 */
public class MyInputEvent
{
	public int   m_eventClass;
	public int   m_event;
	public int   m_keyCode;
	public int   m_unicodeChar;
	public float m_x;
	public float m_y;
	public int   m_index;

	public MyInputEvent(int event, int keyCode, int unicodeChar)
	{
		// A key leaves x, y and index at zero; a touch leaves the key fields at zero.
		m_eventClass = 0;
		m_event = event;
		m_keyCode = keyCode;
		m_unicodeChar = unicodeChar;
	}

	/**
	 * index is the pointer id, or 0 from the single-touch delegator.
	 */
	public MyInputEvent(int event, float x, float y, int index)
	{
		m_eventClass = 1;
		m_event = event;
		m_x = x;
		m_y = y;
		m_index = index;
	}
}
