/*
 * Column names of the shuttle price strategy table, which DatabaseImpl uses to create that table
 * and to map its rows to and from ShuttlePriceStrategy.
 */
package cn.eldavan.airportminibuspassengers.database;

public class ShuttleMachinePriceStrategyTable {
	
	/** 自增Id */
	public static String mID = "mID";
	/** 基本价格 */
	public static String mBasicPrice = "mBasicPrice";
	/** 车辆类型Id */
	public static String mCartypeID = "mCartypeID";
	/** 摆渡价格策略计算方式 */
	public static String mFlag = "mFlag";
	/** 公里数 */
	public static String mPermellige = "mPermellige";
	/** 摆渡价格策略ID */
	public static String mPriceID = "mPriceID";
	/** 摆渡价格策略名称 */
	public static String mPriceName = "mPriceName";
	
}
