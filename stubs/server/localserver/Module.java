// Part of the local back-end stand-in: one handler per /pinche/<module>.
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

interface Module {

	/** Answers one request; fields are the request's fields as text. */
	Map<String, Object> handle(String actioncode, Map<String, String> fields);

	/** An answer with respcode "00". */
	static Map<String, Object> done(String actioncode) {
		return answer(actioncode, "00");
	}

	/** An answer with a code of AbstractResponser's table, as two digits ("05", "16", "20" ...). */
	static Map<String, Object> fail(String actioncode, int code) {
		return answer(actioncode, String.format("%02d", code));
	}

	private static Map<String, Object> answer(String actioncode, String respcode) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("actioncode", actioncode);
		answer.put("respcode", respcode);
		return answer;
	}
}
