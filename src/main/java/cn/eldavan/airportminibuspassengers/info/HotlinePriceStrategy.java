/*
 * Holds one price plan as fifteen fields, built either through the full constructor or through
 * setters after the empty one. The pricing values come in two parallel groups, one prefixed Single
 * and one prefixed Round. Each group has its own basic price, hour, milleage and over-milleage add
 * price. Shared overtime, pick-up and charter values and an int flag sit beside them. Getters and
 * setters store and return each field unchanged.
 */
package cn.eldavan.airportminibuspassengers.info;

import java.io.Serializable;

/**
 * @功能: 专车价格策略实体类
 */
public class HotlinePriceStrategy implements Serializable {
	
	/**
	 * Pins the Java serialization version so the stream version check passes across builds while
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int mID;
	private int mCamboID;
	private String mCamboName;
	private int mOvertimeAddPrice;
	/**
	 * The Single group holds a basic price, an hour limit, a milleage limit and the add price
	 * beyond that milleage. The Round group below mirrors it field for field, so an edit to one
	 * group has a counterpart in the other.
	 */
	private int mSingleBasicPrice;
	private int mSingleHour;
	private int mSingleMilleage;
	private int mOverSingleMilleageAddPrice;
	private int mRoundBasicPrice;
	private int mRoundHour;
	private int mRoundMilleage;
	private int mOverRoundMilleageAddPrice;
	private int mPickUpPrice;
	private int mCharterSale;
	/**
	 * mFlag is a raw int whose values are not interpreted here. Unset, it reads as 0.
	 */
	private int mFlag;
	/**
	 * Leaves every int at 0 and mCamboName null, for filling through setters.
	 */
	public HotlinePriceStrategy(){
		
	}
	/**
	 * Parameters run id, camboID, camboName, overtimeAddPrice, the four Single values, the four
	 * Round values, then pickUpPrice, charterSale and flag, which is not the order of the getters.
	 * With fourteen int arguments, a swapped pair still compiles and silently lands in the wrong
	 * field.
	 */
	public HotlinePriceStrategy(int id,int camboID,String camboName,int overtimeAddPrice,int singleBasicPrice,
			int singleHour,int singleMilleage,int overSingleMilleageAddPrice,
			int roundBasicPrice,int roundHour,int roundMilleage,int overRoundMilleageAddPrice,
			int pickUpPrice,int charterSale,int flag){
		this.mID = id;
		this.mCamboID = camboID;
		this.mCamboName = camboName;
		this.mOvertimeAddPrice = overtimeAddPrice;
		this.mSingleBasicPrice = singleBasicPrice;
		this.mSingleHour = singleHour;
		this.mSingleMilleage = singleMilleage;
		this.mOverSingleMilleageAddPrice = overSingleMilleageAddPrice;
		this.mRoundBasicPrice = roundBasicPrice;
		this.mRoundHour = roundHour;
		this.mRoundMilleage = roundMilleage;
		this.mOverRoundMilleageAddPrice = overRoundMilleageAddPrice;
		this.mPickUpPrice = pickUpPrice;
		this.mCharterSale = charterSale;
		this.mFlag = flag;
	}
	public int getID() {
		return mID;
	}
	public void setID(int id) {
		this.mID = id;
	}
	public int getRoundHour() {
		return mRoundHour;
	}
	public void setRoundHour(int roundHour) {
		this.mRoundHour = roundHour;
	}
	public int getOvertimeAddPrice() {
		return mOvertimeAddPrice;
	}
	public void setOvertimeAddPrice(int overtimeAddPrice) {
		this.mOvertimeAddPrice = overtimeAddPrice;
	}
	public int getCamboID() {
		return mCamboID;
	}
	public void setCamboID(int camboID) {
		this.mCamboID = camboID;
	}
	public int getSingleBasicPrice() {
		return mSingleBasicPrice;
	}
	public void setSingleBasicPrice(int singleBasicPrice) {
		this.mSingleBasicPrice = singleBasicPrice;
	}
	public int getOverSingleMilleageAddPrice() {
		return mOverSingleMilleageAddPrice;
	}
	public void setOverSingleMilleageAddPrice(int overSingleMilleageAddPrice) {
		this.mOverSingleMilleageAddPrice = overSingleMilleageAddPrice;
	}
	public int getOverRoundMilleageAddPrice() {
		return mOverRoundMilleageAddPrice;
	}
	public void setOverRoundMilleageAddPrice(int overRoundMilleageAddPrice) {
		this.mOverRoundMilleageAddPrice = overRoundMilleageAddPrice;
	}
	public int getSingleHour() {
		return mSingleHour;
	}
	public void setSingleHour(int singleHour) {
		this.mSingleHour = singleHour;
	}
	public int getRoundMilleage() {
		return mRoundMilleage;
	}
	public void setRoundMilleage(int roundMilleage) {
		this.mRoundMilleage = roundMilleage;
	}
	public int getRoundBasicPrice() {
		return mRoundBasicPrice;
	}
	public void setRoundBasicPrice(int roundBasicPrice) {
		this.mRoundBasicPrice = roundBasicPrice;
	}
	public int getSingleMilleage() {
		return mSingleMilleage;
	}
	public void setSingleMilleage(int singleMilleage) {
		this.mSingleMilleage = singleMilleage;
	}
	public int getPickUpPrice() {
		return mPickUpPrice;
	}
	public void setPickUpPrice(int pickUpPrice) {
		this.mPickUpPrice = pickUpPrice;
	}
	public int getCharterSale() {
		return mCharterSale;
	}
	public void setCharterSale(int charterSale) {
		this.mCharterSale = charterSale;
	}
	public String getCamboName() {
		return mCamboName;
	}
	public void setCamboName(String camboName) {
		this.mCamboName = camboName;
	}
	public int getFlag() {
		return mFlag;
	}
	public void setFlag(int flag) {
		this.mFlag = flag;
	}

}
