/*
 * Plain bean for a shuttle price strategy. It has the same fields as ShuttlePriceStrategy minus
 * its ID, is not Serializable, and has a toString that prints all six fields.
 */
package cn.eldavan.airportminibuspassengers.info;

public class ShuttlePriceStrategyInfo {
	/**
	 * Prices are int here, not double as in PriceStrategyInfo, so only whole amounts fit. A
	 * fractional value must be rounded or cast before it is set.
	 */
	private int baseprice;       //基础价格
	private int cartypeid;       //车型id
	/**
	 * This int flag is 0 until set, and no value codes for it are defined in this class.
	 */
	private int flag;            //是否为默认
	private int permellige;      //每公里计费
	private int priceid;         //价格策略ID
	private String pricename;    //价格策略名称
	
	public int getBaseprice() {
		return baseprice;
	}
	public void setBaseprice(int baseprice) {
		this.baseprice = baseprice;
	}
	public int getCartypeid() {
		return cartypeid;
	}
	public void setCartypeid(int cartypeid) {
		this.cartypeid = cartypeid;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getPermellige() {
		return permellige;
	}
	public void setPermellige(int permellige) {
		this.permellige = permellige;
	}
	public int getPriceid() {
		return priceid;
	}
	public void setPriceid(int priceid) {
		this.priceid = priceid;
	}
	public String getPricename() {
		return pricename;
	}
	public void setPricename(String pricename) {
		this.pricename = pricename;
	}
	@Override
	public String toString() {
		return "ShuttlePriceStrategyInfo [baseprice=" + baseprice
				+ ", cartypeid=" + cartypeid + ", flag=" + flag
				+ ", permellige=" + permellige + ", priceid=" + priceid
				+ ", pricename=" + pricename + "]";
	}
	
	
	
	
}
