/*
 * Implements the order operations by wrapping each call's result object, listener and requestor in
 * an operation-specific task and putting it on a shared TaskManager at UI_NORM priority. Every
 * method returns TaskManager.put's value, which is the task's hash code. cancleTask forwards that
 * id to TaskManager.cancelTsak to cancel the task. The context and TaskManager are fixed at
 * construction and reused for every task.
 */
package cn.elvero.airportminibuspassengers.net.manager.impl;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.IUserCancleOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreateOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreatePushResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserCreateQrCodeOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserDepQrCodeBuildOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserTripOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserUpdateOrderResult;
import cn.elvero.airportminibuspassengers.datacenter.UserGetCarPosResult;
import cn.elvero.airportminibuspassengers.net.manager.TaskManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCancleOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreatePushRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserCreateQrCodeOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserDepQrCodeBuildOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserGetCarPositionRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserTripOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserUpdateOrderRequestor;
import cn.elvero.airportminibuspassengers.net.manager.task.UserCancleOrderTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserCreateOrderTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserCreatePushTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserCreateQrCodeOrderTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserDepQrCodeBuildOrderTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserGetCarPosTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserTripOrderTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserUpdateOrderTask;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserCancleOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreatePushResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserCreateQrCodeOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserDepQrCodeBuildOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserGetCarPosResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserTripOrderResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserUpdateOrderResponser;
import cn.elvero.airportminibuspassengers.threadtool.TaskPriority;

public class OrderManager implements IOrderManager {

	/**
	 * Must be non-null before any do call, since each one calls put on it directly; only
	 * cancleTask checks it for null.
	 */
	private TaskManager taskManager;
	/**
	 * Passed as the first argument to every task this class builds.
	 */
	private Context context;
	
	
	/**
	 * The parameter is named threadPool but is the TaskManager whose queue all tasks go to.
	 * Several managers can hold the same one, since TaskManager.getInstance returns one object per
	 * flag.
	 */
	public OrderManager(Context context,TaskManager threadPool){
		this.context = context;
		this.taskManager = threadPool;
	}
	
	@Override
	public int doBuildUserDepQrCodeOrder(
			IUserDepQrCodeBuildOrderResult iResult,
			OnTaskEventListener<UserDepQrCodeBuildOrderResponser> listener,
			UserDepQrCodeBuildOrderRequestor request) {
		
		// The second constructor argument is a fixed string per operation. Here it matches the
		// task class name, while some other methods pass a shorter string.
		UserDepQrCodeBuildOrderTask uTask = new UserDepQrCodeBuildOrderTask(context,"UserDepQrCodeBuildOrderTask",listener,iResult,request);
		// put without a category queues the task under an empty category with zero retries and
		// returns the task's hash code.
		return taskManager.put(uTask , TaskPriority.UI_NORM);
	}
	
	@Override
	public int doBuildUserTripOrder(
			IUserTripOrderResult iResult,
			OnTaskEventListener<UserTripOrderResponser> listener,
			UserTripOrderRequestor request) {
		
		UserTripOrderTask uTask = new  UserTripOrderTask(context,"UserTripOrderTask",listener,iResult,request);
		
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doBuilderUserOrder(IUserCreateOrderResult iResult,
			OnTaskEventListener<UserCreateOrderResponser> listener,
			UserCreateOrderRequestor request) {
		
		UserCreateOrderTask uTask = new UserCreateOrderTask(context,"UserCreateOrder", listener, iResult, request);
		return taskManager.put(uTask , TaskPriority.UI_NORM);
	}

	@Override
	public int doCancleUserOrder(IUserCancleOrderResult iResult,
			OnTaskEventListener<UserCancleOrderResponser> listener,
			UserCancleOrderRequestor request) {
		
		// Cancelling an order is itself a queued task, so the returned id identifies this cancel
		// request, not the order being cancelled.
		UserCancleOrderTask uTask = new UserCancleOrderTask(context,"UserCancleOrder",listener,iResult,request);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doBuilderUserQrCodeOrder(IUserCreateQrCodeOrderResult iResult,
			OnTaskEventListener<UserCreateQrCodeOrderResponser> listener,
			UserCreateQrCodeOrderRequestor request) {
		
		// Queued at the same UI_NORM priority as every other order call, so none of these requests
		// goes ahead of another by priority.
		UserCreateQrCodeOrderTask uTask = new UserCreateQrCodeOrderTask(context, "UserCreateQrCodeOrder",listener,iResult,request);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doBuilderUserPush(IUserCreatePushResult iResult,
			OnTaskEventListener<UserCreatePushResponser> listener,
			UserCreatePushRequestor request) {
		
		UserCreatePushTask uTask = new UserCreatePushTask(context,"UserCreatePush",listener,iResult,request);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
		
	}

	@Override
	public void cancleTask(int taskId) {
		// With a null TaskManager this does nothing. Otherwise the id goes straight to the queue,
		// so it should be a value one of these methods returned.
		if(taskManager != null)taskManager.cancelTsak(taskId);
		
	}

	@Override
	public int doUpdateUserOrder(IUserUpdateOrderResult iResult,
			OnTaskEventListener<UserUpdateOrderResponser> listener, UserUpdateOrderRequestor request) {
		
		// UserUpdateOrderTask takes the result object before the listener, the reverse of the
		// other order tasks, so keep this argument order while its constructor stays as it is.
		UserUpdateOrderTask uTask = new UserUpdateOrderTask(context,"UserUpdateOrderTask",iResult,listener,request);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
		
	}

	@Override
	public int doGetCarPositon(UserGetCarPosResult iResult,
			OnTaskEventListener<UserGetCarPosResponser> listener,
			UserGetCarPositionRequestor request) {
		
		// UserGetCarPosTask takes the listener, then the request, then the result, with the result
		// last, unlike the other task constructors here.
		UserGetCarPosTask uTask = new UserGetCarPosTask(context,"UserGetCarPosTask",listener, request,iResult);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}
	
	
	
    
}
