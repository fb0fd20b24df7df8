/*
 * Binds a list of unused coupons to rows showing number, face value, count, source, status and
 * validity period. The constructor replaces a null list with an empty one and keeps a
 * LayoutInflater. getView inflates item_unused_coupon only when no recycled row is offered and
 * caches its six TextViews in a ViewHolder tag. It then fills them from the coupon at that
 * position.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.UnusedCoupon;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未使用优惠券Adapter
 * 
 */
public class UnusedCouponAdapter extends BaseAdapter {

	private List<UnusedCoupon> mCoupons;

	private LayoutInflater mInflater;

	/**
	 * A null list becomes an empty one, so an adapter built with no data shows zero rows instead
	 * of failing in getCount.
	 */
	private void setInfos(List<UnusedCoupon> coupons) {
		if (coupons == null) {
			mCoupons = new ArrayList<UnusedCoupon>();
		} else {
			mCoupons = coupons;
		}
	}

	/**
	 * The caller's list is kept by reference; later changes to it show once the list view redraws,
	 * for example after notifyDataSetChanged.
	 */
	public UnusedCouponAdapter(Context context, List<UnusedCoupon> coupons) {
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
		// The position serves as the row ID; the adapter does not use any coupon ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The view is inflated with no parent, so list layout params are not applied here. The
			// holder is stored with setTag, so later binds of this row skip findViewById.
			convertView = mInflater.inflate(R.layout.item_unused_coupon, null);
			holder = new ViewHolder();
			holder.mCouponNumber = (TextView) convertView
					.findViewById(R.id.text_coupon_number_value);
			holder.mCouponPar = (TextView) convertView
					.findViewById(R.id.text_coupon_par_value);
			holder.mCouponCount = (TextView) convertView
					.findViewById(R.id.text_coupon_count_value);
			holder.mCouponSource = (TextView) convertView
					.findViewById(R.id.text_coupon_source_value);
			holder.mCouponStatus = (TextView) convertView
					.findViewById(R.id.text_coupon_status_value);
			holder.mCouponValidityPeriod = (TextView) convertView
					.findViewById(R.id.text_coupon_validity_period_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All six fields are rewritten on every bind, so a recycled row never keeps text from an
		// earlier coupon.
		UnusedCoupon coupon = mCoupons.get(position);
		holder.mCouponNumber.setText(coupon.getCouponNumber());
		holder.mCouponPar.setText(coupon.getCouponPar());
		holder.mCouponCount.setText(coupon.getCouponCount());
		holder.mCouponSource.setText(coupon.getCouponSource());
		holder.mCouponStatus.setText(coupon.getCouponStatus());
		holder.mCouponValidityPeriod.setText(coupon.getCouponValidityPeriod());

		return convertView;
	}

	/**
	 * Holds the six TextViews of one coupon row.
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
		// 优惠券状态value
		private TextView mCouponStatus;
		// 优惠券有效期value
		private TextView mCouponValidityPeriod;
	}

}
