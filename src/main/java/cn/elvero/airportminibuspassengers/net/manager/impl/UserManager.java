/*
 * Implements the account operations the same way as the order side. Each call builds one task from
 * the context, a fixed string, the listener, the result object and the requestor. It queues the
 * task on the TaskManager at UI_NORM priority and returns the task's hash code as its id.
 * cancleTask passes such an id back to the TaskManager. ManagerFactory constructs it on the flag-1
 * TaskManager and hands out that one instance.
 */
package cn.elvero.airportminibuspassengers.net.manager.impl;

import android.content.Context;

import cn.elvero.airportminibuspassengers.datacenter.ISmsResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserEditorResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserLoginResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserLogoutResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserResetPwdResult;
import cn.elvero.airportminibuspassengers.net.manager.TaskManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserEditorRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserResetPwdRequestor;
import cn.elvero.airportminibuspassengers.net.manager.task.SmsTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserEditorTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserLoginTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserLogoutTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserRegisterTask;
import cn.elvero.airportminibuspassengers.net.manager.task.UserResetPwdTask;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserEditorResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserResetPwdResponser;
import cn.elvero.airportminibuspassengers.threadtool.TaskPriority;

public class UserManager implements IUserManager {
	/**
	 * Must be non-null for every do call; only cancleTask checks it.
	 */
	private TaskManager taskManager;
	/**
	 * When built by ManagerFactory, this is the context from its first getUserManager call; every
	 * task built here receives it.
	 */
	private Context context;
	
	public UserManager(Context context,TaskManager threadPool){
		this.context = context;
		this.taskManager = threadPool;
	}
	
	@Override
	public int doRegister(IUserRegisterResult iResult,
			OnTaskEventListener<UserRegisterResponser> registListener,
			UserRegisterRequestor request) {
		
		// UserRegisterTask takes the requestor before the result object, the reverse of the other
		// tasks in this class.
		UserRegisterTask uTask = new UserRegisterTask(context, "UserRegisterTask", registListener, request, iResult);
		return taskManager.put(uTask,TaskPriority.UI_NORM);
		
	}

	@Override
	public void cancleTask(int taskId) {
		// Does nothing when no TaskManager was supplied; otherwise forwards the id unchanged.
		if(taskManager != null)taskManager.cancelTsak(taskId);
		
	}

	@Override
	public int doLogin(IUserLoginResult iResult,
			OnTaskEventListener<UserLoginResponser> listener, UserLoginRequestor request) {
		
		// Returns once the login task is queued; the int is only an id for cancleTask, not a login
		// outcome.
		UserLoginTask uTask = new UserLoginTask(context, "UserLoginTask", listener, iResult, request);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
		
	}

	@Override
	public int doLogout(IUserLogoutResult iResult,
			OnTaskEventListener<UserLogoutResponser> registListener,
			UserLogoutRequestor request) {
		
		UserLogoutTask uTask = new UserLogoutTask(context, "UserLogoutTask", registListener, iResult, request);
		// Logging out is queued like the others, and the returned id refers to this logout task
		// only.
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doSaveEditor(IUserEditorResult iResult,
			OnTaskEventListener<UserEditorResponser> registListener,
			UserEditorRequestor request) {
		
		UserEditorTask uTask = new UserEditorTask(context, "UserEditorTask", registListener, iResult, request);
		// UserEditorTask takes the listener, the result and the requestor in the same order as the
		// login, logout, SMS and reset tasks.
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doSms(ISmsResult iResult,
			OnTaskEventListener<SmsResponser> registListener,
			SmsRequestor request) 
	{
		// Queued at the same UI_NORM priority as the other calls, so an SMS request gets no
		// precedence over a login already waiting.
		SmsTask sTask = new SmsTask(context, "SmsTask", registListener, iResult, request);
		return taskManager.put(sTask, TaskPriority.UI_NORM);
	}

	@Override
	public int doResetPwd(IUserResetPwdResult iResult,
			OnTaskEventListener<UserResetPwdResponser> registListener,
			UserResetPwdRequestor requestor) 
	{
		// The fixed string passed here, UserRestPwdTask, is not the same as the class name
		// UserResetPwdTask.
		UserResetPwdTask uTask = new UserResetPwdTask(context, "UserRestPwdTask", registListener, iResult, requestor);
		return taskManager.put(uTask, TaskPriority.UI_NORM);
	} 

}
