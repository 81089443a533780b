/*
 * Shared by the stand-ins in stubs/ (the engine's native side, the billing and community SDKs):
 * the log of the calls a stand-in was asked, each as "name(arg, arg, ...)".
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CallLog {
	private final List<String> calls = new ArrayList<String>();

	public synchronized void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public synchronized void clear() {
		calls.clear();
	}
}
