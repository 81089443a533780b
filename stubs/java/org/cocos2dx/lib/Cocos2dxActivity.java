/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: a plain Activity that keeps the running
 * instance for the engine's static helpers. No GL rendering and no native library.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;

import java.io.IOException;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sInstance;
	private static String sPackageName;

	public static Cocos2dxActivity getInstance() {
		return sInstance;
	}

	public static Context getContext() {
		return sInstance;
	}

	/** Names the package whose resources the engine reads. */
	protected static void setPackageName(Activity activity, String packageName) {
		sPackageName = packageName;
		EngineLog.record("Cocos2dxActivity.setPackageName", packageName);
	}

	/** Opens an asset of the running activity, or gives null when it can't be opened. */
	public static AssetFileDescriptor openAssetFileDescriptor(String path) {
		try {
			return sInstance.getAssets().openFd(path);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
	}
}
