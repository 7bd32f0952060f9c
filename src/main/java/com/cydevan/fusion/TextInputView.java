package com.cydevan.fusion;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * The view that takes typed text for the engine. Enabled, it takes focus and shows the soft
 * keyboard. The text the keyboard commits, or composes and then finishes, goes to the activity as
 * key events, each character once, so it reaches the engine through App.onKeyDown and
 * App.onKeyUp like the hardware keys.
 */
public class TextInputView extends View
{
	public TextInputView(Context context)
	{
		super(context);
		setFocusable(true);
		// Without this, requestFocus fails in touch mode and the keyboard has no view to write to.
		setFocusableInTouchMode(true);
	}

	public void setTextInputEnabled(boolean enable)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (enable) {
			requestFocus();
			inputMethodManager.showSoftInput(this, 0);
		} else {
			// Hidden by window token, then focus is dropped so hasFocus reads false again.
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			clearFocus();
		}
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
		// Lets the input method treat this plain view as a text editor.
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		// No full-screen extract editor, so the game stays in view while the keyboard is up.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		// false: not a full editor, so the connection keeps its own Editable for the composing
		// text.
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition)
			{
				// The committed text takes the place of the composing text, and is sent as finished.
				setComposingText(text, newCursorPosition);
				return finishComposingText();
			}

			@Override
			public boolean finishComposingText()
			{
				Editable content = getEditable();
				KeyCharacterMap keyMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
				// Each character yields a down and an up event; getEvents can return null when a
				// character has no key on the virtual keyboard map.
				KeyEvent[] events = keyMap.getEvents(content.toString().toCharArray());
				// Cleared before the events go out, so a repeated finish sees empty text and
				// nothing is sent twice.
				content.clear();
				super.finishComposingText();
				if (events != null) {
					for (KeyEvent event : events)
						((Activity) getContext()).dispatchKeyEvent(event);
				}
				return true;
			}
		};
	}
}
