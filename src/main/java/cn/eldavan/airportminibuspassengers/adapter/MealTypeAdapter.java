/*
 * Shows meal types as single text cells and marks the selected ones by swapping text and
 * background colours. Selection lives in each entry's isSelect flag; the adapter only reads it, so
 * after the caller changes flags it must call notifyDataSetChanged to repaint. Rows are inflated
 * only when no recycled view is given, and the one TextView is cached in a ViewHolder tag.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.CamboInfo;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐类，数据适配器
 */
public class MealTypeAdapter extends BaseAdapter {

	/***套餐类型**/
	private List<CamboInfo> mMealTypes;
	
	/**布局加载器**/
	private LayoutInflater mInflater;

	//设置数据
	private void setInfos(List<CamboInfo> infos) {
		// The check is written the other way round from the other adapters, but the effect is the
		// same: null becomes an empty list.
		if (infos != null) {
			this.mMealTypes = infos;
		} else {
			this.mMealTypes = new ArrayList<CamboInfo>();
		}
	}

	// 构造函数
	public MealTypeAdapter(Context mContext,
			List<CamboInfo> infos) {
		setInfos(infos);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mMealTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return mMealTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell keeps its holder in the tag, so findViewById runs only once per inflated
		// cell.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_meal_type, null);

			holder = new ViewHolder();
			//餐类名称
			holder.mComboName = (TextView) convertView
					.findViewById(R.id.text_item_meal_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		CamboInfo mMealType = mMealTypes.get(position);
		
		//赋值
		holder.mComboName.setText(mMealType.getCamboName());
		
		/*
		 * 如果选中,数据显示为白字,蓝底,否则蓝字白底
		 */
		if (mMealType.isSelect()) {
			// Both colours are set in each branch because a recycled cell keeps whatever colours
			// its last item had; setting only one would let a previously selected look leak onto
			// an unselected cell.
			holder.mComboName.setTextColor(Color.parseColor("#FFFFFFFF"));
			holder.mComboName.setBackgroundColor(Color.parseColor("#FF365EBF"));
		} else {
			holder.mComboName.setTextColor(Color.parseColor("#FF365EBF"));
			holder.mComboName.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		}

		return convertView;
	}

	private class ViewHolder {

		/** 餐类型 **/
		private TextView mComboName;
		
	}
}
