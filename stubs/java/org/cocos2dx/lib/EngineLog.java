/*
 * Stand-in for the native side of the cocos2d-x engine and the native game, which this project
 * does not hold. The shadows beside it give every native method of the project's classes a body
 * that records the call here; the engine stand-in's views record their calls here too.
 */
package org.cocos2dx.lib;

import java.util.List;

import standin.CallLog;

public final class EngineLog {
	private static final CallLog log = new CallLog();

	private EngineLog() {
	}

	/** Records one call as "name(arg, ...)". */
	public static void record(String name, Object... args) {
		log.record(name, args);
	}

	public static List<String> calls() {
		return log.calls();
	}

	public static void clear() {
		log.clear();
	}
}
