/*
 * Accumulates POI search results across setPoiItem calls and serves them back through
 * getPoiList(int) in pages of SHOW_NUM_ONCE items, numbered from 1. getDownloadPoiPage gives how
 * many such pages the stored items fill. The current and total page counters and the keyword are
 * stored separately and play no part in slicing.
 */
package cn.elvero.airportminibuspassengers.datacenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class SearchResult implements ISearchResult {
	private String keyword;
	 private ArrayList<PoiItem> mPoiResults = new ArrayList<PoiItem>();
	final int SHOW_NUM_ONCE = 10; //一页显示的个数
	int totalPage = 0;
	int curPage = 0;
	@Override
	public int getCurPoiPage() {
		return curPage;
	}

	@Override
	public int getTotalPoiPage() {
		return totalPage;
	}

	@Override
	public void setCurPoiPage(int page) {
		// Stores page plus one, so passing 0 makes getCurPoiPage return 1; the getter does not
		// undo the offset.
		curPage = page +1;
	}

	@Override
	public void setTotalPoiPage(int page) {
		totalPage = page;
	}

	@Override
	public List<SuggestionCity> getSuggestionCity() {
		return null;
	}

	@Override
	public void setSuggestionCity(List<SuggestionCity> aList) {

	}

	@Override
	public List<PoiItem> getPoiItem() {
		return null;
	}

	@Override
	public void setPoiItem(List<PoiItem> aList) {
		// Appends rather than replaces, so repeated calls grow the stored list; a null argument
		// makes addAll throw.
		mPoiResults.addAll(aList);
	}

	@Override
	public List<PoiItem> getPoiList(int page) {
		ArrayList<PoiItem> list = null;
		// Returns null when nothing is stored or when page falls outside 1 to
		// getDownloadPoiPage().
		if(mPoiResults != null && mPoiResults.size() != 0 && page > 0 && page <= getDownloadPoiPage()){
			
			// Example with 23 items: page 3 gives start 20 and end 29, which is clipped to 22, so
			// len is 3.
			int start = (page - 1)*SHOW_NUM_ONCE;

			int end = start + SHOW_NUM_ONCE -1;
			if(end > mPoiResults.size()-1){
				end = mPoiResults.size()-1;
			}
			int len = end - start + 1;
			list = new ArrayList<PoiItem>();
			if(len > 0){
				list.addAll(mPoiResults.subList(start, start+len));
			}
		}
		return list;
	}

	@Override
	public String getSearchKeyword() {
		return keyword;
	}

	@Override
	public void setSearchKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getDownloadPoiPage() {
		if(mPoiResults != null && mPoiResults.size() > 0){
			// Ceiling division: 23 items give (23+9)/10 = 3 pages.
			return (mPoiResults.size()+SHOW_NUM_ONCE-1)/SHOW_NUM_ONCE;
		}
		
		// An empty store still reports 1 page, yet getPoiList returns null for page 1 because the
		// list is empty.
		return 1;
	}

	@Override
	public List<PoiItem> getPoiList() {
		// Returns the live internal list, so a caller's changes alter later pages.
		return mPoiResults;
	}

}
