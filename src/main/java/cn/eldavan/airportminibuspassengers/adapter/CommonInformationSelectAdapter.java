/*
 * Feeds a list view with saved entries, each row showing a selection mark, company name,
 * addressee, mobile, address and postal code. The constructor stores the caller's list, or an
 * empty one for null, and a layout inflater; the list widget then calls getCount and getView for
 * each visible row. getView inflates a row only when no recycled view is passed, caches its child
 * views in a ViewHolder kept as the view's tag, and rebinds every field on each call so a reused
 * row never keeps data from its previous item. The list is held by reference, so changes the
 * caller makes to it show after notifyDataSetChanged.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.CommonInformation;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用信息列表，数据适配器
 */
public class CommonInformationSelectAdapter extends BaseAdapter {


	private List<CommonInformation> mInfos;
	private LayoutInflater mInflater;

	/**
	 * 设置数据源，如果为null，则创建一个长度为0的List
	 * 
	 * @param infos
	 *            ，数据源
	 */
	private void setInfos(List<CommonInformation> infos) {
		// A null source becomes an empty list, so getCount returns 0 and later calls never
		// dereference null.
		if (infos == null) {
			this.mInfos = new ArrayList<CommonInformation>();
		} else {
			this.mInfos = infos;
		}
	}

	/**
	 * CommonInformationSelectAdapter的构造函数
	 * 
	 * @param mContext
	 *            ，上下文
	 * @param infos
	 *            ，数据源
	 */
	public CommonInformationSelectAdapter(Context mContext,
			List<CommonInformation> infos) {
		setInfos(infos);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index, so it shifts when items are removed or reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the findViewById lookups run only for a fresh row; recycled rows reuse the
		// holder cached in their tag. Inflating with a null parent is why the lint warning is
		// suppressed, and it means the row root's layout_ attributes are not applied against the
		// list.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_common_information_select, null);

			holder = new ViewHolder();
			holder.mChoose = (ImageView) convertView
					.findViewById(R.id.img_common_information_select);
			holder.mCompanyName = (TextView) convertView
					.findViewById(R.id.text_company_name_value);
			holder.mAddressee = (TextView) convertView
					.findViewById(R.id.text_contact_name_value);
			holder.mMobilePhone = (TextView) convertView
					.findViewById(R.id.text_mobile_phone_value);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.text_email_address_value);
			holder.mPostalCode = (TextView) convertView
					.findViewById(R.id.text_postal_code_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		CommonInformation mInfo = mInfos.get(position);

		// 实例化控件
		holder.mChoose.setImageResource(mInfo.getChoose());
		holder.mCompanyName.setText(mInfo.getCompanyName());
		holder.mAddressee.setText(mInfo.getAddressee());
		holder.mMobilePhone.setText(mInfo.getMobilePhone());
		holder.mAddress.setText(mInfo.getAddress());
		holder.mPostalCode.setText(mInfo.getPostalCode());

		// 根据实体属性判断控件属性
		if (mInfo.isSelect()) {
			// This branch runs after the image from getChoose has been set, so the isSelect flag
			// always decides which mark is shown.
			holder.mChoose.setImageResource(R.drawable.img_choosed);
		} else {
			holder.mChoose.setImageResource(R.drawable.img_unchoose);
		}

		return convertView;
	}

	private class ViewHolder {

		/** 是否选择发票，以及其控件 ***/
		private ImageView mChoose;

		/** 发票抬头，以及其控件 ***/
		private TextView mCompanyName;

		/** 收件人，以及其控件 ***/
		private TextView mAddressee;

		/** 手机，以及其控件 ***/
		private TextView mMobilePhone;

		/** 收件地址，以及其控件 ***/
		private TextView mAddress;
		
		/** 邮编，以及其控件 ***/
		private TextView mPostalCode;
	}
}
