/*
 * Keeps a newest-first search history per tag in a DBLite store, one "history" string per record.
 * Each call opens a fresh DBLite and loads it, so nothing is cached between calls; saves remove an
 * equal entry, trim at MAX_COUNT, insert at index 0 and call saveToDisk. A null tag means the
 * default tag.
 */
package cn.elvero.airportminibuspassengers.history;

import android.content.Context;

import cn.elvero.airportminibuspassengers.db.DBLite;
import cn.elvero.airportminibuspassengers.db.DBRecordItem;
import cn.elvero.airportminibuspassengers.widget.searchwidget.SuggestHistoryAdapter;

public class HistoryCookie {

	public static final String KEYWORD_HISTORY_COOKIE_TAG = "SearchHistory";
	/**
	 * Static and shared: initMaxCountByTag resets it to 20 only for the default tag, and other
	 * tags keep its last value.
	 */
	public static int MAX_COUNT = 20;
	
	private Context mContext;
	public HistoryCookie(Context ctx)
	{
		mContext=ctx;
	}
	/**
	 * Records from the TipItem overload are JSON text to decode with TipItem.getFromJsonString; a
	 * record without a value yields an empty string.
	 */
	public String[] getHistoryList(String tag) {
		if (null == tag)
			tag = KEYWORD_HISTORY_COOKIE_TAG;
		DBLite dblite = new DBLite(mContext,null,tag);
		dblite.loadData();
		String hist[]= new String[dblite.getRecordSize()];

		for(int i= 0;i<dblite.getRecordSize();i++){
			hist[i]=dblite.getRecord(i).getStringValue("history","");
		}
		
		return hist;
	}
	
	public void saveHistory(String newKeyword,String tag){
		if (null == tag)
			tag = KEYWORD_HISTORY_COOKIE_TAG;
		
		initMaxCountByTag(tag);
			
		DBLite dblite = new DBLite(mContext,null,tag);
		dblite.loadData();
		int cnt = dblite.getRecordSize();

		// break stops after the first match, since later indices shift once a record is deleted.
		for (int i = 0; i < cnt; i++) {
			String theword = dblite.getRecord(i).getStringValue("history","");
			if (newKeyword.contentEquals(theword)) {
				try {
					dblite.deleteRecord(i);
					break;
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}
		}
		if(cnt>=MAX_COUNT)
		{
			try {
				dblite.deleteRecord(cnt-1);
			} catch (Exception ec) {
				ec.printStackTrace();
			}
		}
		
		DBRecordItem item = new DBRecordItem();
		item.setStringValue("history", newKeyword);
		dblite.insertRecord(item, 0);
		try{
		dblite.saveToDisk();	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void saveHistory(SuggestHistoryAdapter.TipItem tip,String tag){
		if (null == tag)
			tag = KEYWORD_HISTORY_COOKIE_TAG;
		initMaxCountByTag(tag);
		// A null tip or empty name returns before the store is opened.
		if(tip==null || tip.name==null||"".equals(tip.name))
			return;
		DBLite dblite = new DBLite(mContext,null,tag);
		dblite.loadData();
		int cnt = dblite.getRecordSize();

		for (int i = 0; i < cnt; i++) {
			String theword = dblite.getRecord(i).getStringValue("history","");
			
			SuggestHistoryAdapter.TipItem mtip = new SuggestHistoryAdapter.TipItem();
			// Non-JSON records, such as those from the string overload, decode to a name equal to
			// the whole text.
			mtip.getFromJsonString(theword);
			if (tip.name.contentEquals(mtip.name)) {
				try {
					dblite.deleteRecord(i);
					break;
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}
		}
		if(cnt>=MAX_COUNT)
		{
			try {
				dblite.deleteRecord(cnt-1);
			} catch (Exception ec) {
				ec.printStackTrace();
			}
		}
		
		DBRecordItem item = new DBRecordItem();
		item.setStringValue("history", tip.toJsonString());
		dblite.insertRecord(item, 0);
		try{
		dblite.saveToDisk();	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	
	public void delHistoryCookie() {
		DBLite dblite = new DBLite(mContext,null,KEYWORD_HISTORY_COOKIE_TAG);
		dblite.deleteData();
	}

	public void delHistoryCookie(String tag) {
		DBLite dblite = new DBLite(mContext,null,tag);
		dblite.deleteData();
	}
	
	
	private void initMaxCountByTag(String tag){
		if(KEYWORD_HISTORY_COOKIE_TAG.equals(tag)){
			MAX_COUNT = 20;
		}
	}
}
