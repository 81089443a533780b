/*
 * Stand-in for the China Telecom game community SDK's challenge listener: told when a PK or
 * challenge starts.
 */
package com.egame.sdk.control;

public interface OnChallengeListener {
	void OnChallengeStart(int pkType, int pkId);
}
