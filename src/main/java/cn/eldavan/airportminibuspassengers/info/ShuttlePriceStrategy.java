/*
 * Serializable value object for one shuttle price strategy. It is either built empty and filled
 * through setters, or filled in one step by the all-arguments constructor.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

public class ShuttlePriceStrategy implements Serializable {

	/**
	 * Fixed at 1L so the serialized form stays readable across rebuilds while the fields remain
	 * compatible. Changing field types may call for a new value.
	 */
	private static final long serialVersionUID = 1L;
	private int mID;
	private int mBasicPrice;
	private int mCartypeID;
	private int mFlag;
	private int mPermellige;
	private int mPriceID;
	private String mPriceName;
	
	public ShuttlePriceStrategy() {
		super();
	}
	/**
	 * Six int parameters precede the name, so swapped arguments still compile without any warning.
	 * Each argument is copied, in this order, to the field of the same name.
	 */
	public ShuttlePriceStrategy(int mID, int mBasicPrice, int mCartypeID,
			int mFlag, int mPermellige, int mPriceID, String mPriceName) {
		super();
		this.mID = mID;
		this.mBasicPrice = mBasicPrice;
		this.mCartypeID = mCartypeID;
		this.mFlag = mFlag;
		this.mPermellige = mPermellige;
		this.mPriceID = mPriceID;
		this.mPriceName = mPriceName;
	}
	public int getID() {
		return mID;
	}
	public void setID(int mID) {
		this.mID = mID;
	}
	public int getBasicPrice() {
		return mBasicPrice;
	}
	public void setBasicPrice(int mBasicPrice) {
		this.mBasicPrice = mBasicPrice;
	}
	public int getCartypeID() {
		return mCartypeID;
	}
	public void setCartypeID(int mCartypeID) {
		this.mCartypeID = mCartypeID;
	}
	public int getFlag() {
		return mFlag;
	}
	public void setFlag(int mFlag) {
		this.mFlag = mFlag;
	}
	public int getPermellige() {
		return mPermellige;
	}
	public void setPermellige(int mPermellige) {
		this.mPermellige = mPermellige;
	}
	public int getPriceID() {
		return mPriceID;
	}
	public void setPriceID(int mPriceID) {
		this.mPriceID = mPriceID;
	}
	public String getPriceName() {
		return mPriceName;
	}
	public void setPriceName(String mPriceName) {
		this.mPriceName = mPriceName;
	}
}
