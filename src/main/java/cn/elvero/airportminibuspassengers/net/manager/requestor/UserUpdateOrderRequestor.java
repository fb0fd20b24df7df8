/*
 * Builds the order-change request, action code 1103, sent to the "/order" path. Fields arrive
 * either through single setters or all at once through setParams. setParams is the only member
 * that assigns mContext, which getBaseUrl needs, so getURL depends on it. getRequestPackets picks
 * its payload from modifyOrderType: 1 and 2 send a short cancel-style payload, 0 sends the full
 * trip details, and any other value returns null.
 */
package cn.elvero.airportminibuspassengers.net.manager.requestor;

import android.content.Context;

import cn.eldavan.airportminibuspassengers.network.HttpHelper;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程单修改
 */
public class UserUpdateOrderRequestor extends Requestor {

	Context mContext;
	private int clientType;// 来源src
	private int modifyOrderType;// 修改订单类型
	private int payStatus;
	int payType;
	int orderId;// 行程单id
	int passengerNum;// 乘车人数
	int lineId;// 线路Id
	String goal;// 目的地
	String goalCoordinate;// 目的地经纬度
	String origin;// 出发点
	String originPos;
	String originCoordinate;// 出发点经纬度
	double actualFee;// 实际金额
	double totalFee;// 总金额

	int ridingType;// 乘坐方式
	long appointmentTime;
	int appointType;
	String sid, tripId;
	String plateNumber;// 车牌号
	String userId;

	public UserUpdateOrderRequestor() {
		this.appointType = 2;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	// 路线id
	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	// 行程单id
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setpayType(int payType) {
		this.payType = payType;
	}

	public void setsid(String sid) {
		this.sid = sid;
	}

	public void settripId(String tripId) {
		this.tripId = tripId;
	}

	// 修改订单类型
	public void setModifyOrderType(int modifyOrderType) {
		this.modifyOrderType = modifyOrderType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	@Override
	public String getURL() {
		return getBaseUrl() + "/order";
	}

	public String getRequestPackets() {
		JSONObject jsonObj = new JSONObject();
		String body = null;
		try {
			// Types 1 and 2 share one short payload; for type 2 with orderId 42 the body holds
			// actioncode "1103", orderId 42, type 2, src, sid and the sign.
			if (modifyOrderType == 1 || modifyOrderType == 2) {

				jsonObj.put("actioncode", "1103");
				jsonObj.put("orderId", orderId);
				jsonObj.put("type", modifyOrderType);
				jsonObj.put("src", clientType);
				jsonObj.put("sid", sid);
				jsonObj.put("sign", getSign());
				body = jsonObj.toString();

			} else if (modifyOrderType == 0) {
				jsonObj.put("src", clientType);
				jsonObj.put("type", modifyOrderType);
				jsonObj.put("payStatus", payStatus);

				jsonObj.put("orderId", orderId);
				jsonObj.put("areaName", areaName);
				jsonObj.put("passengerNum", passengerNum);
				jsonObj.put("goal", goal);
				jsonObj.put("goalCoordinate", goalCoordinate);
				jsonObj.put("origin", origin);
				jsonObj.put("originCoordinate", originCoordinate);
				jsonObj.put("actualFee", actualFee);
				jsonObj.put("totalFee", totalFee);
				jsonObj.put("ridingType", ridingType);
				jsonObj.put("actioncode", "1103");
				jsonObj.put("sid", sid);
				jsonObj.put("sign", getSign());
				jsonObj.put("plateNumber", plateNumber);
				jsonObj.put("userId", userId);

				body = jsonObj.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Body stays null when modifyOrderType is outside 0–2 or a put throws.
		return body;
	}

	public void setpassengerNum(int passengerNum) {
		this.passengerNum = passengerNum;
	}

	public void setLat(double lat) {
		this.endLat = lat;
	}

	public void setLon(double lon) {
		this.endLon = lon;
	}

	double endLat;// 下车点经纬度
	double endLon;

	public void setgoal(String goal) {
		this.goal = goal;
	}

	public void setorigin(String origin) {
		this.origin = origin;
	}

	public void setOriginPos(String originPos) {
		this.originPos = originPos;
	}

	public void setappointmentTime(long appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setappointType(int appointType) {
		this.appointType = appointType;
	}

	/**
	 * Signed over the order id; orderId 42 gives the hashed input "110342" followed by the suffix.
	 */
	private String getSign() {
		return MD5.md5s("1103" + orderId
				+ "@YOUR_SIGN_KEY");
	}

	private String getDeviceImei() {
		return NetworkParam.getDeviceIMEI();
	}

	public void setpayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setridingType(int ridingType) {
		this.ridingType = ridingType;
	}

	/**
	 * Reads mContext, which only setParams assigns.
	 */
	@Override
	String getBaseUrl() {
		return HttpHelper.getBaseUrl(mContext);
	}

	private String areaName;

	public void setAreaName(String originArea) {
		this.areaName = originArea;

	}

	/**
	 * Overwrites every listed field, including modifyOrderType, which selects the payload branch.
	 * Call it before single setters that should win, since it replaces their values.
	 */
	public void setParams(Context mContext, int clientType,
			int modifyOrderType, int payStatus, int orderId, int passengerNum,
			String goal, String goalCoordinate, String origin,
			String originCoordinate, double actualFee, double totalFee,
			int ridingType, String sid, String plateNumber, String userId) {
		this.mContext = mContext;
		this.clientType = clientType;
		this.modifyOrderType = modifyOrderType;
		this.payStatus = payStatus;
		this.orderId = orderId;
		this.passengerNum = passengerNum;
		this.goal = goal;
		this.goalCoordinate = goalCoordinate;
		this.origin = origin;
		this.actualFee = actualFee;
		this.originCoordinate = originCoordinate;
		this.totalFee = totalFee;
		this.ridingType = ridingType;
		this.sid = sid;
		this.plateNumber = plateNumber;
		this.userId = userId;
	}

}
