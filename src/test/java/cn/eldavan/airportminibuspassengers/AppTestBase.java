package cn.eldavan.airportminibuspassengers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import localserver.LocalServer;

/** Runs each test on the Robolectric host against a fresh local server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected LocalServer server;

	@Before
	public void startServer() {
		server = LocalServer.start();
		HttpHelper.BASEURL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run, as the device would, until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
