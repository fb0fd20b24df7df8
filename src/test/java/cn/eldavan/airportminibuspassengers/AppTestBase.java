package cn.eldavan.airportminibuspassengers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.TripleDes;
import localserver.Host;
import localserver.LocalServer;
import localserver.Store;

import com.ab.http.AbHttpUtil;
import com.welvavo.peoplecarpro.R;

/** Runs each test on the Robolectric host against a fresh local server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PHONE = "13800138000";

	protected LocalServer server;
	/**
	 * Read when the test object is made, so stopServer can undo setTime and setHour.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void startServer() {
		server = LocalServer.start();
		// Screens send their requests to the local server from here on.
		HttpHelper.BASEURL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Lets the main looper run, as the device would, until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", Host.waitFor(condition));
	}

	/**
	 * Lets the device's clock run on, a second at a time, until the condition holds; each second waits for the
	 * replies to the requests sent in it, so that they come back in order as they would on the device.
	 */
	protected static void runClockUntil(BooleanSupplier condition, int maxSeconds) throws InterruptedException {
		for (int i = 0; i < maxSeconds && !condition.getAsBoolean(); i++) {
			// Runs what falls due in this second; the replies it starts are awaited next, then
			// idle() runs what those replies posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitForReplies();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(condition);
	}

	/** Waits until the requests sent so far have their replies in (their threads have ended). */
	protected static void waitForReplies() throws InterruptedException {
		// Request threads are found by AbHttpUtil.THREAD_NAME, polled every 20 ms with no time
		// limit.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> AbHttpUtil.THREAD_NAME.equals(thread.getName()))) {
			Thread.sleep(20);
		}
	}

	/** Sets the device's time zone so that its clock, which the screens read, shows the given hour now. */
	protected static void setHour(int hour) {
		// Keeps the current minute, so only the hour changes.
		setTime(hour, (int) (System.currentTimeMillis() / 60000 % 60));
	}

	/** Sets the device's time zone so that its clock shows the given hour and minute now. */
	protected static void setTime(int hour, int minute) {
		int now = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
		// Offset in minutes, within -12:00..+11:59: at 23:50 UTC, 08:00 gives 480-1430+720 = -230,
		// floorMod 1210, minus 720 = 490, so GMT+08:10.
		int offset = Math.floorMod(hour * 60 + minute - now + 12 * 60, 24 * 60) - 12 * 60;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60,
				Math.abs(offset) % 60)));
	}

	/** User 10001 with PHONE, the given password and nickname, as the server keeps it. */
	protected Store.User addUser(String password, String nickname) {
		Store.User user = new Store.User();
		user.userid = "10001";
		user.phone = PHONE;
		// The server's record holds the TripleDes form of the password, not the plain text.
		user.pwd = TripleDes.encrypt(password);
		user.nickname = nickname;
		server.store().users.put(PHONE, user);
		return user;
	}

	/** User 10001 (小王) logged in: a session on the server, record 0 of the login cache as UserLoginActivity saves it. */
	protected UserLoginEntry logIn() {
		Store.User user = addUser("secret1", "小王");
		// The sid cached below must match this one on the server.
		user.sid = "s10001";
		UserLoginEntry entry = new UserLoginEntry();
		entry.userid = user.userid;
		entry.phone = PHONE;
		entry.nickname = user.nickname;
		entry.sid = user.sid;
		UserLoginItem item = new UserLoginItem();
		item.object = entry;
		new UserLoginCacheMgr(RuntimeEnvironment.getApplication()).saveUserLoginCacheToDisk(item);
		return entry;
	}

	/** Taps a point, types the keyword, chooses its first tip and the first place found: the place comes back. */
	protected static void pick(Activity screen, int field, String keyword) throws Exception {
		screen.findViewById(field).performClick();
		Intent toSearch = shadowOf(screen).getNextStartedActivity();
		Activity search = Host.start(toSearch);
		((TextView) search.findViewById(R.id.auto_text_position_search)).setText(keyword);
		ListView tips = search.findViewById(R.id.listView_position_result);
		waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
		shadowOf(tips).performItemClick(0);
		Intent toNext = shadowOf(search).getNextStartedActivity();
		Activity next = Host.start(toNext);
		ListView places = next.findViewById(R.id.listView_position_result);
		waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		shadowOf(places).performItemClick(0);
		// Results are passed back by hand, innermost first, so the search screen has its place
		// before its own result is read.
		shadowOf(search).receiveResult(toNext, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
		shadowOf(screen).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the list has its rows from the server and shows them, and gives what the screen shows. */
	protected static String rows(Activity screen, int listId, int count) {
		ListView list = (ListView) screen.findViewById(listId);
		// Also waits for layout and for the visible rows to exist, so Host.shows reads drawn rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && !list.isLayoutRequested()
				&& list.getChildCount() == Math.min(count, list.getLastVisiblePosition() + 1));
		return Host.shows(screen);
	}

	/** Checks that the screen shows these values, in this order. */
	protected static void assertShows(String shows, String... values) {
		int at = 0;
		for (String value : values) {
			// Searching from the last match enforces the order, and the two spaces and newline
			// demand the whole value on its line; at stays on a match, so equal values can match
			// one line.
			at = shows.indexOf("  " + value + "\n", at);
			assertTrue(value + " in " + shows, at >= 0);
		}
	}
}
