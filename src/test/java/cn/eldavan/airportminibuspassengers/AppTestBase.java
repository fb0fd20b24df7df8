package cn.eldavan.airportminibuspassengers;

import static org.junit.Assert.assertTrue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import localserver.Host;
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
		assertTrue("timed out", Host.waitFor(condition));
	}
}
