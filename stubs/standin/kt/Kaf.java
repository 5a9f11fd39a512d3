/*
 * Stand-in for KT's licence library (KAF), which can't be had here. Like a licence service that
 * can't be reached, it always refuses.
 */
package standin.kt;

import android.content.Context;

public final class Kaf {
	/** Answers null where the app may run, else why it may not. */
	public static String initialize(Context context, int copyRight) {
		return "KT's licence service does not answer for " + context.getPackageName();
	}
}
