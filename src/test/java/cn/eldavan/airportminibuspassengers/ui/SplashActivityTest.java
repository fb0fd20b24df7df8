/*
 * Launches the app as the launcher does and checks that the splash screen shows first, then
 * finishes itself and hands over to the point-to-point booking screen, whose map, both address
 * fields, submit button, next-step text and title control must all be visible.
 */
package cn.eldavan.airportminibuspassengers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import cn.eldavan.airportminibuspassengers.AppTestBase;
import localserver.Host;

import com.welvavo.peoplecarpro.R;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void launchingShowsTheSplashThenTheMainScreen() throws Exception {
		Activity splash = Host.launch();
		assertTrue(splash instanceof SplashActivity);
		assertTrue(splash.findViewById(android.R.id.content).isShown());

		// Two seconds of main-looper time must be enough for the splash to finish and ask for the
		// next screen, which Host.next then starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Activity main = Host.next(splash);
		assertEquals(PointToPointCallCarSubmitActivity.class, main.getClass());
		for (int id : new int[] { R.id.map, R.id.text_start_point_value, R.id.text_end_point_value, R.id.btn_submit,
				R.id.text_next_step, R.id.title_left }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
	}
}
