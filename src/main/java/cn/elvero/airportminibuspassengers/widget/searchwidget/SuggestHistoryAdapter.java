/*
 * Adapts a list of TipItem place entries into rows for a search dropdown, marking history entries
 * (type 0) with a clock icon and online suggestions with another icon, and coloring the first
 * match of the current keyword. TipItem converts to and from JSON, which HistoryCookie stores as
 * history text. Static helpers build the row list from history items whose name starts with the
 * typed text plus suggestions not already present; the filter hands back the current list
 * unchanged.
 */
package cn.elvero.airportminibuspassengers.widget.searchwidget;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestHistoryAdapter extends BaseAdapter implements Filterable {

	/**
	 * Holds the caller's list by reference, so clearData also empties the caller's list;
	 * publishResults may replace it.
	 */
	private ArrayList<TipItem> list_ = new ArrayList<TipItem>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * -1 means keep the layout's text color.
	 */
	private int mColorId = -1;
	private boolean btn_img_visible = true;
	private OnDropDownItemClickListener mOnDropDownItemClickListener = null;
	private MyFilter filter;
	private String mKeyword;

	private boolean mIsHistory=true;
	

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public void setKeyWord(String keyword) {
		mKeyword = keyword;
	}

	public SuggestHistoryAdapter(Context context, ArrayList<TipItem> list,
			boolean btn_img_visible) {
		super();
		mContext = context;
		list_ = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.btn_img_visible = btn_img_visible;
	}
	
	public SuggestHistoryAdapter(Context context, ArrayList<TipItem> list,
			boolean btn_img_visible,boolean isHistory) {
		this(context,list,btn_img_visible);
		mIsHistory=isHistory;
	}

	public void setItemTextColor(int color) {
		mColorId = color;
	}

	public void setDropDownItemClickListener(
			OnDropDownItemClickListener listener) {
		mOnDropDownItemClickListener = listener;
	}

	public OnDropDownItemClickListener getOnDropDownItemClickListener() {
		return mOnDropDownItemClickListener;
	}

	public void clearData() {
		if (list_ != null) {
			list_.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list_ == null) ? 0 : list_.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null rather than throwing.
		return (position >= 0 && position < list_.size() ? list_.get(position)
				: null);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list changes.
		return position;
	}

	/**
	 * Place or keyword entry; toJsonString and getFromJsonString handle the history form, while
	 * the web pair uses the key "address" for addr and carries category.
	 */
	public static class TipItem {
		public int dataType = 0;

		public String name;
		public String adcode;
		public String district;
		public String addr;
		public double x = 0.0;// 里线经度
		public double y = 0f;// 里线纬度
		// 0=历史记录,>0 在线的数据
		public int type = 0;
		public String poiinfo;// 地址的补充说明。如酒店，公交车等
		public int poiinfo_color = 0xffff6000;// 地址补充说明的显示颜色
		public int iconinfo;// 小图标
		public String func_text;// 功能加号的文字
		public String search_query;//缺省搜索，用于引导出建议搜索结果列表
		public String search_type;//用于缺省搜索的param
		public String category;
		public String userInput;

		/**
		 * name, adcode, district and addr start empty, not null, so getView's district+addr
		 * concatenation yields text rather than "null"; the other strings stay null, which
		 * TextUtils.isEmpty treats as empty.
		 */
		public TipItem() {
			name = "";
			adcode = "";
			district = "";
			addr = "";
			x = 0.0;
			y = 0.0;
			type = 0;
		}

		/**
		 * Copies every field; the strings are shared, which is harmless since String is immutable.
		 */
		public TipItem(TipItem src) {
			this.type = src.type;// 0=历史记录,>0 在线的数据
			this.dataType = src.dataType;
			this.name = src.name;
			this.adcode = src.adcode;
			this.district = src.district;
			this.addr = src.addr;
			this.x = src.x;
			this.y = src.y;// 里线纬度
			this.poiinfo = src.poiinfo;// 地址的补充说明。如酒店，公交车等
			this.poiinfo_color = src.poiinfo_color;// 地址补充说明的显示颜色
			this.func_text = src.func_text;// 功能加号的文字
			this.iconinfo = src.iconinfo;// 小图标
			this.search_query=src.search_query;
			this.search_type=src.search_type;
			this.category=src.category;	
			this.userInput = src.userInput;
		}

		public int idType() {
			return dataType;
		}

		/**
		 * Writes ten fields only, so poiinfo, its color, func_text, iconinfo, category and
		 * userInput are lost in a history round trip. org.json's put with a null value leaves the
		 * key out, which getFromJsonString reads back as an empty string; a NaN or infinite x or y
		 * makes put throw, and the JSON written so far is returned.
		 */
		public String toJsonString() {
			JSONObject jo = new JSONObject();
			try {
				jo.put("dataType", this.dataType);
				jo.put("name", this.name);
				jo.put("adcode", this.adcode);
				jo.put("district", this.district);
				jo.put("addr", this.addr);
				jo.put("x", this.x);
				jo.put("y", this.y);
				jo.put("type", this.type);
				jo.put("search_query", this.search_query);
				jo.put("search_type", this.search_type);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo.toString();
		}
		/**
		 * 生成聚合数据格式的JSON
		 */
		public JSONObject toWebJsonObject(){
			// Unlike toJsonString it writes addr under "address", adds category and omits type.
			JSONObject jo = new JSONObject();
			try {
				jo.put("name", this.name);
				jo.put("adcode", this.adcode);
				jo.put("district", this.district);
				jo.put("address", this.addr);
				jo.put("category", this.category);
				jo.put("dataType", this.dataType);
				jo.put("x", this.x);
				jo.put("y", this.y);
				jo.put("search_query", this.search_query);
				jo.put("search_type", this.search_type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}
		
		/**
		 * 初始化聚合数据返回的JSON
		 **/
		public void getFromWebJsonObject(JSONObject jo){
			// A null object changes nothing. Missing keys give empty strings, 0 for dataType and
			// NaN for x and y; type is forced to 0 so the entry shows as history.
			if(jo != null){
				this.name=jo.optString("name");
				this.adcode=jo.optString("adcode");
				this.district=jo.optString("district");
				this.addr=jo.optString("address");
				this.category=jo.optString("category");
				this.dataType=jo.optInt("dataType");
				this.x=jo.optDouble("x");
				this.y=jo.optDouble("y");
				this.type=0;//历史记录
				this.search_query=jo.optString("search_query");
				this.search_type=jo.optString("search_type");
			}
		}
		
		/**
		 * Missing keys give empty strings and NaN coordinates. Text that is not a JSON object,
		 * such as a plain keyword saved by HistoryCookie's string overload, lands whole in name:
		 * "Terminal 2" gives name "Terminal 2" and leaves the other fields unchanged.
		 */
		public void getFromJsonString(String str) {
			try {
				JSONObject jo = new JSONObject(str);
				this.dataType = jo.optInt("dataType");
				this.name = jo.optString("name");
				this.adcode = jo.optString("adcode");
				this.district = jo.optString("district");
				this.addr = jo.optString("addr");
				this.x = jo.optDouble("x");
				this.y = jo.optDouble("y");
				this.type = jo.optInt("type", 0);// 历史记录
				this.search_query=jo.optString("search_query");
				this.search_type=jo.optString("search_type");
			} catch (Exception e) {
				this.name = str;
			}
		}
	}
	
	
	/**
	 * Used only by getView(int), for rows without func_text.
	 */
	private View.OnClickListener mPlusClick;

	public void setPlusClick(View.OnClickListener mPlusClick) {
		this.mPlusClick = mPlusClick;
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	static public class ViewHolder{
		public ImageView img;
		public TextView tv;
		public TextView tvAddr;
		public Button img_plus_view;
		public TextView distance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder views = null;
		TipItem tip = list_.get(position);
		// A recycled row keeps its old state, so visibility, text and icon are set on both
		// branches below.
		if (convertView == null) {
			views = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_dialog_listview_item, null);
			views.tv = (TextView) convertView.findViewById(R.id.text);
			views.tvAddr = (TextView) convertView.findViewById(R.id.addr);
			views.img = (ImageView) convertView.findViewById(R.id.img_view);
			views.img_plus_view = (Button) convertView
					.findViewById(R.id.img_plus_view);
			views.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(views);
		} else {
			views = (ViewHolder) convertView.getTag();
		}
		if (tip.type == 0){
			views.img.setImageResource(R.drawable.clock_search_history);
		}else{
			views.img.setImageResource(R.drawable.search_history_associate_icon);
		}
		views.img.setVisibility(View.VISIBLE);
		if (mColorId != -1) {
			views.tv.setTextColor(mColorId);
		}
		views.tv.setText(getMarkColorString(tip.name, mKeyword));

		// poiinfo takes precedence over the district and address line.
		if (!TextUtils.isEmpty(tip.poiinfo)) {
			views.tvAddr.setVisibility(View.VISIBLE);
			views.tvAddr.setText(tip.poiinfo);
			views.tvAddr.setTextColor(tip.poiinfo_color);
		} else {
			String addr = tip.district + tip.addr;
			// The line is hidden when blank or equal to the name, e.g. district "" and addr
			// "Terminal 2" under name "Terminal 2".
			if (addr == null || addr.equals(tip.name)
					|| "".equals(addr.trim())) {
				views.tvAddr.setVisibility(View.GONE);
			} else {
				views.tvAddr.setVisibility(View.VISIBLE);
				views.tvAddr.setText(addr);
				views.tvAddr.setTextColor(mContext.getResources().getColor(
						R.color.gray));
			}
		}
		if (!TextUtils.isEmpty(tip.func_text)) {
			views.img_plus_view.setVisibility(View.VISIBLE);
			views.img_plus_view.setText(tip.func_text);
			// Resource id 0 clears the button background so only its text shows.
			views.img_plus_view.setBackgroundResource(0);
		} else {
			views.img_plus_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds a fresh row from the _add layout on every call with no recycling, so the null check
	 * below always passes; unlike getView above it hides distance and wires the plus button.
	 */
	public View getView(int position) {
		View convertView = null;
		ViewHolder views = null;
		TipItem tip = list_.get(position);
		if (convertView == null) {
			views = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.search_dialog_listview_item_add, null);
			views.tv = (TextView) convertView.findViewById(R.id.text);
			views.tvAddr = (TextView) convertView.findViewById(R.id.addr);
			views.img = (ImageView) convertView.findViewById(R.id.img_view);
			views.img_plus_view = (Button) convertView
					.findViewById(R.id.img_plus_view);
			views.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(views);
		}
		if (tip.type == 0){
			views.img.setImageResource(R.drawable.clock_search_history);
		}else{
			views.img.setImageResource(R.drawable.search_history_associate_icon);
		}
		views.img.setVisibility(View.VISIBLE);
		if (mColorId != -1) {
			views.tv.setTextColor(mColorId);
		}
		views.tv.setText(getMarkColorString(tip.name, mKeyword));
		if (!TextUtils.isEmpty(tip.func_text)) {
			views.img_plus_view.setText(tip.func_text);
			views.img_plus_view.setBackgroundResource(0);
			// Rows with func_text get no click handler.
			views.img_plus_view.setOnClickListener(null);
		} else {
			if (mPlusClick != null) {
				// The tag carries the highlighted name for the click listener to read.
				views.img_plus_view.setTag(getMarkColorString(tip.name,
						mKeyword));
				views.img_plus_view.setOnClickListener(mPlusClick);
			}
		}
		views.distance.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(tip.poiinfo)) {
			views.tvAddr.setVisibility(View.VISIBLE);
			views.tvAddr.setText(tip.poiinfo);
			views.tvAddr.setTextColor(tip.poiinfo_color);
		} else {
			String addr = tip.district + tip.addr;
			if (addr == null || addr.equals(tip.name)
					|| "".equals(addr.trim())) {
				views.tvAddr.setVisibility(View.GONE);
			} else {
				views.tvAddr.setVisibility(View.VISIBLE);
				views.tvAddr.setText(addr);
				views.tvAddr.setTextColor(mContext.getResources().getColor(
						R.color.gray));
			}
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused for later calls.
		if (null == filter) {
			filter = new MyFilter();
		}
		return filter;
	}

	/**
	 * Ignores the constraint: performFiltering, run by Filter off the UI thread, returns the
	 * current list unchanged, and publishResults, on the UI thread, stores it back.
	 */
	class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults re = new FilterResults();
			re.values = list_;
			re.count = list_.size();
			return re;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			list_ = (ArrayList<TipItem>) (results.values);
			// An empty result invalidates the data set instead of just notifying a change.
			if (results.count > 0)
				notifyDataSetChanged();
			else {
				notifyDataSetInvalidated();
			}
		}

	}

	/**
	 * History items come first, kept only when their name starts with keyValue; an empty keyValue
	 * keeps them all since indexOf("") is 0. A suggestion whose name equals a kept item lends it
	 * its poiinfo and color instead of being added. Example: history [T1 Airport], suggestions [T1
	 * Airport, T1 Hotel], key "T1" gives [T1 Airport with the suggestion's poiinfo, T1 Hotel].
	 */
	public static ArrayList<SuggestHistoryAdapter.TipItem> getMergeTipsItems(
			ArrayList<SuggestHistoryAdapter.TipItem> mSuggestItems,
			ArrayList<SuggestHistoryAdapter.TipItem> mHisItems,String keyValue) {
		ArrayList<SuggestHistoryAdapter.TipItem> mTips = new ArrayList<SuggestHistoryAdapter.TipItem>();
		if (mHisItems != null) {
			int len = mHisItems.size();
			for (int i = 0; i < len; i++) {
				SuggestHistoryAdapter.TipItem theWord = mHisItems.get(i);
				if(theWord.name.indexOf(keyValue)== 0){
					// This sets type on the caller's own objects, not copies.
					theWord.type = 0;
					mTips.add(theWord);
				}
			}
		}

		if (mSuggestItems != null && mSuggestItems.size() > 0) {
			int size = mSuggestItems.size();
			for (int i = 0; i < size; i++) {
				SuggestHistoryAdapter.TipItem tip = mSuggestItems.get(i);
				boolean add = true;
				for (int k = 0; k < mTips.size(); k++) {
					SuggestHistoryAdapter.TipItem his = mTips.get(k);
					if (his.name.equals(tip.name)) {
						his.poiinfo = tip.poiinfo;
						his.poiinfo_color = tip.poiinfo_color;
						add = false;
						break;
					}
				}
				if(add)
					mTips.add(tip);
			}
		}
		int len = mTips.size();
		// Returns null, not an empty list, when nothing matched.
		if (len <= 0)
			mTips = null;
		return mTips;
	}

	/**
	 * Same prefix filter as getMergeTipsItems, but an empty result is an empty list, not null.
	 */
	public static ArrayList<SuggestHistoryAdapter.TipItem> getHisTipsItems(
			ArrayList<SuggestHistoryAdapter.TipItem> mHisItems,String keyValue) {
		ArrayList<SuggestHistoryAdapter.TipItem> mTips = new ArrayList<SuggestHistoryAdapter.TipItem>();
		if (mHisItems != null) {
			int len = mHisItems.size();
			for (int i = 0; i < len; i++) {
				SuggestHistoryAdapter.TipItem theWord = mHisItems.get(i);
				if(theWord.name.indexOf(keyValue)== 0){
					theWord.type = 0;
					mTips.add(theWord);
				}
			}
		}
		return mTips;
	}

	public interface OnDropDownItemClickListener {
		public void onTextClick(TipItem tip);

		public void onDelClick();

		public void onFavorClick();
		
		public void onSelectionClicked(String value);
		
	}

	/**
	 * Returns the distance in metres from Location.distanceBetween, or 0 unless all four
	 * coordinates are positive, so points west of Greenwich or south of the equator give 0.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		if (lng_a > 0 && lat_a > 0 && lng_b > 0 && lat_b > 0) {
			float[] results = new float[1];
			Location.distanceBetween(lat_a, lng_a, lat_b, lng_b, results);
			if (results != null && results.length > 0) {
				return results[0];
			}
		}
		return 0;
	}

	/**
	 * Below 1000 gives metres, e.g. 850 gives "850m"; otherwise whole kilometres plus one
	 * truncated tenth: 1250 gives km 1, m 250, scale 2, "1.2km", and 2050 gives scale 0, "2km".
	 */
	public static String getLengDesc(int leng) {
		String desc;
		if (leng < 1000) {
			desc = leng + "m";
		} else {
			int km = leng / 1000;
			int m = leng % 1000;
			int scale = m / 100;
			desc = "" + km;
			if (scale > 0) {
				desc += "." + scale + "km";
			} else {
				desc += "km";
			}

		}
		return desc;
	}

	/**
	 * Colors only the first occurrence of keyWord blue. An empty keyWord is found at index 0 but
	 * gives eIndex 0, so the eIndex > 0 check adds no span.
	 */
	public SpannableString getMarkColorString(String result, String keyWord) {

		SpannableString sp = new SpannableString(result);
		if (keyWord != null) {
			try {
				if (result.contains(keyWord)) {
					int sIndex = result.indexOf(keyWord);
					int eIndex = sIndex + keyWord.length();
					if (sIndex >= 0 && eIndex > 0 && sIndex < eIndex) {
						sp.setSpan(
								new ForegroundColorSpan(Color.argb(255, 76, 144,
										249)), sIndex, eIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sp;
	}
}
