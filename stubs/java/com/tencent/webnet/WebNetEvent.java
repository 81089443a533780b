/*
 * Stand-in for the Tencent WebNet SDK's WebNetEvent: the callbacks the game registers with
 * WebNetInterface.Init.
 */
package com.tencent.webnet;

public interface WebNetEvent {
	/** An SMS billing finished: code 1040 is paid, any other code failed. */
	boolean SendSMSCB(int code, String strInfoJson);

	@Deprecated
	boolean SyncMicBlogCB(int code, String info);
}
