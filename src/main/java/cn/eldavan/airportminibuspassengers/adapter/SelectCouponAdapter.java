/*
 * Binds unused coupons to selectable rows showing a check mark, number, face value, count, source,
 * status and validity period. The list is stored as given, or replaced by an empty one for null,
 * and the list widget pulls rows through getCount and getView. getView inflates a row only when no
 * recycled view is supplied, caches its seven views in a ViewHolder tag, and rebinds every field
 * on each call. The check mark is decided by each coupon's isSelect flag, so the caller toggles
 * that flag and calls notifyDataSetChanged to update the marks.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.SelectCoupon;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表，数据适配器
 */
public class SelectCouponAdapter extends BaseAdapter {


	private List<SelectCoupon> mCoupons;
	private LayoutInflater mInflater;

	/**
	 * 设置数据源，如果为null，则创建一个长度为0的List
	 * 
	 * @param coupons
	 *            ，数据源
	 */
	private void setInfos(List<SelectCoupon> coupons) {
		// Null becomes an empty list, so the view shows no rows rather than failing.
		if (coupons == null) {
			this.mCoupons = new ArrayList<SelectCoupon>();
		} else {
			this.mCoupons = coupons;
		}
	}

	/**
	 * SelectCouponAdapter的构造函数
	 * 
	 * @param mContext
	 *            ，上下文
	 * @param coupons
	 *            ，数据源
	 */
	public SelectCouponAdapter(Context mContext,
			List<SelectCoupon> coupons) {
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
		// The id is the row index and changes when coupons are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the seven lookups happen only for a fresh row; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_select_unused_coupon, null);

			holder = new ViewHolder();
			holder.mSelectCoupon = (ImageView) convertView.findViewById(R.id.img_select_coupon);
			holder.mCouponNumber = (TextView) convertView.findViewById(R.id.text_coupon_number_value);
			holder.mCouponPar = (TextView) convertView.findViewById(R.id.text_coupon_par_value);
			holder.mCouponCount = (TextView) convertView.findViewById(R.id.text_coupon_count_value);
			holder.mCouponSource = (TextView) convertView.findViewById(R.id.text_coupon_source_value);
			holder.mCouponStatus = (TextView) convertView.findViewById(R.id.text_coupon_status_value);
			holder.mCouponValidatyPeriod = (TextView) convertView.findViewById(R.id.text_coupon_validity_period_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		SelectCoupon mCoupon = mCoupons.get(position);

		// 实例化控件
		holder.mSelectCoupon.setImageResource(mCoupon.getSelectCoupon());
		holder.mCouponNumber.setText(mCoupon.getCouponNumber());
		// Face value and count are passed to setText exactly as the getters return them.
		holder.mCouponPar.setText(mCoupon.getCouponPar());
		holder.mCouponCount.setText(mCoupon.getCouponCount());
		holder.mCouponSource.setText(mCoupon.getCouponSource());
		holder.mCouponStatus.setText(mCoupon.getCouponStatus());
		holder.mCouponValidatyPeriod.setText(mCoupon.getCouponValidatyPeriod());
		
		if (mCoupon.isSelect()) {
			// This replaces the image set from getSelectCoupon a few lines earlier, so the
			// isSelect flag decides the icon; because both branches set an image, a recycled row
			// never keeps the mark of its previous coupon.
			holder.mSelectCoupon.setImageResource(R.drawable.img_choosed);
		} else {
			holder.mSelectCoupon.setImageResource(R.drawable.img_unchoose);
		}

		
		return convertView;
	}

	private class ViewHolder {
		
		/** 是否选中该优惠券 ***/
		private ImageView mSelectCoupon;
		
		/** 优惠券编号 ***/
		private TextView mCouponNumber;
		
		/** 优惠券面额 ***/
		private TextView mCouponPar;
		
		/** 优惠券数量 ***/
		private TextView mCouponCount;
		
		/** 优惠券来源 ***/
		private TextView mCouponSource;
		
		/** 当前状态 ***/
		private TextView mCouponStatus;
		
		/** 有效时间 ***/
		private TextView mCouponValidatyPeriod;

	}
}
