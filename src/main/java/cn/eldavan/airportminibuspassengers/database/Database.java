package cn.eldavan.airportminibuspassengers.database;

import cn.eldavan.airportminibuspassengers.info.DailyRentPriceStrategy;
import cn.eldavan.airportminibuspassengers.info.HotlinePriceStrategy;
import cn.eldavan.airportminibuspassengers.info.ShuttlePriceStrategy;

import java.util.List;

/**
 * Java项目：机场班车乘客端
 */
public interface Database {

	/**
	 * 插入班线价格策略
	 * @param mPriceStrategy
	 * @return
	 */
	public boolean insertHotlinePriceStrategy(HotlinePriceStrategy mPriceStrategy);
	
	/**
	 * 删除所有的班线价格策略
	 * @return
	 */
	public boolean deleteHotlinePriceStrategies();
	
	/**
	 * 获取所有的班线价格策略
	 * @return
	 */
	public List<HotlinePriceStrategy> getHotlinePriceStrategies();
	
	/***************************包银*********************************/
	/**
	 * 插入包银价格策略
	 * @param mPriceStrategy
	 * @return
	 */
	public boolean insertDailyRentPriceStrategy(DailyRentPriceStrategy mPriceStrategy);
	/**
	 * 删除所有的包银价格策略
	 * @return
	 */
	public boolean deleteDailyRentPriceStrategies();
	/**
	 * 获取所有的包银价格策略
	 * @return
	 */
	public List<DailyRentPriceStrategy> getDailyRentPriceStrategies();
	/**
	 * 获取包银价格策略
	 * @param mPriceID
	 * @return
	 */
	public DailyRentPriceStrategy getDailyRentPriceStrategy(int mPriceID);
	
	/**********************************************************/
	/**
	 * 插入摆渡价格策略
	 * @param mShuttlePriceStrategy
	 * @return
	 */
	public boolean insertShuttlePriceStrategy(ShuttlePriceStrategy mShuttlePriceStrategy);
	/**
	 * 删除所有的摆渡价格策略
	 * @return
	 */
	public boolean deleteShuttlePriceStrategies();
	/**
	 * 获取所有的摆渡价格策略
	 * @return
	 */
	public List<ShuttlePriceStrategy> getShuttlePriceStrategies();
	/**
	 * 获取摆渡价格策略
	 * @param mPriceID
	 * @return
	 */
	public ShuttlePriceStrategy getShuttlePriceStrategy(int mPriceID);
	
}
