/*
 * Pairs an actioncode and a respcode with a list of PointToPointPriceStrategyList entries, which
 * is stored by reference.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.util.List;

public class PointToPointPriceStrategyInfo {
	private String actioncode;
	/**
	 * pricelist is null until set. The setter keeps the caller's list, so later changes to that
	 * list show through getPricelist.
	 */
	private List<PointToPointPriceStrategyList> pricelist;
	private String respcode;
	public String getActioncode() {
		return actioncode;
	}
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	public List<PointToPointPriceStrategyList> getPricelist() {
		return pricelist;
	}
	public void setPricelist(List<PointToPointPriceStrategyList> pricelist) {
		this.pricelist = pricelist;
	}
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	/**
	 * Each list entry prints through its own toString.
	 */
	@Override
	public String toString() {
		return "PointToPointPriceStrategyInfo [actioncode=" + actioncode
				+ ", pricelist=" + pricelist + ", respcode=" + respcode + "]";
	}
	
}
