/*
 * Binds a list of expired coupons to rows showing number, face value, count, source and valid
 * time. The constructor stores the list, substituting an empty one for null, together with a
 * layout inflater. getView inflates a row only when no recycled view is supplied, keeps its five
 * TextViews in a ViewHolder stored as the tag, and rewrites all five fields on every call so
 * recycled rows show the current coupon.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.ExpiredCoupon;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表，数据适配器
 */
public class ExpiredCouponAdapter extends BaseAdapter {


	private List<ExpiredCoupon> mCoupons;
	private LayoutInflater mInflater;

	/**
	 * 设置数据源，如果为null，则创建一个长度为0的List
	 * 
	 * @param coupons
	 *            ，数据源
	 */
	private void setInfos(List<ExpiredCoupon> coupons) {
		// Null becomes an empty list, so getCount reports 0 instead of throwing.
		if (coupons == null) {
			this.mCoupons = new ArrayList<ExpiredCoupon>();
		} else {
			this.mCoupons = coupons;
		}
	}

	/**
	 * ExpiredCouponAdapter的构造函数
	 * 
	 * @param mContext
	 *            ，上下文
	 * @param coupons
	 *            ，数据源
	 */
	public ExpiredCouponAdapter(Context mContext,
			List<ExpiredCoupon> coupons) {
		setInfos(coupons);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCoupons.size();
	}

	@Override
	public Object getItem(int position) {
		return mCoupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the view lookups; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_expired_coupon, null);

			holder = new ViewHolder();
			holder.mCouponNumber = (TextView) convertView.findViewById(R.id.text_coupon_number_value);
			holder.mCouponPar = (TextView) convertView.findViewById(R.id.text_coupon_par_value);
			holder.mCouponCount = (TextView) convertView.findViewById(R.id.text_coupon_count_value);
			holder.mCouponSource = (TextView) convertView.findViewById(R.id.text_coupon_source_value);
			holder.mCouponTime = (TextView) convertView.findViewById(R.id.text_coupon_time_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		ExpiredCoupon mCoupon = mCoupons.get(position);

		// 实例化控件
		holder.mCouponNumber.setText(mCoupon.getCouponNumber());
		// Face value and count are converted with String.valueOf so they display as text; a bare
		// int passed to setText would instead be looked up as a string resource id, so a count of
		// 3 must become "3" first.
		holder.mCouponPar.setText(String.valueOf(mCoupon.getCouponPar()));
		holder.mCouponSource.setText(mCoupon.getCouponSource());
		holder.mCouponCount.setText(String.valueOf(mCoupon.getCouponCount()));
		holder.mCouponTime.setText(mCoupon.getCouponTime());

		
		return convertView;
	}

	private class ViewHolder {
		
		/** 优惠券编号 ***/
		private TextView mCouponNumber;
		
		/** 优惠券面额 ***/
		private TextView mCouponPar;
		
		/** 优惠券数量 ***/
		private TextView mCouponCount;
		
		/** 优惠券来源 ***/
		private TextView mCouponSource;

		/** 有效时间 ***/
		private TextView mCouponTime;

	}
}
