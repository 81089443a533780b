/*
 * Keeps one lazily created instance for analytics session and event calls. setup and dispose both
 * go through that instance, and dispose clears it, so the next sharedInstance() call builds a new
 * one.
 */
package com.hg.android.cocos2dx.hgext;

import java.util.HashMap;

public class FlurryManager {
	
	/* Flag to turn debug output on or off. */
	private static final boolean enableDebug = false;
	
	/* Singleton */
	private static FlurryManager sharedInstance = null;
	
	public static FlurryManager sharedInstance() {
		if(sharedInstance == null) {
			sharedInstance = new FlurryManager();
		}
		return sharedInstance;
	}
	
	public static void setup() {
		sharedInstance().setupInstance();
	}
	
	/**
	 * If no instance exists, this first creates one and then clears it straight away.
	 */
	public static void dispose() {
		sharedInstance().disposeInstance();
	}

	private void setupInstance() {
	}
	
	private void disposeInstance() {
		// Only the static reference is cleared; callers that still hold the old instance keep
		// using it.
		sharedInstance = null;
	}
	
	public static void startFlurrySession(String apiKey) {
	}
	public static void endFlurrySession() {
	}
	
	public static void logEvent(String eventName) {
	}
	public static void logEvent(String eventName, boolean timed) {
	}
	public static void logEvent(String eventName, HashMap<String, String> parameters) {
	}
	public static void logEvent(String eventName, HashMap<String, String> parameters, boolean timed) {
	}
	public static void endTimedEvent(String eventName) {
	}

}
