/*
 * Stand-in for the native side of the cocos2d-x engine and the native game, which this project
 * does not hold. The shadows beside it give every native method of the project's classes a body
 * that records the call here; the engine stand-in's views record their calls here too.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EngineLog {
	private static final List<String> calls = new ArrayList<String>();

	private EngineLog() {
	}

	/** Records one call as "name(arg, arg, ...)". */
	public static synchronized void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
