/*
 * Stand-in for SK's in-app billing library, which can't be had here. It answers unpaid, with the
 * library's init error as on a device without SK's billing; only a test's own call to answerNext
 * sets another answer, for the next charge alone.
 */
package standin.sk;

import android.content.Context;

public final class Billing {
	public static final int PAID		= 0;
	public static final int CANCELLED	= 1;
	/** The library's error numbers run from ERR_INIT (0x07CF) to 0x07D7. */
	public static final int ERR_INIT	= 0x07CF;

	private static int s_next = ERR_INIT;

	public static void answerNext(int answer) {
		s_next = answer;
	}

	/** Charges the item; answers PAID, CANCELLED or the library's error number. */
	public static int charge(Context context, String appId, String chargePid, String gameId, String itemName) {
		int answer = s_next;
		s_next = ERR_INIT;
		return answer;
	}
}
