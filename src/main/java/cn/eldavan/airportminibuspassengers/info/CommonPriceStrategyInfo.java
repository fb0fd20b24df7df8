/*
 * Groups an actioncode, a respcode and a list of PriceStrategyInfo entries, with getters, setters
 * and a toString listing all three.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.util.List;

public class CommonPriceStrategyInfo {

	private String actioncode;
	private String respcode;
	/**
	 * pricelist stays null until set, so code that iterates it needs a null check. The setter
	 * keeps the caller's list rather than a copy, so later changes to that list show through the
	 * getter.
	 */
	private List<PriceStrategyInfo> pricelist;
	
	public String getActioncode() {
		return actioncode;
	}
	public void setActioncode(String actioncode) {
		this.actioncode = actioncode;
	}
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	
	public List<PriceStrategyInfo> getPricelist() {
		return pricelist;
	}
	public void setPricelist(List<PriceStrategyInfo> pricelist) {
		this.pricelist = pricelist;
	}
	@Override
	public String toString() {
		return "CommonPriceStrategyEntity [actioncode=" + actioncode
				+ ", respcode=" + respcode + ", pricelist=" + pricelist + "]";
	}
	
}
