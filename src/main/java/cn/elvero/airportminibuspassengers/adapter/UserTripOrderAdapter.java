/*
 * Backs a list of a user's trip orders held in an array. Callers replace the array with setItems,
 * extend it with addItems, or clear it with delAllItems, and each of these ends by notifying the
 * list. Each row shows the order's time, route, driver, vehicle and fee, and its pay area is
 * chosen first by payStatus and then by orderStatus. Taps on the driver phone, start point, end
 * point, cancel and pay views all go to one UserTripOrderOnClickListener, passing the tapped
 * view's id and the row's order, so the listener tells the actions apart by id.
 */
package cn.elvero.airportminibuspassengers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;
import cn.elvero.airportminibuspassengers.dialog.listener.UserTripOrderOnClickListener;

import com.welvavo.peoplecarpro.R;

public class UserTripOrderAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The array is replaced whole rather than changed in place; null means the list has no rows.
     */
    public UserTripOrdersItem[] uOrderItems;
    LayoutInflater mInflater;
    UserTripOrderOnClickListener listener;
    private int curPosition;

    public UserTripOrderAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItems(UserTripOrdersItem[] uItems) {
        // A null or empty array is ignored, so setItems cannot empty the list; delAllItems does
        // that.
        if (uItems == null || uItems.length < 1) {
            return;
        }
        this.uOrderItems = uItems;
        notifyDataSetChanged();
    }

    /**
     * Appends only to an existing array, so the call does nothing until setItems has stored one.
     * With 3 current items and 2 new ones, it builds a 5-slot array with the new items at
     * positions 3 and 4. It then hands that array to setItems, which stores it and refreshes the
     * list.
     */
    public void addItems(UserTripOrdersItem[] uItems) {
        if (uOrderItems == null) {
            return;
        } else if (uItems == null || uItems.length < 1) {
            return;
        }
        UserTripOrdersItem[] temp = new UserTripOrdersItem[
                uOrderItems.length+uItems.length];
        int i = 0;
        for (i = 0; i < uOrderItems.length; i++) {
            temp[i] = uOrderItems[i];
        }
        for (i = 0; i < uItems.length; i++) {
            temp[uOrderItems.length + i] = uItems[i];
        }
        setItems(temp);
    }

    @Override
    public int getCount() {
        return uOrderItems == null ? 0 : uOrderItems.length;
    }

    @Override
    public Object getItem(int position) {
        return uOrderItems == null ? null : uOrderItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void delAllItems() {

        // With the array null, getCount returns 0 and getItem returns null. A later addItems then
        // does nothing until setItems is called again.
        uOrderItems = null;

        notifyDataSetChanged();
    }

    public int getCurItemPosition() {
        return curPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderEx viewHolderEx;
        if (convertView == null) {
            viewHolderEx = new ViewHolderEx();
            convertView = mInflater.inflate(R.layout.user_order_list_item, null);
            viewHolderEx.orderTimeTv = (TextView) convertView.findViewById(R.id.orderTimeTv);
            viewHolderEx.startTv = (TextView) convertView.findViewById(R.id.startTv);
            viewHolderEx.endTv = (TextView) convertView.findViewById(R.id.endTv);
            viewHolderEx.plateNum = (TextView) convertView.findViewById(R.id.plateNum);
            viewHolderEx.driverPhone = (TextView) convertView.findViewById(R.id.driverPhone);
            viewHolderEx.payStatusIv = (ImageView) convertView.findViewById(R.id.payStatusIv);
            viewHolderEx.carpoolNumber = (TextView)convertView.findViewById(R.id.carpoolNumber);
            viewHolderEx.carpoolPrice = (TextView)convertView.findViewById(R.id.carpoolPrice);
            viewHolderEx.orderPrice = (TextView)convertView.findViewById(R.id.orderPrice);
            viewHolderEx.payTv = (TextView)convertView.findViewById(R.id.payTv);
            viewHolderEx.cancelOrder = (TextView)convertView.findViewById(R.id.cancelOrder);
            viewHolderEx.payTvStatus = (TextView)convertView.findViewById(R.id.payTvStatus);
            viewHolderEx.ly1 = convertView.findViewById(R.id.ly1);
            viewHolderEx.payreserveIv = convertView.findViewById(R.id.payreserveIv);
            viewHolderEx.showStartPoint = convertView.findViewById(R.id.showStartPoint);
            viewHolderEx.showEndPoint = convertView.findViewById(R.id.showEndPoint);
            convertView.setTag(viewHolderEx);

        } else {
            viewHolderEx = (ViewHolderEx) convertView.getTag();
        }


        // The array is indexed without a null check because getCount returns 0 when it is null, so
        // the list asks for no rows.
        final UserTripOrdersItem uItem = uOrderItems[position];
        if (uItem == null) {
            return convertView;
        }
        if (viewHolderEx == null) {
            return convertView;
        }
        if (viewHolderEx.orderTimeTv != null) {
            viewHolderEx.orderTimeTv.setText(uItem.appointmentTime);
        }
        if (viewHolderEx.payreserveIv != null) {
            if (uItem.appointType == 1) {
                viewHolderEx.payreserveIv.setVisibility(View.VISIBLE);
            } else if (uItem.appointType == 2) {
                viewHolderEx.payreserveIv.setVisibility(View.GONE);
            }
        }
        if (viewHolderEx.carpoolPrice != null) {
            viewHolderEx.carpoolPrice.setText(uItem.areaName);
        }
        // ridingType 0 shows the passenger count with 人 and 1 shows the charter text; any other
        // value leaves the recycled row's text.
        if (viewHolderEx.carpoolNumber != null && uItem.ridingType == 0) {
            viewHolderEx.carpoolNumber.setText(uItem.passengerNum + "人");
        }else if (viewHolderEx.carpoolNumber != null && uItem.ridingType == 1) {
            viewHolderEx.carpoolNumber.setText("包车");
        }
        if (viewHolderEx.startTv != null) {
            viewHolderEx.startTv.setText(uItem.origin);
        }
        if (viewHolderEx.endTv != null) {
            viewHolderEx.endTv.setText(uItem.goal);
        }
        if (viewHolderEx.driverPhone != null) {
            viewHolderEx.driverPhone.setText(uItem.driverName + "  "+uItem.terminalPhone);
        }
        // The order is captured as a final local and the listener is set on every bind, so a tap
        // on a recycled row refers to the order the row now shows.
        viewHolderEx.driverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.notifyUserOrderPage(v.getId(),uItem);
            }
        });
        if (viewHolderEx.orderPrice != null) {
            // The fee is shown as stored, with no scaling: a value of 15 shows as "15.0元".
            double orderPrice = uItem.actualFee;
            viewHolderEx.orderPrice.setText("" + orderPrice + "元");
        }
        // The start and end point views report their own ids, which lets the listener tell which
        // end of the route was tapped.
        if (viewHolderEx.showStartPoint != null) {
            viewHolderEx.showStartPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.notifyUserOrderPage(v.getId(),uItem);
                    }
                }
            });
        }
        if (viewHolderEx.showEndPoint != null) {
            viewHolderEx.showEndPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.notifyUserOrderPage(v.getId(),uItem);
                    }
                }
            });
        }
        if (viewHolderEx.plateNum != null) {
            viewHolderEx.plateNum.setText(uItem.plateNumber);
        }
        // Both pay branches need payStatusIv, payTv, cancelOrder and payTvStatus to be present. A
        // payStatus other than 0 or 1 leaves the pay area as the recycled row had it.
        if (uItem.payStatus == 1 && viewHolderEx.payStatusIv != null
                && viewHolderEx.payTv != null && viewHolderEx.cancelOrder != null && viewHolderEx.payTvStatus != null) {
            // Paid orders hide ly1 and the cancel button and show totalFee scaled by 100, so 2350
            // shows as 23.5.
            viewHolderEx.ly1.setVisibility(View.GONE);
            viewHolderEx.payStatusIv.setImageResource(R.drawable.flag_payed);
            viewHolderEx.cancelOrder.setVisibility(View.INVISIBLE);
            double price = uItem.totalFee / 100.0;
            viewHolderEx.payTv.setVisibility(View.VISIBLE);
            // payType picks the icon shown to the left of the amount. Type 3 shows the amount
            // without the 元 suffix, and any other type leaves the previous text and icon in place.
            if (uItem.payType == 1) {
                viewHolderEx.payTv.setText("" + price + "元");
                viewHolderEx.payTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_alipay_pay),null,null,null);
            } else if (uItem.payType == 2) {
                viewHolderEx.payTv.setText("" + price + "元");
                viewHolderEx.payTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_wx_pay),null,null,null);
            } else if (uItem.payType == 3) {
                viewHolderEx.payTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_cash_pay),null,null,null);
                viewHolderEx.payTv.setText(price + "");
            }
        } else if (uItem.payStatus == 0 && viewHolderEx.payStatusIv != null
                && viewHolderEx.payTv != null && viewHolderEx.cancelOrder != null && viewHolderEx.payTvStatus != null) {
            viewHolderEx.payStatusIv.setImageResource(R.drawable.flag_nopayed);

            // Unpaid orders branch on orderStatus: 2 shows the cancelled state and hides ly1, 1
            // and 4 offer cancelling and paying, and 3 only hides ly1.
            if (uItem.orderStatus == 2) {
                viewHolderEx.payTv.setVisibility(View.VISIBLE);
                viewHolderEx.payTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_cancel),null,null,null);
                viewHolderEx.payTv.setText("已取消");
                viewHolderEx.ly1.setVisibility(View.GONE);
            } else if (uItem.orderStatus == 1||uItem.orderStatus==4) {
                // INVISIBLE rather than GONE keeps the pay text's space in the layout while it is
                // hidden.
                viewHolderEx.payTv.setVisibility(View.INVISIBLE);
                viewHolderEx.cancelOrder.setText("取消订单");
                viewHolderEx.cancelOrder.setVisibility(View.VISIBLE);
                // The cancel button reports its own id, so the listener can tell a cancel tap
                // apart from a pay tap on the same order.
                viewHolderEx.cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.notifyUserOrderPage(v.getId(),uItem);
                        }
                    }
                });

                viewHolderEx.ly1.setVisibility(View.VISIBLE);
                // When the truncated fee is zero the pay flag is hidden and a recycled row's
                // payTvStatus listener is removed.
                if((int) uItem.actualFee==0){
                    // Turning off payStatusIv's click and clearing payTvStatus's listener keeps a
                    // recycled row from reporting a payment tap for a zero-fee order.
                    viewHolderEx.payStatusIv.setVisibility(View.GONE);
                    viewHolderEx.payStatusIv.setClickable(false);
                    viewHolderEx.payTvStatus.setOnClickListener(null);
                }else{
                    viewHolderEx.payStatusIv.setVisibility(View.VISIBLE);
                    viewHolderEx.payTvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.notifyUserOrderPage(v.getId(),uItem);
                            }
                        }
                    });
                    // The click is turned back on because the recycled row may have come from a
                    // zero-fee order that turned it off.
                    viewHolderEx.payStatusIv.setClickable(true);
                }
            }else if(uItem.orderStatus==3){
                viewHolderEx.ly1.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Holds each row's child views. This adapter shows ly1 only for unpaid orders whose
     * orderStatus is 1 or 4.
     */
    class ViewHolderEx {
        TextView orderTimeTv;
        TextView startTv;
        TextView endTv;
        TextView plateNum;
        TextView driverPhone;
        TextView carpoolNumber;
        TextView carpoolPrice;
        TextView orderPrice;
        TextView payTv;
        TextView cancelOrder;
        TextView payTvStatus;
        View payreserveIv;
        ImageView payStatusIv;
        View ly1;
        View showStartPoint;
        View showEndPoint;
    }
    class ViewHolder {
        TextView lineName;
        TextView fromTo;
        TextView faresTicket;
        TextView plateNumber;
        TextView driverName;
        TextView boardingTime;
        TextView paymentStatus;
        TextView ticketPrice;
        View add_btn;
        View sub_btn;
        TextView peopleNumTv;
        TextView preferentialMsg;
        TextView originalPriceTv;
        TextView byBusStatus;
        View getoffAdd;


    }
    /**
     * One listener receives every row tap. The start, end, cancel and pay taps skip the call while
     * the listener is null.
     */
    public void setUserTripOrderOnClickListener(UserTripOrderOnClickListener listener){
        this.listener =listener;
    }
}
