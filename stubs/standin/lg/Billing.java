/*
 * Stand-in for LG's billing library, which can't be had here. It answers unpaid: its billing
 * connection can't connect, as on a device without LG's billing; only a test's own call to
 * answerNext sets another answer, for the next charge alone.
 */
package standin.lg;

import android.content.Context;

public final class Billing {
	public static final int PAID			= 0;
	public static final int CANCELLED		= 1;
	public static final int CONNECT_FAILED	= 2;
	public static final int WRITE_FAILED	= 3;
	public static final int READ_FAILED		= 4;

	/** LG's answer, with its failure message. */
	public static final class Answer {
		public final int	result;
		public final String	message;

		public Answer(int result, String message) {
			this.result		= result;
			this.message	= message;
		}
	}

	private static final Answer UNPAID = new Answer(CONNECT_FAILED, "Can't connect to LG's billing.");
	private static Answer s_next = UNPAID;

	public static void answerNext(Answer answer) {
		s_next = answer;
	}

	public static Answer charge(Context context, String appId, String gameId, String chargeId, String itemName) {
		Answer answer = s_next;
		s_next = UNPAID;
		return answer;
	}
}
