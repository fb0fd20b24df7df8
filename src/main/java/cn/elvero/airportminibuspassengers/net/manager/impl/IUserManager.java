/*
 * Declares six account operations. Each takes a result object, a listener typed to the matching
 * responser and a requestor, and returns an int id; cancleTask takes that id back.
 */
package cn.elvero.airportminibuspassengers.net.manager.impl;

import cn.elvero.airportminibuspassengers.datacenter.ISmsResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserEditorResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserLoginResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserLogoutResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.datacenter.IUserResetPwdResult;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserEditorRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLoginRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserResetPwdRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserEditorResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLoginResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserResetPwdResponser;

/**
 * UserManager implements this by queueing one task per call on its TaskManager at UI_NORM
 * priority; ManagerFactory builds it on the flag-1 TaskManager.
 */
public interface IUserManager {

	 /**
	  * Returns once the task is queued, so the int is an id for cancleTask and not an outcome of
	  * the registration.
	  */
	 int  doRegister(IUserRegisterResult iResult, OnTaskEventListener<UserRegisterResponser> registListener,
			UserRegisterRequestor request);
	 
	 int doLogin(IUserLoginResult iResult, OnTaskEventListener<UserLoginResponser> listener, UserLoginRequestor request);
	 
	 int doLogout(IUserLogoutResult iResult, OnTaskEventListener<UserLogoutResponser> registListener,
			UserLogoutRequestor request);
	 
	 int doSaveEditor(IUserEditorResult iResult, OnTaskEventListener<UserEditorResponser> registListener,
			UserEditorRequestor request);
	 
	 int doSms(ISmsResult iResult, OnTaskEventListener<SmsResponser> registListener,
			SmsRequestor request);

	 
	 int doResetPwd(IUserResetPwdResult iResult, OnTaskEventListener<UserResetPwdResponser> registListener,
				UserResetPwdRequestor requestor);
	/**
	 * The id is the task's hash code as returned by TaskManager.put. An id from any manager that
	 * shares the same TaskManager reaches the same queue, since getInstance gives one TaskManager
	 * per flag.
	 */
	void cancleTask(int taskId);

}
