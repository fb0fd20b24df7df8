/*
 * Declares eight order operations. Each takes a result object, an OnTaskEventListener typed to its
 * responser and a requestor, and returns an int id. cancleTask takes that id back.
 */
package cn.elvero.airportminibuspassengers.net.manager.impl;

import cn.elvero.airportminibuspassengers.datacenter.IUserCancleOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreateOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreatePushResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreateQrCodeOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserDepQrCodeBuildOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserTripOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserUpdateOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.UserGetCarPosResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCancleOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreatePushRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateQrCodeOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserDepQrCodeBuildOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserGetCarPositionRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserTripOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserUpdateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCancleOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreatePushResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateQrCodeOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserDepQrCodeBuildOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserGetCarPosResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserTripOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserUpdateOrderResponser;

/**
 * OrderManager implements this by wrapping the three arguments in a task and putting it on its
 * TaskManager at UI_NORM priority, so the returned id is that task's hash code.
 */
public interface IOrderManager {

	/**
	 * In OrderManager this returns once the task is queued, not when the request finishes, so the
	 * int is an id and not a status or response.
	 */
	int doBuilderUserQrCodeOrder(IUserCreateQrCodeOrderResult iResult,OnTaskEventListener<UserCreateQrCodeOrderResponser> listener,
			UserCreateQrCodeOrderRequestor request);
	
	int doBuildUserDepQrCodeOrder(IUserDepQrCodeBuildOrderResult iResult,OnTaskEventListener<UserDepQrCodeBuildOrderResponser> listener,
			UserDepQrCodeBuildOrderRequestor request);
	
	int doBuilderUserOrder(IUserCreateOrderResult iResult, OnTaskEventListener<UserCreateOrderResponser> listener,
			UserCreateOrderRequestor request);
	
	int doUpdateUserOrder(IUserUpdateOrderResult iResult, OnTaskEventListener<UserUpdateOrderResponser> listener,
			UserUpdateOrderRequestor request);
	
	/**
	 * Each listener is typed to the responser of its own operation, so one listener object cannot
	 * serve two operations without a different type argument.
	 */
	int doBuildUserTripOrder(IUserTripOrderResult iResult, OnTaskEventListener<UserTripOrderResponser> listener,
			UserTripOrderRequestor request);
	
	int doCancleUserOrder(IUserCancleOrderResult iResult, OnTaskEventListener<UserCancleOrderResponser> listener,
			UserCancleOrderRequestor request);
	
	int doBuilderUserPush(IUserCreatePushResult iResult, OnTaskEventListener<UserCreatePushResponser> listener,
			UserCreatePushRequestor request);
	
	int doGetCarPositon(UserGetCarPosResult iResult, OnTaskEventListener<UserGetCarPosResponser> listener,
			UserGetCarPositionRequestor request);
	
	/**
	 * OrderManager forwards this to TaskManager.cancelTsak and does nothing if it was given no
	 * TaskManager. The id should come from one of the do methods above.
	 */
	void cancleTask(int taskId);
}
