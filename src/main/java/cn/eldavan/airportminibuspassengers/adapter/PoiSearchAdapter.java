/*
 * Feeds a list of PositionSearch results to a list view, one row per result showing its position
 * name. getView reuses recycled rows through a ViewHolder stored in each row's tag, so the text
 * view is looked up only when a new row is inflated.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.PositionSearch;

import com.welvavo.peoplecarpro.R;

import java.util.List;

/**
 * 地址搜索结果，数据适配器
 */
public class PoiSearchAdapter extends BaseAdapter {

	/** 搜索到的地址 **/
	private List<PositionSearch> mPositionNames;

	/** 布局加载器 **/
	private LayoutInflater mInflater;

	public PoiSearchAdapter(Context mContext, List<PositionSearch> positionNames) {
		// The caller's list is kept by reference, so later changes to it show up here once the
		// adapter is told the data changed.
		this.mPositionNames = positionNames;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mPositionNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mPositionNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with no parent means the row's root layout params are not taken from the
			// list.
			convertView = mInflater.inflate(R.layout.item_poi_search, null);
			holder = new ViewHolder();
			holder.mPositionName = (TextView) convertView.findViewById(R.id.text_item_poi_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mPositionName.setText(mPositionNames.get(position).getPositionName());
		return convertView;
	}

	private class ViewHolder {

		/** 地址名称 **/
		private TextView mPositionName;
	}
}
