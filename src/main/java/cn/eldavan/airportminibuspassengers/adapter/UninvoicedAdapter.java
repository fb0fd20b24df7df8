/*
 * Lists trips still awaiting an invoice and lets the user tick rows. It keeps a running fare total
 * and shows it, with the shipping fee and the grand total, in three TextViews that the caller
 * passes in. Ticked rows live in the shared map ConstantUtil.UNINVOICED_SELECTED, keyed by trip ID
 * as a string with the trip total as the value, so choices outlive this adapter. The constructor
 * sums that map to seed the total. getView binds each row and puts a click handler on the choose
 * icon; the handler flips the icon, adds or removes the map entry, adjusts the sum and rewrites
 * all three TextViews.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.Uninvoiced;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待开票Adapter
 * 
 */
public class UninvoicedAdapter extends BaseAdapter {

	private Context mContext;

	private List<Uninvoiced> mUninvoiceds;

	private LayoutInflater mInflater;

	/**
	 * This is the same map object as ConstantUtil.UNINVOICED_SELECTED, so every edit made here is
	 * seen by any other code reading that constant.
	 */
	private Map<String, String> mUnvoicedSelected;

	private TextView mTotal;
	private TextView mCourierCharges;
	private TextView mAmount;

	/**
	 * Running sum of chosen totals; it starts from the entries the shared selection map already
	 * holds.
	 */
	private int mTotalValue = 0;
	/**
	 * These hold the shipping fee and grand total last shown; the click handler recomputes both
	 * from mTotalValue on every tap.
	 */
	private int mCourierChargesValue = 0;
	private int mAmountValue = 0;

	public UninvoicedAdapter(Context context, List<Uninvoiced> uninvoiceds,
			TextView total, TextView courierCharges, TextView amount) {
		mContext = context;
		setInfos(uninvoiceds);
		mInflater = LayoutInflater.from(context);

		mUnvoicedSelected = getUninvoicedSelected();
		// Every stored value must parse as an int, or Integer.parseInt throws and construction
		// fails; an empty map leaves the sum at 0.
		for (String selectedTotal : mUnvoicedSelected.values()) {
			mTotalValue += Integer.parseInt(selectedTotal);
		}

		// The click handler is the only code that writes to these views, so the seeded sum is not
		// shown until the first tap.
		mTotal = total;
		mCourierCharges = courierCharges;
		mAmount = amount;
	}

	/**
	 * A null list becomes an empty one, so getCount and getItem never see null.
	 */
	private void setInfos(List<Uninvoiced> uninvoiceds) {
		if (uninvoiceds == null) {
			mUninvoiceds = new ArrayList<Uninvoiced>();
		} else {
			mUninvoiceds = uninvoiceds;
		}
	}

	@Override
	public int getCount() {
		return mUninvoiceds.size();
	}

