/*
 * Forwards the hidden text field's contents to native code as EUC-KR bytes, after cutting them to
 * the length set by setTextFiled. The two entry points split the work by input mode.
 * afterTextChanged reports every edit when the input method is not fullscreen, and onEditorAction
 * reports on an editor action only when it is, so each mode has a single reporting path. Both read
 * the field through GLSurfaceView.getInstance(), so a text field must be registered there first.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.UnsupportedEncodingException;

class TextInputWraper implements TextWatcher, OnEditorActionListener 
{
	TextView	mTextField;
	/**
	 * Stays 0 until the first setTextFiled call; while it is 0, onEditorAction cuts any text to
	 * empty.
	 */
	int			mMaxLength;
	
	private boolean isFullScreenEdit() {
		InputMethodManager imm = (InputMethodManager) GLSurfaceView.getInstance().getTextField().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}
	
	public void setTextFiled(TextView view, int length) 
	{
		mTextField	= view;
		mMaxLength	= length;
	}
	
	public void afterTextChanged(Editable s) 
	{
		if (!isFullScreenEdit())
		{
			String text = s.toString();
			// Fires once the text exceeds the cap: with mMaxLength 10, 12 characters are cut to
			// the first 10.
			if(text.length() >= mMaxLength + 1 ) {
				// Detached during the rewrite so the setText and append calls do not re-enter
				// afterTextChanged.
				mTextField.removeTextChangedListener(this);
				
				text	= text.substring(0, mMaxLength);
				mTextField.setText("");
				mTextField.append(text);
				
				mTextField.addTextChangedListener(this);
			}
			
			try {
				byte[] bytes = text.getBytes("euc-kr");
				
				// The byte count, not the character count, is passed: in EUC-KR three Hangul
				// syllables become 6 bytes.
				Native.inputText(bytes.length, bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public void beforeTextChanged(CharSequence s, 
					int start, int count, int after) {		
	}
	
	public void onTextChanged(CharSequence s, 
					int start, int before, int count) {		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (GLSurfaceView.getInstance().getTextField() == v && isFullScreenEdit())
		{
			String text = v.getText().toString();
			if(text.length() >= mMaxLength + 1 ) {
				v.removeTextChangedListener(this);
				
				text	= text.substring(0, mMaxLength);
				v.setText("");
				v.append(text);
				
				v.addTextChangedListener(this);
			}
			
			try {
				byte[] bytes = text.getBytes("euc-kr");
				
				Native.inputText(bytes.length, bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
}
