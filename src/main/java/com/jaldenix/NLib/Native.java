/*
 * Declares the JNI entry points into the native library: lifecycle and render calls, file paths
 * and version, touch and key input, text input and purchase results. All are static with no Java
 * body, so the library that implements them must be loaded before any call; otherwise the call
 * throws UnsatisfiedLinkError.
 */
package com.jaldenix.NLib;

public class Native
{
    public static native void initialize(int width, int height);
    public static native void render();
    public static native void finsh();
    public static native void setFullpaths(String fullpath, String writepath);
    
    public static native void onPause();
    public static native void onResume();
    public static native void setVersion(int nVersion);
    
    public static native void touchesBegin(int count, int i, float x, float y);
    public static native void touchesCancel(int count, int i, float x, float y);
    public static native void touchesEnd(int count, int i, float x, float y);
    public static native void	touchesMove(int count, int i, float x, float y);
    /**
     * The array variants take count coordinates, with x[i] and y[i] belonging to pointer i.
     */
    public static native void	touchesMoveArray(int count, float x[], float y[]);
    public static native void	touchesCancelArray(int count, float x[], float y[]);
    public static native void	keyBegin(int i);

	public static native void	inputText(int len, byte[] str); 
	
	public static native void itemChargeCancel(int step);
	public static native void itemChargeError(int step);
	public static native void itemChargeComplete();
	
}
