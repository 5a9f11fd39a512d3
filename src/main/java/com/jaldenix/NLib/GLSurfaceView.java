/*
 * Hosts the GL rendering view. It turns touch events into calls on Native and shows or hides the
 * soft keyboard for a hidden text field when other threads ask. Construction installs a GLRender
 * renderer, records the instance in a static field and builds a Handler on the constructing
 * thread. NativeCall posts open and close requests through the static sendMessage, and
 * handleMessage applies them to the field given by setTextField. A shared static TextInputWraper
 * watches that field and forwards its text to native code, so an open request does nothing until
 * setTextField has supplied a field.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GLSurfaceView extends com.jaldenix.NLib.ogl.GLSurfaceView 
{
	/**
	 * Bound to the Looper of the thread that runs initView, so messages posted from any thread are
	 * handled on that thread.
	 */
	Handler				handler;
	
	GLRender			mRenderer;

	private TextView	mTextField;	
	/**
	 * Set by every initView call, so getInstance and sendMessage reach the most recently
	 * constructed view; both need at least one view constructed first, otherwise surfaceView is
	 * null.
	 */
	private static GLSurfaceView	surfaceView;
	/**
	 * Replaced on each initView; setTextField registers whichever instance is current at that
	 * moment.
	 */
	private static TextInputWraper	textInputWraper;
	
	public GLSurfaceView(Context context) 
    {
        super(context);
        
        initView(context);
    }

    public GLSurfaceView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        initView(context);
    }
    
    public void initView(Context context) 
    {
    	mRenderer		= new GLRender();
        setRenderer(mRenderer);
	    surfaceView		= this;
        textInputWraper	= new TextInputWraper();
	    
        handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				InputMethodManager imm = null;
				switch (msg.what) 
				{
				case InfoInterface.HANDLER_OPEN_IME_KEYBOARD:
		        	
		        	if (mTextField == null)
		        		break;
		        	
		        	if(mTextField.requestFocus())
		        	{
			        	TextFiledOption option= (TextFiledOption) msg.obj;			        	
	
			           	// The listener is detached before the text is cleared and the preset text
			           	// appended, so neither change is reported to native code; only edits made
			           	// after addTextChangedListener are.
			           	mTextField.removeTextChangedListener(textInputWraper);
			           	mTextField.setText("");
			        	mTextField.setInputType(option.inputType);
			        	mTextField.setMaxLines(option.maxLine);
			        	mTextField.setImeOptions(option.imeOption);

			        	mTextField.append(option.text);			        	
			        	
			        	// The wrapper receives the field and the length cap before it is attached,
			        	// because afterTextChanged truncates against mMaxLength.
			        	textInputWraper.setTextFiled(mTextField, option.maxLength);
			        	mTextField.addTextChangedListener(textInputWraper);

		        		imm = (InputMethodManager) surfaceView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        		imm.showSoftInput(mTextField, 0);
		        	}
					break;
				case InfoInterface.HANDLER_CLOSE_IME_KEYBOARD:
		        	if (mTextField != null)
		        	{
		        		// Detaching first means text changes made while the keyboard closes no
		        		// longer reach native code.
		        		mTextField.removeTextChangedListener(textInputWraper);
		        		imm = (InputMethodManager) surfaceView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        		imm.hideSoftInputFromWindow(mTextField.getWindowToken(), 0);
		        	}
					break;					
				}
			}
		};
    }
    
    static public GLSurfaceView getInstance() {
    	return surfaceView;
    }
    
    static public void sendMessage(Message msg) {
    	surfaceView.handler.sendMessage(msg);
    }
    
    public void setTextField(TextView view) {
    	mTextField  = view;
    	
    	if(mTextField != null && textInputWraper  != null) {
        	// The cast requires the field's layout params to be LinearLayout.LayoutParams; a
        	// height of 0 keeps it out of sight while it can still take focus and input.
        	LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mTextField.getLayoutParams(); //取得 LinearLayout 對象
            
        	linearParams.height			= 0;
        	mTextField.setLayoutParams(linearParams); //使设置好的 布局参数应用到控件 
        	mTextField.setOnEditorActionListener(textInputWraper);
        	// Focus returns to this GL view once the field is wired up.
        	requestFocus();
    	}
    }
    
    public TextView getTextField() {return mTextField;}
    
    public boolean onTouchEvent(final MotionEvent event) {
		int count = event.getPointerCount();
		// Gestures with more than five pointers are dropped and reported as unhandled.
		if (count > 5) {
			return false;
		}
		
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		// Start of a drag gesture - contains information on the Pointer that
		// initiated the gesture
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				// The pointer index comes from the action's index bits. For ACTION_DOWN and
				// ACTION_UP the index is 0.
				int idx = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				// For a second finger at index 2 the action is 0x205, and shifting by
				// ACTION_POINTER_INDEX_SHIFT (8) gives 2.
				float x = event.getX(idx);
				float y = event.getY(idx);
				// count is the pointer total, which still includes the pointer going down here or
				// going up below.
				Native.touchesBegin(count, idx, x, y);
			}
			break;
	
		// Pointer up
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			int idx = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			float x = event.getX(idx);
			float y = event.getY(idx);
			Native.touchesEnd(count, idx, x, y);
		}
		break;
		
		// A change has happened during a drag
		case MotionEvent.ACTION_MOVE : {
			// Move and cancel events carry every active pointer, so all coordinates are sent in
			// index order as two parallel arrays.
			float x[] = new float[count];
			float y[] = new float[count];
			for(int i=0;i<count;i++) {
				x[i] = event.getX(i);
				y[i] = event.getY(i);
			}
			Native.touchesMoveArray(count, x, y);
		}
		break;
		
		case MotionEvent.ACTION_CANCEL: {
			float x[] = new float[count];
			float y[] = new float[count];
			for(int i=0;i<count;i++) {
				x[i] = event.getX(i);
				y[i] = event.getY(i);
			}
			Native.touchesCancelArray(count, x, y);
		}
		}
		// Every event with five or fewer pointers is consumed, including action types not matched
		// above.
		return true;
}
}
