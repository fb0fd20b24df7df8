package cn.elvero.airportminibuspassengers.dialog.listener;

import cn.elvero.airportminibuspassengers.data.UserTripOrdersItem;

/**
 * Callback carrying the id of the view clicked and the order item that was acted on.
 */
public interface UserTripOrderOnClickListener {
	public void notifyUserOrderPage(int viewId, UserTripOrdersItem item);
}
