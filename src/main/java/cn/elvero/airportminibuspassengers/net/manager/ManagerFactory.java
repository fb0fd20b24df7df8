package cn.elvero.airportminibuspassengers.net.manager;

import android.content.Context;

import cn.elvero.airportminibuspassengers.net.manager.impl.IOrderManager;
import cn.elvero.airportminibuspassengers.net.manager.impl.IUserManager;
import cn.elvero.airportminibuspassengers.net.manager.impl.OrderManager;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;

/**
 * Hands out one shared user manager and one shared order manager, both built on the same
 * TaskManager with flag 1, so their tasks share one thread pool.
 */
public class ManagerFactory {

	private volatile static TaskManager taskManager;
	private volatile static IUserManager iUserMgr;
	private volatile static IOrderManager iOrderMgr;
	public static IUserManager getUserManager(Context context){
		if(iUserMgr == null){
			if(taskManager == null){
				taskManager = TaskManager.getInstance(1, false);
			}
			// The context passed on the first call is kept for the life of the manager; later
			// calls ignore their context argument.
			iUserMgr = new UserManager(context, taskManager);
		}
		return iUserMgr;
	}
	
	public static IOrderManager getOrderManager(Context context){
		if(iOrderMgr == null){
			if(taskManager == null){
				// Same lookup as in getUserManager, so whichever manager is built first creates
				// the flag-1 TaskManager and the other reuses it.
				taskManager = TaskManager.getInstance(1, false);
			}
			iOrderMgr = new OrderManager(context, taskManager);
		}
		return iOrderMgr;
	}
}
