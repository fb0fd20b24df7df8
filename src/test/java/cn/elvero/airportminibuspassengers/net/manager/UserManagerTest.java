package cn.elvero.airportminibuspassengers.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.datacenter.UserLoginResult;
import cn.elvero.airportminibuspassengers.datacenter.UserRegisterResult;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.net.manager.impl.IUserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.TripleDes;

public class UserManagerTest extends AppTestBase {

	private Context context;
	private IUserManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		new NetworkParam(context);
		manager = ManagerFactory.getUserManager(context);
	}

	@Test
	public void registerThenLogIn() {
		AtomicReference<UserRegisterResponser> registered = new AtomicReference<UserRegisterResponser>();
		UserRegisterRequestor register = new UserRegisterRequestor();
		register.setPhone("13800138000");
		register.setPsw(TripleDes.encrypt("secret1"));
		register.setNickName("小王");
		register.setSex("1");
		register.setChannel("");
		register.setContext(context);
		manager.doRegister(new UserRegisterResult(), listener(registered), register);
		waitFor(() -> registered.get() != null);
		assertEquals(0, registered.get().iResult.getUserLoginEntry().respcode);

		UserLoginEntry entry = logIn("13800138000", "secret1");
		assertEquals(0, entry.respcode);
		assertEquals("小王", entry.nickname);
		assertNotNull(entry.sid);
	}

	@Test
	public void wrongPasswordGetsItsErrorCode() {
		server.store().users.put("13800138001", user("13800138001", TripleDes.encrypt("right")));
		assertEquals(9, logIn("13800138001", "wrong").respcode);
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
			manager.cancleTask(taskId);
		}
		Thread.sleep(1000);
		waitFor(() -> true);
		assertFalse(called.get());
	}

	@Test
	public void loginCacheGivesBackTheSavedEntryAsRecordZero() {
		UserLoginEntry entry = new UserLoginEntry();
		entry.userid = "10001";
		entry.phone = "13800138003";
		entry.nickname = "老李";
		entry.sid = "s1";
		UserLoginItem item = new UserLoginItem();
		item.object = entry;
		new UserLoginCacheMgr(context).saveUserLoginCacheToDisk(item);

		UserLoginItem[] items = new UserLoginCacheMgr(context).getUserLoginEntryList();
		UserLoginEntry back = (UserLoginEntry) items[0].object;
		assertEquals("13800138003", back.phone);
		assertEquals("老李", back.nickname);
		assertEquals("s1", back.sid);
	}

	/** Logs in as UserLoginActivity does and gives back the entry the answer carries. */
	private UserLoginEntry logIn(String phone, String password) {
		AtomicReference<UserLoginResponser> answer = new AtomicReference<UserLoginResponser>();
		UserLoginRequestor login = new UserLoginRequestor();
		login.setPhone(phone);
		login.setPsw(TripleDes.encrypt(password));
		login.setFlag("0");
		login.setContext(context);
		manager.doLogin(new UserLoginResult(), listener(answer), login);
		waitFor(() -> answer.get() != null);
		return answer.get().iResult.getUserLoginEntry();
	}

	private static localserver.Store.User user(String phone, String pwd) {
		localserver.Store.User user = new localserver.Store.User();
		user.userid = "10009";
		user.phone = phone;
		user.pwd = pwd;
		return user;
	}

	private static <T extends cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser> OnTaskEventListener<T> listener(
			AtomicReference<T> answer) {
		return new OnTaskEventListener<T>() {
			public void onUICallback(T responser) {
				answer.set(responser);
			}

			public void onStart() {
			}

			public void onFinish(T responser) {
			}
		};
	}
}
