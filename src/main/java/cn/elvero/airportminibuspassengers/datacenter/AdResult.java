/*
 * Parses a UTF-8 JSON reply into a new AdEntry, copying actioncode and respcode. Only when
 * respcode is 0 does it fill the name and ad arrays from each citylist object by index. Every
 * error is swallowed, so callers judge success from getAdEntry and its respcode.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import cn.elvero.airportminibuspassengers.data.AdEntry;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResult implements IAdResult{
	/**
	 * Null until data decodes as JSON; a later failure leaves a partly filled entry.
	 */
	AdEntry aDEntry;
	@Override
	public void parseData(byte[] data) {
		try {
			if(data != null){
				String mStrData = new String(data, "UTF-8");
				JSONObject jObj = new JSONObject(mStrData);
				if(jObj != null){
					aDEntry = new  AdEntry();
					if(jObj.has("actioncode")){
						aDEntry.actioncode = jObj.getString("actioncode");
					}
					if(jObj.has("respcode")){
						aDEntry.respcode = jObj.getInt("respcode");
					}
					// Without a respcode key it stays -1, so the list is skipped and both arrays
					// remain null.
					if(aDEntry.respcode == 0){
						if(jObj.has("citylist")){
							JSONArray jArr = jObj.getJSONArray("citylist");
							if(jArr != null){
								int len = jArr.length();
								// Sized before the loop so every index is valid; an item lacking
								// name or ad leaves that slot null.
								aDEntry.buildMemorySpace(len);
								for(int i = 0; i < len; i++){
									JSONObject tmpJson = jArr.getJSONObject(i);
									if(tmpJson.has("name")){
										aDEntry.name[i] = tmpJson.getString("name");
									}
									if(tmpJson.has("ad")){
										aDEntry.ad[i] = tmpJson.getString("ad");
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}
	@Override
	public AdEntry getAdEntry(){
		return aDEntry;
	}

	
}
