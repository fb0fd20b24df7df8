// The start command (see README): runs the app from its launcher on the Robolectric host against the local server,
// with a device position set, and prints what the screens show.
package localserver;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import cn.eldavan.airportminibuspassengers.network.HttpHelper;

import com.welvavo.peoplecarpro.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		LocalServer server = LocalServer.start();
		HttpHelper.BASEURL = server.baseUrl();
		try {
			Host.setDeviceLocation(40.0799, 116.6031);
			Activity splash = Host.launch();
			System.out.println(Host.shows(splash));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Activity main = Host.next(splash);
			TextView start = main.findViewById(R.id.text_start_point_value);
			Host.waitFor(() -> start.getText().length() > 0);
			System.out.println(Host.shows(main));
		} finally {
			server.stop();
		}
	}
}
