/*
 * Checks two ConstantlyUtil helpers: a millisecond timestamp string formatted back as date and
 * time with its afternoon hour kept, and 12.34 rounded to 12.3 under a German default locale,
 * which is restored afterwards.
 */
package cn.eldavan.airportminibuspassengers.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantlyUtilTest {

	@Test
	public void afternoonTimeKeepsItsHour() throws Exception {
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-13 15:30:00").getTime();
		assertEquals("2026-12-13 15:30:00", ConstantlyUtil.formatTimestampWithHour(String.valueOf(time)));
	}

	@Test
	public void oneDecimalOnADecimalCommaDevice() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(12.3, ConstantlyUtil.getFormatDouble(12.34), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
