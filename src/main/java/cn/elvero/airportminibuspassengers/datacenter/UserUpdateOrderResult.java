/*
 * Turns a UTF-8 JSON order update reply into a UserUpdateOrderEntry exposed by
 * getUserUpdateOrderEntry; parseData returns nothing, so the outcome shows only as a null entry or
 * through its respcode. Null data leaves any earlier entry unchanged.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserUpdateOrderEntry;

import org.json.JSONObject;

/**
 * Parses an order update response; only respcode is read, and a reply that fails to parse leaves
 * no entry.
 */
public class UserUpdateOrderResult  implements IUserUpdateOrderResult {

	
	UserUpdateOrderEntry uEntry;

	@Override
	public void parseData(byte[] data) {

		if (data != null) {
			try {
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);

				if (jObj != null) {

					uEntry = new UserUpdateOrderEntry();

					if (jObj.has("respcode")) {
						uEntry.respcode = jObj.getInt("respcode");
					}

					// No case acts, so every respcode ends the same way.
					switch (uEntry.respcode) {
					
						case 0:
							
							
							break;
						case 1:

							break;
						
						case 2:
						case 3:
						case 4:
							break;
		
					}

				}

			} catch (Exception e) {
				uEntry = null;
			}
		}

	
	}

	@Override
	public UserUpdateOrderEntry getUserUpdateOrderEntry() {
		return uEntry;
	}


}
