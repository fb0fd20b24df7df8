/*
 * Supplies a list with one row per order held in a single UserTripOlderEntry, taking the row count
 * from its orderCount and the row data from its uOrderItem array. Each row's child views are
 * looked up once when the row is first inflated and kept in a ViewHolderEx stored as the row's
 * tag. Whenever the list asks for that row again, the views are refilled from the order at the
 * requested position.
 */
package cn.elvero.airportminibuspassengers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.data.UserTripOlderEntry;
import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

import com.welvavo.peoplecarpro.R;

public class QrCodeResultAdapter extends BaseAdapter {
    private Activity mContext;
    UserTripOlderEntry uEntry;
    LayoutInflater mInflater;

    public QrCodeResultAdapter(Activity context,
                               UserTripOlderEntry uEntry) {
        this.mContext = context;
        this.uEntry = uEntry;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // orderCount, not the array length, sets how many rows the list asks for. It must not
        // exceed uOrderItem's length, or getView and getItem will index past the end of the array.
        return uEntry == null ? 0 : uEntry.orderCount;
    }

    @Override
    public Object getItem(int position) {
        return uEntry == null ? null : uEntry.uOrderItem[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderEx viewHolderEx;
        if (convertView == null) {
            viewHolderEx = new ViewHolderEx();
            // Inflating with a null parent means the item layout's own root layout parameters are
            // not applied against the list.
            convertView = mInflater.inflate(R.layout.qrcode_result_list_item, null);
            viewHolderEx.uesrInfo = (TextView) convertView.findViewById(R.id.uesrInfo);
            viewHolderEx.startTv = (TextView) convertView.findViewById(R.id.startTv);
            viewHolderEx.endTv = (TextView) convertView.findViewById(R.id.endTv);
            viewHolderEx.carpoolNumber = (TextView)convertView.findViewById(R.id.carpoolNumber);
            viewHolderEx.carpoolPrice = (TextView)convertView.findViewById(R.id.carpoolPrice);
            viewHolderEx.orderPrice = (TextView)convertView.findViewById(R.id.orderPrice);
            viewHolderEx.payreserveIv = convertView.findViewById(R.id.payreserveIv);
            convertView.setTag(viewHolderEx);

        } else {
            viewHolderEx = (ViewHolderEx) convertView.getTag();
        }

        if (uEntry != null) {
            final UserTripOrdersItem uItem = uEntry.uOrderItem[position];
            // A null order or holder returns the row unchanged, so a recycled row keeps showing
            // whatever order it displayed before.
            if (uItem == null) {
                return convertView;
            }
            if (viewHolderEx == null) {
                return convertView;
            }
            if (viewHolderEx.uesrInfo != null) {
                viewHolderEx.uesrInfo.setText(uItem.userName + "  " + uItem.userPhone);
            }
            if (viewHolderEx.payreserveIv != null) {
                // Only appointType values 1 and 2 set the badge's visibility; any other value
                // leaves the badge as the recycled row last had it.
                if (uItem.appointType == 1) {
                    viewHolderEx.payreserveIv.setVisibility(View.VISIBLE);
                } else if (uItem.appointType == 2) {
                    viewHolderEx.payreserveIv.setVisibility(View.GONE);
                }
            }
            if (viewHolderEx.startTv != null) {
                viewHolderEx.startTv.setText(uItem.origin);
            }
            if (viewHolderEx.endTv != null) {
                viewHolderEx.endTv.setText(uItem.goal);
            }

            if (viewHolderEx.carpoolNumber != null) {
                String str = null;
                // ridingType 0 shows the passenger count, so 3 passengers gives "3人"; every other
                // type shows the fixed charter text instead.
                if(uItem.ridingType == 0 ){
                    str = uItem.passengerNum + "人";
                }else {
                    str = "包车";
                }
                viewHolderEx.carpoolNumber.setText(str);
            }

            if (viewHolderEx.carpoolPrice != null) {
                viewHolderEx.carpoolPrice.setText(uItem.areaName);
            }
            if (viewHolderEx.orderPrice != null) {
                // The fee is divided by 100 for display, so a stored 1250 becomes 12.5 and shows
                // as "12.5元". Concatenating a double always keeps at least one decimal, so 1200
                // shows as "12.0元".
                double orderPrices = uItem.actualFee/100.0;
                viewHolderEx.orderPrice.setText("" +orderPrices + "元");
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row. payreserveIv is
     * kept as a plain View because only its visibility is changed.
     */
    class ViewHolderEx {
        TextView uesrInfo;
        TextView startTv;
        TextView endTv;
        TextView carpoolNumber;
        TextView carpoolPrice;
        TextView orderPrice;
        View payreserveIv;
    }


}
