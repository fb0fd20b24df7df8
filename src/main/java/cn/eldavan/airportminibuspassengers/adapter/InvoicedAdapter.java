/*
 * Binds invoice records to rows showing date, total and invoice title. The list is stored as
 * given, or replaced by an empty one when null. getView inflates a row only when no recycled view
 * exists, caches its three TextViews in a ViewHolder tag, and sets all three on every call.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.info.Invoiced;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票开票记录，数据适配器
 */
public class InvoicedAdapter extends BaseAdapter {


	private List<Invoiced> mInvoiceds;
	private LayoutInflater mInflater;

	/**
	 * 设置数据源，如果为null，则创建一个长度为0的List
	 * 
	 * @param invoices
	 *            ，数据源
	 */
	private void setInfos(List<Invoiced> invoices) {
		if (invoices == null) {
			this.mInvoiceds = new ArrayList<Invoiced>();
		} else {
			this.mInvoiceds = invoices;
		}
	}

	/**
	 * InvoicedAdapter的构造函数
	 * 
	 * @param mContext
	 *            ，上下文
	 * @param invoices
	 *            ，数据源
	 */
	public InvoicedAdapter(Context mContext,
			List<Invoiced> invoices) {
		// Null input yields an empty list, so the list simply shows no rows.
		setInfos(invoices);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mInvoiceds.size();
	}

	@Override
	public Object getItem(int position) {
		return mInvoiceds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position and carries no identity of the invoice.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups run once per new row; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_list_invoiced, null);

			holder = new ViewHolder();
			holder.mInvoiceDate = (TextView) convertView.findViewById(R.id.text_invoice_date_value);
			holder.mInvoiceTotal = (TextView) convertView.findViewById(R.id.text_invoice_total_value);
			// The title is shown in the view with id text_company_name_value.
			holder.mInvoiceName = (TextView) convertView.findViewById(R.id.text_company_name_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		Invoiced mInvoiced = mInvoiceds.get(position);

		// 实例化控件
		holder.mInvoiceDate.setText(mInvoiced.getInvoiceDate());
		// The total is displayed exactly as the entry holds it, with no number or currency
		// formatting applied here.
		holder.mInvoiceTotal.setText(mInvoiced.getInvoiceTotal());
		holder.mInvoiceName.setText(mInvoiced.getInvoiceName());
		
		return convertView;
	}

	private class ViewHolder {
		
		/** 开票日期 **/
		private TextView mInvoiceDate;
		
		/** 开票金额 **/
		private TextView mInvoiceTotal;
		
		/** 发票抬头 **/
		private TextView mInvoiceName;
	}
}
