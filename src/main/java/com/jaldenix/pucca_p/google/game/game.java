/*
 * Boots the game: loads native libraries, passes the data directory and package name to native
 * code, initializes NativeCall, then inflates the layout and links its GL view to the text field;
 * lifecycle pauses and resumes reach that view.
 */
package com.jaldenix.pucca_p.google.game;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.jaldenix.NLib.GLSurfaceView;
import com.jaldenix.NLib.NativeCall;

import org.cocos2dx.lib.Cocos2dxActivity;

public class game extends Cocos2dxActivity{
	private GLSurfaceView mGLView;

	 @Override 
	 protected void onCreate(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);

	        String	pkgName =getApplication().getPackageName();
	        // Typically "/data/data/com.jaldenix.pucca_p.google.game/", ending with a slash.
	        String exDir	=	Environment.getDataDirectory() + "/data/" + pkgName + "/";
	        
	        Log.d("JaldenixDebug" , "release library loading......" );
	        // The game's native library is named after the last segment of the package name
	        String strLibrary	=	pkgName.substring(pkgName.lastIndexOf(".") + 1);
	        System.loadLibrary("cocos2d");
	        System.loadLibrary("nlib_release");
	        // For this package the segment is "game", so Android loads libgame.so.
	        System.loadLibrary(strLibrary);
	        m_Activity				=	this;
	        setPackgeName(exDir , pkgName );
	        NativeCall.initialize(m_Activity);
	        
	        setContentView(R.layout.nlib_layout);
	        
            // findViewById only finds these views once setContentView has run; onPause and
            // onResume rely on mGLView being set here.
            mGLView = findViewById(R.id.nlib_gl_surfaceview);
            mGLView.setTextField(findViewById(R.id.textField));
	 } 
	 
	 @Override
	 public void onPause() {
		 super.onPause();
		 mGLView.onPause();
	 }
	 
	 @Override
	 public void onResume() {
		 super.onResume();
		 mGLView.onResume();
	 }
}
