/*
 * Callbacks App forwards from its destroy, new-intent, pause and resume events.
 */
package com.cydevan.fusion;

import android.content.Intent;

public interface IActivityListener
{
	void onDestroy();
	void onNewIntent(Intent intent);
	void onPause();
	void onResume();
}