	@Override
	public Object getItem(int position) {
		return mUninvoiceds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is simply the position, not the trip's own ID.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated once and its views are cached in a ViewHolder tag, so recycled
			// rows skip findViewById.
			convertView = mInflater.inflate(R.layout.item_list_uninvoiced, null);
			holder = new ViewHolder();
			holder.mUninvoicedDate = (TextView) convertView
					.findViewById(R.id.text_uninvoice_date_value);
			holder.mUninvoicedTotal = (TextView) convertView
					.findViewById(R.id.text_uninvoice_total_value);
			holder.mUninvoicedStart = (TextView) convertView
					.findViewById(R.id.text_uninvoice_start_value);
			holder.mUninvoicedDestination = (TextView) convertView
					.findViewById(R.id.text_uninvoice_destination_value);
			holder.mChoose = (ImageView) convertView
					.findViewById(R.id.img_uninvoice_choose);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Uninvoiced uninvoiced = mUninvoiceds.get(position);
		holder.mUninvoicedDate.setText(uninvoiced.getUninvoiceDate());
		holder.mUninvoicedTotal.setText(uninvoiced.getUninvoiceTotal());
		holder.mUninvoicedStart.setText(uninvoiced.getUninvoiceStart());
		holder.mUninvoicedDestination
				.setText(uninvoiced.getUninvoiceDestination());
		holder.mChoose.setImageResource(uninvoiced.getChoose());

		final String mUnvoicedID = String.valueOf(uninvoiced
				.getUninvoiceID());
		final String mUnvoicedTotal = uninvoiced
				.getUninvoiceTotal();
		// The icon follows the selection map rather than the item's getChoose image set just
		// above, so a recycled row shows the tick state of the trip it now displays.
		boolean isChoosen = mUnvoicedSelected.containsKey(mUnvoicedID);
		int imgId = (isChoosen) ? R.drawable.img_choosed
				: R.drawable.img_unchoose;
		holder.mChoose.setImageResource(imgId);
		final ViewHolder clickHolder = holder;
		// A fresh listener is set on every bind, so the ID and total it captured always belong to
		// the row's current trip.
		holder.mChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The amount is read back from the row's text, so that text must be a plain
				// integer string or parseInt throws inside the click.
				int mSingleTotal = Integer.parseInt(clickHolder.mUninvoicedTotal
						.getText().toString());

				// 获得当前的图片
				Drawable.ConstantState ds = clickHolder.mChoose.getDrawable()
						.getCurrent().getConstantState();
				// 未选中的图片
				Drawable.ConstantState unChoose = mContext.getResources()
						.getDrawable(R.drawable.img_unchoose)
						.getConstantState();
				// The states match when the icon came from img_unchoose, because drawables loaded
				// from one resource share a ConstantState; any other image counts as chosen and
				// the tap unticks it.
				if (ds == unChoose) {
					// 当前未选中
					clickHolder.mChoose
							.setImageResource(R.drawable.img_choosed);
					mUnvoicedSelected.put(mUnvoicedID,
							mUnvoicedTotal);

					for (Map.Entry<String, String> entry : mUnvoicedSelected
							.entrySet()) {
						Log.i("AirportMiniBusPassenger", "put : " + entry.getKey()
								+ " - " + entry.getValue());
					}

					// Adding or subtracting the row amount keeps mTotalValue equal to the sum of
					// the map's values; for example, ticking 120 and then 80 gives 200.
					mTotalValue += mSingleTotal;
				} else {
					clickHolder.mChoose
							.setImageResource(R.drawable.img_unchoose);
					mUnvoicedSelected.remove(mUnvoicedID);

					for (Map.Entry<String, String> entry : mUnvoicedSelected
							.entrySet()) {
						Log.i("AirportMiniBusPassenger", "remove : " + entry.getKey()
								+ " - " + entry.getValue());
					}

					mTotalValue -= mSingleTotal;
				}

				// Fee and grand total follow from this sum. At 300 the fee is 10 and the amount
				// 310; at 600 the fee is 0 and the amount 600; exactly 500 still pays 10, for 510;
				// with nothing ticked, both show 0.
				mTotal.setText(String.valueOf(mTotalValue) + " 元");

				// mCourierCharges 运费 大于 500元 免费 否则 运费 10元
				mCourierChargesValue = (mTotalValue == 0) ? 0
						: ((mTotalValue > 500) ? 0 : 10);
				mCourierCharges.setText(String.valueOf(mCourierChargesValue)
						+ " 元");

				// mAmount 合计 大于 500元 => 总额 否则 => 总额 + 10元运费
				mAmountValue = (mTotalValue == 0) ? 0 : ((mTotalValue > 500) ? mTotalValue
						: (mTotalValue + 10));
				mAmount.setText(String.valueOf(mAmountValue) + " 元");

			}
		});

		return convertView;
	}

	/**
	 * Caches the five views of one row and is stored as that row's tag.
	 */
	private class ViewHolder {
		// 日期value
		private TextView mUninvoicedDate;
		// 发票金额value
		private TextView mUninvoicedTotal;
		// 起点value
		private TextView mUninvoicedStart;
		// 终点value
		private TextView mUninvoicedDestination;
		// 选择
		private ImageView mChoose;
	}

	/**
	 * Returns the shared constant itself, so the adapter reads and writes it in place.
	 */
	private Map<String, String> getUninvoicedSelected() {
		return ConstantUtil.UNINVOICED_SELECTED;
	}

}
