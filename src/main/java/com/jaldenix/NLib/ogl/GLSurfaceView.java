/*
 * Native.onPause and Native.onResume run on the GL thread through queueEvent, not on the UI thread
 * that calls onPause and onResume.
 */
package com.jaldenix.NLib.ogl;

import android.content.Context;
import android.opengl.EGL14;
import android.util.AttributeSet;

import com.jaldenix.NLib.Native;

/**
 * GL view that pauses and resumes the engine with itself, and lets the engine swap the buffers.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public GLSurfaceView(Context context) {
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called on the GL thread: swaps the EGL surface that is current there.
	 */
	public void swap() {
		EGL14.eglSwapBuffers(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
	}

	@Override
	public void onPause() {
		// The pause is queued before super.onPause stops the GL thread, and the resume after
		// super.onResume restarts it. That way the engine hears each call on a running GL thread.
		queueEvent(new Runnable() {
			public void run() {
				Native.onPause();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		queueEvent(new Runnable() {
			public void run() {
				Native.onResume();
			}
		});
	}
}
