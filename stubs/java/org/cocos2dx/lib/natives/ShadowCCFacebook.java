/*
 * Stand-in for the native game's side of CCFacebook: Robolectric shadow giving its native methods
 * a body that records each call in the engine log.
 */
package org.cocos2dx.lib.natives;

import org.cocos2dx.lib.EngineLog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.hg.android.cocos2dx.hgext.CCFacebook;
import com.hg.android.cocos2dx.hgext.JsonStepper;

@Implements(CCFacebook.class)
public class ShadowCCFacebook {
	@Implementation
	public static void jniOnRequestSuccess(int requestType, int requestIdentifier, String response) {
		EngineLog.record("jniOnRequestSuccess", requestType, requestIdentifier, response);
	}

	@Implementation
	public static void jniOnRequestSuccess(int requestType, int requestIdentifier, JsonStepper stepper) {
		EngineLog.record("jniOnRequestSuccess", requestType, requestIdentifier, stepper);
	}

	@Implementation
	public static void jniOnRequestFailed(int requestType, int requestIdentifier, int errorCode, String message) {
		EngineLog.record("jniOnRequestFailed", requestType, requestIdentifier, errorCode, message);
	}
}
