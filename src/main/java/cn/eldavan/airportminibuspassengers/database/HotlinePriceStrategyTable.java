/*
 * Column names of the hotline price strategy table, shared by the CREATE TABLE statement in
 * DatabaseImpl and by the code that writes and reads HotlinePriceStrategy rows.
 */
package cn.eldavan.airportminibuspassengers.database;

/**
 * Unlike the daily rent table class, these fields are not final, so reassigning one changes the
 * column name every later query uses, while the table keeps the name it was created with.
 */
public class HotlinePriceStrategyTable {

	/** 价格策略ID */
	public static String mCamboID = "mCamboID";
	/** 价格策略名称 */
	public static String mCamboName = "mCamboName";
	/** 超时费用 */
	public static String mOvertimeAddPrice = "mOvertimeAddPrice";
	/** 单程小时 */
	public static String mSingleHour = "mSingleHour";
	/** 单程历程(KM) */
	public static String mSingleMilleage = "mSingleMilleage";
	/** 单程基本价格 */
	public static String mSingleBasicPrice = "mSingleBasicPrice";
	/** 单程超公里费用 */
	public static String mOverSingleMilleageAddPrice = "mOverSingleMilleageAddPrice";
	/** 往返小时 */
	public static String mRoundHour = "mRoundHour";
	/** 往返历程(KM) */
	public static String mRoundMilleage = "mRoundMilleage";
	/** 往返基本价格 */
	public static String mRoundBasicPrice = "mRoundBasicPrice";
	/** 往返超公里费用 */
	public static String mOverRoundMilleageAddPrice = "mOverRoundMilleageAddPrice";
	/** 机场接送坐标价格 */
	public static String mPickUpPrice = "mPickUpPrice";
	/** 包银 */
	public static String mCharterSale = "mCharterSale";
	/** 历程模式 */
	public static String mFlag = "mFlag";
	/** 自增Id */
	public static String mID = "mID";

}
