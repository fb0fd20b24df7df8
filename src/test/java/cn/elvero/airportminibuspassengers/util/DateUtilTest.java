/*
 * Checks that DateUtil.parseDateFormat turns a millisecond timestamp into a date in the default
 * time zone, which is set here to GMT+8 and restored after each test.
 */
package cn.elvero.airportminibuspassengers.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void formatsAMillisecondTimestampAsItsDate() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		// 2023-11-14 22:13:20 UTC, the next morning in Beijing
		assertEquals("2023-11-15", DateUtil.parseDateFormat(1700000000000L));
	}
}
