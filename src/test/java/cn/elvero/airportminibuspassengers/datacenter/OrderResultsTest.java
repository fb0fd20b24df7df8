/*
 * Feeds UTF-8 JSON replies to three order result parsers and checks what survives parsing. A
 * terminal phone sent as a JSON number comes back as the same digit string. A trip order list
 * parses as a success and keeps its 62.5 fee, and a QR-code order keeps its 62.5 fee exactly.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order parsers on replies as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class OrderResultsTest {

	private static byte[] reply(String json) {
		return json.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void qrCodeRideKeepsTheTerminalsMobileNumber() {
		UserDepQrCodeBuildOrderResult result = new UserDepQrCodeBuildOrderResult();
		// terminalphone is unquoted here, so the parser has to accept a number where the entry
		// holds a string.
		result.parseData(reply("{\"respcode\":0,\"drivername\":\"李师傅\",\"terminalphone\":13910012345}"));
		assertEquals("13910012345", result.getUserDepQrCodeBuildOrderEntry().terminalphone);
	}

	@Test
	public void tripOrderListParsedIsASuccess() {
		UserTripOrderResult result = new UserTripOrderResult();
		// parseData returns true for this reply, which has respcode 0 and a one-item order list.
		assertTrue(result.parseData(reply("{\"actioncode\":\"1101\",\"respcode\":0,\"orderCount\":1,\"totalPageSize\":1,"
				+ "\"orderList\":[{\"orderId\":7,\"origin\":\"T2航站楼\",\"goal\":\"国贸\",\"actualFee\":62.5,\"orderStatus\":1}]}")));
		assertEquals(62.5, result.getUserOrderEntry().uOrderItem[0].actualFee, 0);
	}

	@Test
	public void qrCodeOrderKeepsTheFractionalFare() {
		UserCreateQrCodeOrderResult result = new UserCreateQrCodeOrderResult();
		result.parseData(reply("{\"respcode\":0,\"orderCount\":1,"
				+ "\"orderList\":[{\"orderId\":7,\"actualFee\":62.5,\"totalFee\":62.5}]}"));
		assertEquals(62.5, result.getOrderEntry().uOrderItem[0].actualFee, 0);
	}
}
