/*
 * Runs an AMap POI keyword search as soon as it opens, using the name passed in the
 * "mPositionName" extra, and lists the titles of the first page of results. The PoiItem objects
 * and the displayed names are built in the same order, so a tapped row's index selects its
 * PoiItem. That item is returned as the "mPoiItem" extra with RESULT_OK and the screen closes. The
 * back button closes it with no result.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.adapter.PoiSearchAdapter;
import cn.eldavan.airportminibuspassengers.info.PositionSearch;
import cn.eldavan.airportminibuspassengers.network.HttpUtil;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvavo.peoplecarpro.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****
 * @ClassName: PositionSearchNextActivity 
 * @Description: 下级地点搜索
 */
public class PositionSearchNextActivity extends Activity implements AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener,View.OnClickListener{
	
	private RelativeLayout title_left;
	private ListView mPoiNamesView;
	/**
	 * Row names, index-matched to mPoiItems.
	 */
	private List<PositionSearch> mPositionNames;
	private PoiSearchAdapter mPoiSearchAdapter;
	private PositionSearch mPositionName;
	private TextView mTitle;

	/**
	 * Kept so onPoiSearched can tell the result of this query from any other.
	 */
	private PoiSearch.Query mQuery;
	private PoiSearch mPoiSearch;
	/**
	 * Page index sent with the query; pages are counted from 0.
	 */
	private int mCurrentPage = 0;
	private PoiResult mPoiResult;
	/**
	 * Starts empty and is replaced by the list each accepted result returns, rather than filled in
	 * place.
	 */
	private List<PoiItem> mPoiItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_position_search_next);
		initView();
		registerListener();
		showView();
		// Without a network no search runs, and the list stays empty apart from the toast.
		if (HttpUtil.isNetworking(PositionSearchNextActivity.this)) {
			doSearchQuery();
		} else {
			PrintUtil.toastNetworkFailed(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.text_title);
		mPoiNamesView = (ListView) findViewById(R.id.listView_position_result);
		mPositionNames = new ArrayList<>();
		mPoiItems = new ArrayList<>();
	}
	
	private void registerListener(){
		title_left.setOnClickListener(this);
		mPoiNamesView.setOnItemClickListener(this);
	}
	
	private void showView(){
		mTitle.setText("请选择地点");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		// PoiItem is Parcelable, so it can travel in the Intent; PositionSearchActivity reads it
		// under this key.
		mIntent.putExtra("mPoiItem", mPoiItems.get(position));
		setResult(Activity.RESULT_OK,mIntent);
		finish();
	}
	
	/***
	 * 显示地点搜索页
	 * void
	 */
	private void showPositionSearchView() {
		mPoiSearchAdapter = new PoiSearchAdapter(PositionSearchNextActivity.this, mPositionNames);
		mPoiNamesView.setAdapter(mPoiSearchAdapter);
		mPoiSearchAdapter.notifyDataSetChanged();
	}

	/***
	 * 地址搜索
	 * void
	 */
	private void doSearchQuery() {
		mCurrentPage = 0;
		mQuery = new PoiSearch.Query(getIntent().getStringExtra("mPositionName"), "", "010");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		// At most ten rows appear, since only page 0 is requested.
		mQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		mQuery.setPageNum(mCurrentPage);// 设置查第一页

		mPoiSearch = new PoiSearch(this, mQuery);
		mPoiSearch.setOnPoiSearchListener(this);
		mPoiSearch.searchPOIAsyn();// 异步查询
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// A non-zero rcode leaves the list as it was.
		if (rcode == 0) {
			mPositionNames.clear();
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result whose query differs from mQuery is ignored.
				if (result.getQuery().equals(mQuery)) {// 是否是同一条
					mPoiResult = result;
					mPoiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (mPoiItems != null) {
						int mSize = mPoiItems.size();
						// Names are added in the same order as mPoiItems, keeping indexes aligned
						// for onItemClick.
						for (int i = 0; i < mSize; i++) {
							mPositionName = new PositionSearch();
							mPositionName.setPositionName(mPoiItems.get(i).getTitle());
							mPositionNames.add(mPositionName);
						}
						this.showPositionSearchView();
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		}
	}
}
