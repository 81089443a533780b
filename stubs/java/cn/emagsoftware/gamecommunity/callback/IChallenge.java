/*
 * Stand-in for the CMCC game community SDK's challenge delegate: told when a challenge arrives.
 */
package cn.emagsoftware.gamecommunity.callback;

public interface IChallenge {
	void challenge();
}
