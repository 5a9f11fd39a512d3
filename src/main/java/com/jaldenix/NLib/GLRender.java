/*
 * Runs on the GL thread that GLSurfaceView drives. Every surface size change goes to
 * Native.initialize, and each frame first sleeps off what is left of the frame interval and then
 * calls Native.render.
 */
package com.jaldenix.NLib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the surface size to the engine and renders a frame each NativeCall.animationInterval.
 */
public class GLRender implements GLSurfaceView.Renderer {
	private long mLastFrame = 0;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Native.initialize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		// This is the interval minus the time since the last frame, in nanoseconds. With a 200 ms
		// interval and 50 ms gone, about 150 ms is left; it is divided down to the milliseconds
		// that Thread.sleep takes.
		long left = NativeCall.animationInterval - (System.nanoTime() - mLastFrame);
		if (left > 0) {
			try {
				// An interrupt only cuts the wait short, and the frame renders early.
				Thread.sleep(left / NativeCall.NANOSECONDSPERMINISECOND);
			} catch (InterruptedException e) {
			}
		}
		// The stamp is taken after the sleep, so render time counts against the next frame's
		// interval.
		mLastFrame = System.nanoTime();
		Native.render();
	}
}
