/*
 * Checks that cancelling a login task before the server answers stops both onUICallback and
 * onFinish from being called. The manager comes from ManagerFactory after a NetworkParam has been
 * built with the application context.
 */
package cn.elvero.airportminibuspassengers.net.manager;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.elvero.airportminibuspassengers.datacenter.UserLoginResult;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.net.manager.impl.IUserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;
import cn.elvero.airportminibuspassengers.util.TripleDes;

public class UserManagerTest extends AppTestBase {

	private Context context;
	private IUserManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The NetworkParam is built for its constructor alone; the instance is not kept.
		new NetworkParam(context);
		manager = ManagerFactory.getUserManager(context);
	}

	@Test
	public void cancelledTaskCallsBackNothing() throws Exception {
		AtomicBoolean called = new AtomicBoolean();
		UserLoginRequestor login = new UserLoginRequestor();
		login.setPhone("13800138002");
		login.setPsw(TripleDes.encrypt("x"));
		login.setFlag("0");
		login.setContext(context);
		// the server answers only once the task is cancelled, as when the user cancels a request in flight
		synchronized (server.store()) {
			int taskId = manager.doLogin(new UserLoginResult(), new OnTaskEventListener<UserLoginResponser>() {
				public void onUICallback(UserLoginResponser responser) {
					called.set(true);
				}

				public void onStart() {
				}

				public void onFinish(UserLoginResponser responser) {
					called.set(true);
				}
			}, login);
			// The cancel comes while this thread still holds the store's monitor, so it happens
			// before any reply can be formed.
			manager.cancleTask(taskId);
		}
		// The sleep gives the request time to get its answer once the block has exited, and the
		// waitFor with an always-true condition then gives any posted main-thread callback its
		// chance to run before the check.
		Thread.sleep(1000);
		waitFor(() -> true);
		assertFalse(called.get());
	}
}
