/*
 * Builds the game activity with Robolectric and checks what reaches the engine through
 * ShadowNative. ShadowNative records native calls by name with their arguments and is cleared
 * before each build. Tests drive the activity, its GL view, its text field and NativeCall's entry
 * points, then read the recorded calls. heard returns calls in the order they were made, so get(0)
 * is the first. Work posted to the main looper needs idle before asserting, and calls made on the
 * GL thread need await.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jaldenix.pucca_p.google.game.R;
import com.jaldenix.pucca_p.google.game.game;

import java.time.Clock;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.ShadowNative;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<game> controller;
	game g;
	GLSurfaceView view;
	EditText field;

	@Before
	public void start() {
		ShadowNative.reset();
		// setup runs create, start and resume, so the paths, the version and the first onResume
		// reach the engine here.
		controller = Robolectric.buildActivity(game.class).setup();
		g = controller.get();
		// GLSurfaceView here is the com.jaldenix.NLib class, not the view in the ogl package.
		view = g.findViewById(R.id.nlib_gl_surfaceview);
		field = g.findViewById(R.id.textField);
	}

	static List<Object[]> heard(String name) {
		return ShadowNative.calls(name);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for calls that reach the engine from another thread. */
	static void await(String name, int count) throws InterruptedException {
		// Polls up to 100 times with 50 ms sleeps, about five seconds in all. It then asserts the
		// exact count, so extra calls fail the test as well.
		for (int i = 0; i < 100 && heard(name).size() < count; i++)
			Thread.sleep(50);
		assertEquals(count, heard(name).size());
	}

	@Test
	public void startHandsTheEngineItsPathsAndShowsTheView() {
		String pkg = "com.jaldenix.pucca_p.google.game";
		// The write path is the data directory, then /data/, then the package name, then a
		// trailing slash.
		assertArrayEquals(new Object[] { g.getApplicationInfo().sourceDir,
				Environment.getDataDirectory() + "/data/" + pkg + "/" }, heard("setFullpaths").get(0));
		// The engine gets the package's versionCode, which is 1 here.
		assertArrayEquals(new Object[] { 1 }, heard("setVersion").get(0));
		assertSame(view, GLSurfaceView.getInstance());
		assertSame(field, view.getTextField());
		// The text field is kept at zero height; it holds typed text for the engine without taking
		// space on screen.
		assertEquals(0, field.getLayoutParams().height);
	}

	@Test
	public void rendererInitializesAndPacesFrames() {
		// The renderer is called directly with a null GL, since it uses only the size.
		view.mRenderer.onSurfaceChanged(null, 800, 480);
		assertArrayEquals(new Object[] { 800, 480 }, heard("initialize").get(0));

		// At 0.2 s per frame, the second frame must sleep most of the interval after the first one
		// stamped its time. Two frames therefore take at least 190 ms, which leaves slack for the
		// millisecond truncation.
		NativeCall.setAnimationInterval(0.2);
		long begin = Clock.systemUTC().millis();
		view.mRenderer.onDrawFrame(null);
		view.mRenderer.onDrawFrame(null);
		assertTrue(Clock.systemUTC().millis() - begin >= 190);
		assertEquals(2, heard("render").size());
		// Must return without throwing when called from the test thread.
		NativeCall.glSwap();
	}

	@Test
	public void pauseAndResumeReachTheEngine() throws InterruptedException {
		// The first onResume comes from setup's resume.
		await("onResume", 1);
		controller.pause();
		await("onPause", 1);
		controller.resume();
		await("onResume", 2);
	}

	@Test
	public void touchesReachTheEngine() {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 30, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_CANCEL, 30, 40, 0));
		// Down and up reach touchesBegin and touchesEnd with four arguments each. A move arrives
		// through touchesMoveArray, with the x and y arrays in positions 1 and 2.
		assertArrayEquals(new Object[] { 1, 0, 10f, 20f }, heard("touchesBegin").get(0));
		Object[] move = heard("touchesMoveArray").get(0);
		assertArrayEquals(new float[] { 30f }, (float[]) move[1], 0);
		assertArrayEquals(new float[] { 40f }, (float[]) move[2], 0);
		assertArrayEquals(new Object[] { 1, 0, 30f, 40f }, heard("touchesEnd").get(0));
		assertEquals(1, heard("touchesCancelArray").size());
	}

	@Test
	public void moreThanFivePointersNeverReachTheEngine() {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[6];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[6];
		for (int i = 0; i < 6; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
		}
		// One move event carries six pointers, with ids 0 to 5.
		MotionEvent six = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 6, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		assertFalse(view.onTouchEvent(six));
		assertTrue(heard("touchesMoveArray").isEmpty());
	}

	@Test
	public void keysReachTheEngineAndBackDoesNotLeave() {
		// A full press of back: the down reaches keyBegin, and neither half finishes the activity.
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertArrayEquals(new Object[] { KeyEvent.KEYCODE_BACK }, heard("keyBegin").get(0));
		assertFalse(g.isFinishing());
	}

	@Test
	public void typedTextReachesTheEngineTrimmedToItsLength() throws Exception {
		// Opens with the text "abc", one line, a length of five, the Done action and plain text
		// input. Setting this starting text must not send inputText.
		NativeCall.openIMEKeyboard("abc", 1, 5, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT);
		idle();
		assertEquals("abc", field.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
		assertEquals(1, field.getMaxLines());
		assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions());
		assertTrue(heard("inputText").isEmpty());

		field.append("\uD55C");
		// Each change sends the whole text as EUC-KR bytes in argument 1.
		assertArrayEquals("abc\uD55C".getBytes("euc-kr"), (byte[]) heard("inputText").get(0)[1]);
		field.append("def");
		// The limit counts characters: "abc", one appended character and "d" make five, so "ef" is
		// dropped.
		assertEquals("abc\uD55Cd", field.getText().toString());
		assertArrayEquals("abc\uD55Cd".getBytes("euc-kr"), (byte[]) heard("inputText").get(1)[1]);

		NativeCall.closeIMEKeyboard();
		idle();
		// After closeIMEKeyboard, edits no longer reach the engine and the count stays at two.
		field.append("x");
		assertEquals(2, heard("inputText").size());
	}

	@Test
	public void dialogsShowAndExitEndsTheGame() {
		NativeCall.showLoadingBar();
		idle();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The loading bar is a non-cancelable progress dialog, and closeLoadingBar dismisses it.
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertFalse(shadowOf(loading).isCancelable());
		NativeCall.closeLoadingBar();
		idle();
		assertFalse(loading.isShowing());

		NativeCall.gc();
		NativeCall.showExitDialog();
		idle();
		// Yes on the exit dialog calls appExit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(g.isFinishing());
		assertEquals(1, heard("finsh").size());
		// NativeCall.gc ran before the exit, and s_bGC must read false once the game has exited.
		assertFalse(NativeCall.s_bGC);
	}

	@Test
	public void exitDialogNoLeavesTheGameRunning() {
		NativeCall.showExitDialog();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// No only dismisses the dialog and leaves the activity running.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(g.isFinishing());
		assertTrue(heard("finsh").isEmpty());
	}

	@Test
	public void deviceValuesAndLinks() {
		shadowOf((TelephonyManager) g.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		// The leading +82 becomes 0, so "+821012345678" gives "01012345678"; a null number gives
		// "".
		assertEquals("01012345678", NativeCall.getPhoneNumber());
		shadowOf((TelephonyManager) g.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		assertEquals("", NativeCall.getPhoneNumber());
		assertEquals(Build.MODEL, NativeCall.getPhoneModel());
		assertEquals("Android " + Build.VERSION.SDK_INT, NativeCall.getOSVersion());
		assertEquals(NativeCall.getOSVersion(), NativeCall.getOSVerSion());
		// 0 is the value of ConnectivityManager.TYPE_MOBILE. Once that network's info is set to
		// null, the answer turns false.
		assertTrue(NativeCall.getNetworkInfo(0));
		shadowOf((ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(NativeCall.getNetworkInfo(0));

		WifiManager wifi = (WifiManager) g.getSystemService(Context.WIFI_SERVICE);
		// 1 turns wifi on and 0 turns it off.
		NativeCall.setWifiEnabled(1);
		assertTrue(wifi.isWifiEnabled());
		NativeCall.setWifiEnabled(0);
		assertFalse(wifi.isWifiEnabled());

		NativeCall.WebLink("http://example.com/");
		Intent web = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.com/", web.getDataString());

		// The product id goes in P_ID, and false leaves IS_ADULT out of the intent.
		NativeCall.KT_Link("GAME", "P", "51200", false);
		Intent kt = shadowOf(g).getNextStartedActivity();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", kt.getType());
		assertEquals("51200", kt.getStringExtra("P_ID"));
		assertNull(kt.getStringExtra("IS_ADULT"));

		NativeCall.SK_Link("0000123");
		Intent sk = shadowOf(g).getNextStartedActivity();
		assertEquals("com.skt.skaf.A000Z00040", sk.getComponent().getPackageName());
		// The link carries its URI as the bytes of "PRODUCT_VIEW/", the id and "/0".
		assertArrayEquals("PRODUCT_VIEW/0000123/0".getBytes(), sk.getByteArrayExtra("com.skt.skaf.COL.URI"));
	}

	@Test
	public void vibratorRunsAndStops() {
		Vibrator vibrator = (Vibrator) g.getSystemService(Context.VIBRATOR_SERVICE);
		NativeCall.playVibrator(300);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The pattern is a 0 ms wait, then 300 ms on. Repeat index 1 loops from the 300 ms entry,
		// so the buzzing continues until stopVibrator cancels it.
		assertArrayEquals(new long[] { 0, 300 }, shadowOf(vibrator).getPattern());
		assertEquals(1, shadowOf(vibrator).getRepeat());
		NativeCall.stopVibrator();
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
