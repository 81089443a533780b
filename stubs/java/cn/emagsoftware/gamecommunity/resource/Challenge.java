/*
 * Stand-in for the CMCC game community SDK's Challenge resource: only its score-submit callback.
 */
package cn.emagsoftware.gamecommunity.resource;

public class Challenge {
	public interface SubmitScoreCallback {
		void onSuccess(String message);

		void onFailure(String message);
	}
}
