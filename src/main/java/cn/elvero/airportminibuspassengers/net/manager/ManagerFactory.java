/*
 * Lazily builds one UserManager on the flag-1 TaskManager and hands back that same object on each
 * later call.
 */
package cn.elvero.airportminibuspassengers.net.manager;

import android.content.Context;

import cn.elvero.airportminibuspassengers.net.manager.impl.IUserManager;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;

/**
 * Hands out one shared user manager, built on the TaskManager with flag 1.
 */
public class ManagerFactory {

	private volatile static TaskManager taskManager;
	private volatile static IUserManager iUserMgr;
	public static IUserManager getUserManager(Context context){
		if(iUserMgr == null){
			if(taskManager == null){
				taskManager = TaskManager.getInstance(1, false);
			}
			// Only the first call's context is kept; later calls ignore theirs.
			iUserMgr = new UserManager(context, taskManager);
		}
		return iUserMgr;
	}
}
