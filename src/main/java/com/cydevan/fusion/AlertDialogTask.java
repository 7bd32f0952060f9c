package com.cydevan.fusion;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the engine's alert on the UI thread: a title, a body and a button for each button string
 * that isn't empty. The button pressed (0, 1 or 2 for the first, second or third string) goes
 * back to the engine on the GL thread, with the alert's ids and flags as they came.
 */
public class AlertDialogTask implements Runnable
{
	private final App    m_app;
	private final long   m_id;
	private final long   m_timeout;
	private final int    m_flags;
	private final String m_title;
	private final String m_bodyText;
	private final String m_firstButton;
	private final String m_secondButton;
	private final String m_thirdButton;

	public AlertDialogTask(App app, long id, long timeout, int flags, String title, String bodyText, String firstButton, String secondButton, String thirdButton)
	{
		m_app = app;
		m_id = id;
		m_timeout = timeout;
		m_flags = flags;
		m_title = title;
		m_bodyText = bodyText;
		m_firstButton = firstButton;
		m_secondButton = secondButton;
		m_thirdButton = thirdButton;
	}

	public native void nativeAlertResult(long id, long timeout, int flags, int button);

	@Override
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_app);
		builder.setTitle(m_title);
		builder.setMessage(m_bodyText);
		// Not cancelable, so back or an outside touch cannot close the alert; a button press is
		// the only way out, and each one reports to the engine.
		builder.setCancelable(false);
		if (hasText(m_firstButton))
			builder.setPositiveButton(m_firstButton, reportButton(0));
		if (hasText(m_secondButton))
			builder.setNeutralButton(m_secondButton, reportButton(1));
		if (hasText(m_thirdButton))
			builder.setNegativeButton(m_thirdButton, reportButton(2));
		builder.show();
	}

	private static boolean hasText(String text)
	{
		return text != null && text.length() > 0;
	}

	/**
	 * The engine gets the string's position (0, 1 or 2), never the platform's which value, so a
	 * button keeps its number whichever dialog slot holds it.
	 */
	private DialogInterface.OnClickListener reportButton(final int button)
	{
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// onClick runs on the UI thread; the result is posted so the native call is made
				// on the GL thread, on its next frame.
				m_app.runOnGLThread(new Runnable() {
					@Override
					public void run()
					{
						nativeAlertResult(m_id, m_timeout, m_flags, button);
					}
				});
			}
		};
	}
}
