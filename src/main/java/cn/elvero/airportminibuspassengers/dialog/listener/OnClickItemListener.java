/*
 * Callback through which PayDialog reports the chosen payment constant.
 */
package cn.elvero.airportminibuspassengers.dialog.listener;

public interface OnClickItemListener {
	
	public void onClickItem(int payId);
}
