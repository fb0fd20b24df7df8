/*
 * Parses a vehicle-position reply into a UserGetCarPosEntry, read through getUserGetCarPosEntry;
 * unlike the other results, it implements no interface and reads every key with opt methods.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.UserGetCarPosEntry;

import org.json.JSONObject;

public class UserGetCarPosResult {

    UserGetCarPosEntry uEntry;

    public void parseData(byte[] data) {
        if (data == null) {
            return;
        }

        try {
            String mStrData = new String(data, "UTF-8");
            JSONObject jObj = new JSONObject(mStrData);
            if (jObj == null) {
                return;
            }

            // Missing keys never throw here: respcode falls back to 0 and the strings to "", so
            // only unparseable input leaves the previous entry, or null.
            uEntry = new UserGetCarPosEntry();
            uEntry.respcode = jObj.optInt("respcode");
            uEntry.actioncode = jObj.optString("actioncode");
            uEntry.currentCoordinate = jObj.optString("currentCoordinate");
            uEntry.currentAddress = jObj.optString("currentAddress");

        } catch (Exception e) {
        }
    }

    public UserGetCarPosEntry getUserGetCarPosEntry() {
        return uEntry;
    }
}
