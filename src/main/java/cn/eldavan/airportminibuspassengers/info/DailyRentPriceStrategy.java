/*
 * Holds one daily-rent price plan as nine fields. The object is filled either all at once by the
 * full constructor, or one field at a time through setters after the empty constructor. It
 * implements Serializable, so instances can go through Java object serialization as a whole.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

/**
 * @功能: 日租价格策略实体类
 */
public class DailyRentPriceStrategy implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 means the stream version check passes across builds. The
	 * fields themselves must still stay compatible, because changing a field's type can make
	 * earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	private int mID;
	private int mPriceID;
	private String mName;
	/**
	 * All prices and limits are ints, so only whole units can be held and fractional amounts are
	 * lost.
	 */
	private int mBasicPrice;
	private int mCharterSale;
	private int mHour;
	private int mMilleage;
	private int mOverMilleageAddPrice;
	private int mOvertimeAddPrice;
	/**
	 * Leaves every int at 0 and mName null, for code that fills the object through setters.
	 */
	public DailyRentPriceStrategy(){
		
	}
	/**
	 * Arguments map one to one onto fields in this order: id, priceID, name, basicPrice,
	 * charterSale, hour, milleage, overMilleageAddPrice, overtimeAddPrice. Eight of them are ints,
	 * so swapping two in a call still compiles and silently stores the values in the wrong fields.
	 */
	public DailyRentPriceStrategy(int id,int priceID,String name,int basicPrice,int charterSale,int hour,int milleage,
			int overMilleageAddPrice,int overtimeAddPrice){
		this.mID = id;
		this.mPriceID = priceID;
		this.mName = name;
		this.mBasicPrice = basicPrice;
		this.mCharterSale = charterSale;
		this.mHour = hour;
		this.mMilleage = milleage;
		this.mOverMilleageAddPrice = overMilleageAddPrice;
		this.mOvertimeAddPrice = overtimeAddPrice;
	}
	public int getID() {
		return mID;
	}
	public void setID(int id) {
		this.mID = id;
	}
	public int getPriceID() {
		return mPriceID;
	}
	public void setPriceID(int priceID) {
		this.mPriceID = priceID;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public int getBasicPrice() {
		return mBasicPrice;
	}
	public void setBasicPrice(int basicPrice) {
		this.mBasicPrice = basicPrice;
	}
	public int getCharterSale() {
		return mCharterSale;
	}
	public void setCharterSale(int charterSale) {
		this.mCharterSale = charterSale;
	}
	public int getHour() {
		return mHour;
	}
	public void setHour(int hour) {
		this.mHour = hour;
	}
	public int getMilleage() {
		return mMilleage;
	}
	public void setMilleage(int milleage) {
		this.mMilleage = milleage;
	}
	public int getOverMilleageAddPrice() {
		return mOverMilleageAddPrice;
	}
	public void setOverMilleageAddPrice(int overMilleageAddPrice) {
		this.mOverMilleageAddPrice = overMilleageAddPrice;
	}
	public int getOvertimeAddPrice() {
		return mOvertimeAddPrice;
	}
	public void setOvertimeAddPrice(int overtimeAddPrice) {
		this.mOvertimeAddPrice = overtimeAddPrice;
	}
}
