/*
 * Stand-in for the native engine and game (libcocos2d, libnlib_release, libgame), which are not
 * part of this source. A Robolectric shadow of com.jaldenix.NLib.Native: it records each call
 * that reaches the engine with its arguments, prints it, and does nothing else.
 */
package standin.engine;

import com.jaldenix.NLib.Native;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Native.class)
public class ShadowNative {
	private static final List<Object[]> calls = new ArrayList<Object[]>();

	private static synchronized void heard(Object... call) {
		calls.add(call);
		System.out.println("engine <- " + Arrays.deepToString(call));
	}

	/** The arguments of each call of the named method, in the order they came. */
	public static synchronized List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] call : calls)
			if (call[0].equals(name))
				found.add(Arrays.copyOfRange(call, 1, call.length));
		return found;
	}

	/** Forgets the calls heard so far. */
	public static synchronized void reset() {
		calls.clear();
	}

	@Implementation protected static void initialize(int width, int height) { heard("initialize", width, height); }
	@Implementation protected static void render() { heard("render"); }
	@Implementation protected static void finsh() { heard("finsh"); }
	@Implementation protected static void setFullpaths(String fullpath, String writepath) { heard("setFullpaths", fullpath, writepath); }
	@Implementation protected static void onPause() { heard("onPause"); }
	@Implementation protected static void onResume() { heard("onResume"); }
	@Implementation protected static void setVersion(int version) { heard("setVersion", version); }
	@Implementation protected static void touchesBegin(int count, int i, float x, float y) { heard("touchesBegin", count, i, x, y); }
	@Implementation protected static void touchesEnd(int count, int i, float x, float y) { heard("touchesEnd", count, i, x, y); }
	@Implementation protected static void touchesMoveArray(int count, float[] x, float[] y) { heard("touchesMoveArray", count, x, y); }
	@Implementation protected static void touchesCancelArray(int count, float[] x, float[] y) { heard("touchesCancelArray", count, x, y); }
	@Implementation protected static void keyBegin(int key) { heard("keyBegin", key); }
	@Implementation protected static void inputText(int len, byte[] str) { heard("inputText", len, str); }
	@Implementation protected static void itemChargeCancel(int step) { heard("itemChargeCancel", step); }
	@Implementation protected static void itemChargeError(int step) { heard("itemChargeError", step); }
	@Implementation protected static void itemChargeComplete() { heard("itemChargeComplete"); }
}
