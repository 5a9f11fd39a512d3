/*
 * Stand-in for KT's billing library, which can't be had here. It answers unpaid, as a device
 * without KT's billing would; only a test's own call to answerNext sets another answer, for the
 * next charge alone.
 */
package standin.kt;

import android.content.Context;

public final class Billing {
	public static final char PAID		= 'P';
	public static final char CANCELLED	= 'C';

	/** KT's answer: PAID, CANCELLED or an error class 'A' to 'E' with its detail; and KT's return message. */
	public static final class Answer {
		public final char	result;
		public final int	detail;
		public final String	message;

		public Answer(char result, int detail, String message) {
			this.result		= result;
			this.detail		= detail;
			this.message	= message;
		}
	}

	private static final Answer UNPAID = new Answer('A', 1, "KT's billing does not answer on this device.");
	private static Answer s_next = UNPAID;

	public static void answerNext(Answer answer) {
		s_next = answer;
	}

	public static Answer charge(Context context, String appId, String chargeId) {
		Answer answer = s_next;
		s_next = UNPAID;
		return answer;
	}
}
