package cn.elvero.airportminibuspassengers.dialog.listener;

import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

/**
 * Callback carrying the list position and the order item that was acted on.
 */
public interface UserTripOrderOnClickListener {
	public void notifyUserOrderPage(int position, UserTripOrdersItem item);
}
