package cn.elvero.airportminibuspassengers.datacenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.List;

public interface ISearchResult {
	/**
	 * 获取当前页面
	 * @return
	 */
	int getCurPoiPage();
	/**
	 * 获取一共有多少个页面
	 * @return
	 */
	int getTotalPoiPage();
	/**
	 * 设置当前页面
	 * @param curPage 从零开始
	 */
	void setCurPoiPage(int curPage);
	/**
	 * 设置一共有多少个页面
	 * @param totalPage
	 */
	void setTotalPoiPage(int totalPage);
	/**
	 * 得到搜索的所有城市
	 * @return
	 */
	List<SuggestionCity> getSuggestionCity();
	/**
	 * Implementations may ignore the passed list.
	 */
	void setSuggestionCity(List<SuggestionCity> aList);
	/**
	 * 得到所有的地址信息
	 * @return
	 */
	List<PoiItem> getPoiItem();
	/**
	 * Appends to what was stored before rather than replacing it.
	 */
	void setPoiItem(List<PoiItem> aList);
	/**
	 * 得到指定页的地址信息，每页10条
	 * @param page 从1开始
	 * @return
	 */
	List<PoiItem> getPoiList(int page);
	/**
	 * Keyword of the current search, held so later page requests can reuse it.
	 */
	String getSearchKeyword();
	void setSearchKeyword(String keyword);
	/**
	 * Number of pages covered by results already held.
	 */
	int getDownloadPoiPage();
	List<PoiItem> getPoiList();
}
