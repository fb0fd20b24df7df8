/*
 * Column names of the daily rent price strategy table, kept as constants that DatabaseImpl uses
 * both to create the table and to read and write its rows, so each must match the schema.
 */
package cn.eldavan.airportminibuspassengers.database;

public class DailyRentPriceStrategyTable {
	
	/** 包银价格策略ID */
	public static final String mPriceID = "mPriceID";
	/** 包银名称 */
	public static final String mName = "mName";
	/** 基本价格 */
	public static final String mBasicPrice = "mBasicPrice";
	/** 包银 */
	public static final String mCharterSale = "mCharterSale";
	/** 小时 */
	public static final String mHour = "mHour";
	/** 里程 */
	public static final String mMilleage = "mMilleage";
	/** 超公里价格 */
	public static final String mOverMilleageAddPrice = "mOverMilleageAddPrice";
	/** 超时价格 */
	public static final String mOvertimeAddPrice = "mOvertimeAddPrice";
	/** 自增Id */
	public static final String mID = "mID";
	
}
