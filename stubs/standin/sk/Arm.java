/*
 * Stand-in for SK's licence service (ARM), which can't be had here. Like a licence service that
 * can't be reached, it always refuses.
 */
package standin.sk;

import android.content.Context;

public final class Arm {
	/** Answers null where the app with this AID may run, else why it may not. */
	public static String check(Context context, String aid) {
		return "SK's licence service does not answer for " + context.getPackageName();
	}
}
