package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

/**
 * One order as listed; orderStatus starts at -1 so an order never assigned a status does not match
 * any listed code.
 */
public class UserTripOrdersItem implements Serializable{
	public int orderId;
	public int orderType;//订单类型:1只拼订单；2合拼订单
	public String userPhone;//订单用户手机号
	public String userName; //订单用户的昵称
	public String driverName;//司机昵称
	public int orderStatus = -1;//订单状态：1未被选中；2预约，未到预约时间；3预约，已到预约时间；4已完成预约；5未成功，超时或者取消订单
	public String plateNumber;//车牌号
	public String origin;//出发地
	public String originCoordinate;//出发地坐标
	public String areaName;//出发区域名称
	public String goal;    //目的地
	public String goalCoordinate;//目的地坐标
	public int ridingType;//1只拼；2合拼
	public int appointType;//0实时，1预约
	public String appointmentTime;//发车时间(实时就是当前时间，预约就是自己输入的时间)
	public String createTime;//下单时间
	public int passengerNum; //人数
	public int payType; //0代金券，1微信付款，2支付宝付款
	public int payStatus;//支付状态 //订单状态:0已下单，1已支付，2完成这单，3取消这单,4司机临时停车,5司机组装下单,6已退款
	/**
	 * Fees are doubles here, while UserOrderBean and UserUpdateOrderEntry use ints.
	 */
	public double totalFee;//总费用
	public double actualFee;//实际费用
	public String terminalPhone;//客服电话
	public int showStatus = 0;//1为删除状态

}
