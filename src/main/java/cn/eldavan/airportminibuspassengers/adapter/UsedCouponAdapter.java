/*
 * Binds a list of used coupons to rows showing number, face value, count, source and time of use.
 * The constructor swaps a null list for an empty one and keeps a LayoutInflater. getView inflates
 * item_used_coupon only for new rows, caches the five TextViews in a ViewHolder tag, and refills
 * them from the coupon at that position on every bind.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.UsedCoupon;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用优惠券Adapter
 * 
 */
public class UsedCouponAdapter extends BaseAdapter {

	private List<UsedCoupon> mCoupons;

	private LayoutInflater mInflater;

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing.
	 */
	private void setInfos(List<UsedCoupon> coupons) {
		if (coupons == null) {
			mCoupons = new ArrayList<UsedCoupon>();
		} else {
			mCoupons = coupons;
		}
	}

	/**
	 * The list is kept by reference rather than copied, so the caller still owns it.
	 */
	public UsedCouponAdapter(Context context, List<UsedCoupon> coupons) {
		setInfos(coupons);

		mInflater = LayoutInflater.from(context);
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
		// The row ID is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The holder is attached with setTag, so recycled rows reuse the cached views without
			// findViewById.
			convertView = mInflater.inflate(R.layout.item_used_coupon, null);
			holder = new ViewHolder();
			holder.mCouponNumber = (TextView) convertView
					.findViewById(R.id.text_coupon_number_value);
			holder.mCouponPar = (TextView) convertView
					.findViewById(R.id.text_coupon_par_value);
			holder.mCouponCount = (TextView) convertView
					.findViewById(R.id.text_coupon_count_value);
			holder.mCouponSource = (TextView) convertView
					.findViewById(R.id.text_coupon_source_value);
			holder.mCouponTime = (TextView) convertView
					.findViewById(R.id.text_coupon_time_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field is overwritten here, so recycled rows never show stale coupon text.
		UsedCoupon coupon = mCoupons.get(position);
		holder.mCouponNumber.setText(coupon.getCouponNumber());
		holder.mCouponPar.setText(coupon.getCouponPar());
		holder.mCouponCount.setText(coupon.getCouponCount());
		holder.mCouponSource.setText(coupon.getCouponSource());
		holder.mCouponTime.setText(coupon.getCouponTime());

		return convertView;
	}

	/**
	 * Holds the five TextViews of one used-coupon row.
	 */
	private class ViewHolder {
		// 优惠券编号value
		private TextView mCouponNumber;
		// 优惠券面值value
		private TextView mCouponPar;
		// 优惠券张数value
		private TextView mCouponCount;
		// 优惠券来源value
		private TextView mCouponSource;
		// 优惠券使用时间value
		private TextView mCouponTime;
	}

}
