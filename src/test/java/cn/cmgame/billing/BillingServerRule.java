package cn.cmgame.billing;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.Looper;
import example.billing.BillingServer;

/** Serves a folder of src/test/resources/billing-server as api.billing.example through the HTTP proxy settings. */
public class BillingServerRule extends ExternalResource {
	/** What the callbacks were told, in order: a parsed object, or "failure: cause". */
	public final List<Object> outcomes = new ArrayList<Object>();
	public BillingServer server;

	public void serve(String folder) throws Exception {
		server = new BillingServer(new File(getClass().getResource("/billing-server/" + folder).toURI()));
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Runs the main looper until a callback has been told something, and returns that. */
	public Object next() throws InterruptedException {
		idleUntil(() -> !outcomes.isEmpty());
		return outcomes.remove(0);
	}

	/** Runs the main looper until done holds (10 s at most). */
	public void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop();
		}
	}
}
