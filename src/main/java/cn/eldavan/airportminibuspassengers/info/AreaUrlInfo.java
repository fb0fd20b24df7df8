/*
 * Pairs an actioncode string with a list of AreaUrlList entries. The setter keeps the caller's
 * list reference and the getter returns that same reference, so both sides share one list.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.util.List;

public class AreaUrlInfo {
	private String actioncode;
	private List<AreaUrlList> areaUrl;
	public String getActioncode() {
		return actioncode;
	}
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	public List<AreaUrlList> getAreaUrl() {
		return areaUrl;
	}
	public void setAreaUrl(List<AreaUrlList> areaUrl) {
		this.areaUrl = areaUrl;
	}
	/**
	 * The list prints through each AreaUrlList's own toString.
	 */
	@Override
	public String toString() {
		return "AreaUrlInfo [actioncode=" + actioncode + ", areaUrl="
				+ areaUrl + "]";
	}
	
}
