/*
 * Keeps one thread queue per integer flag in a static registry and submits priority tasks to it.
 * put returns the task's hash code as its id, which cancelTsak hands back to the queue to cancel
 * that task.
 */
package cn.elvero.airportminibuspassengers.net.manager;

import cn.elvero.airportminibuspassengers.net.manager.task.AbstractProrityTask;
import cn.elvero.airportminibuspassengers.threadtool.DDAIThreadPool;
import cn.elvero.airportminibuspassengers.threadtool.IDThreadPool;
import cn.elvero.airportminibuspassengers.threadtool.IPriorityTask;
import cn.elvero.airportminibuspassengers.threadtool.TaskPriority;

import java.util.ArrayList;

public final class TaskManager {
	
	public static ArrayList<TaskManager> instances = new ArrayList<TaskManager>();
	
	public int flag = 0;
	
	
	private IDThreadPool threadQueue = null;
	
	
	private TaskManager(int flag, boolean timeSortASC){
		this.threadQueue = DDAIThreadPool.newThreadPool(100, 100, 5, !timeSortASC);
		this.flag = flag;
	}
	
	
	/**
	 * Searches the registry by flag. timeSortASC only takes effect when the flag is new, so a
	 * later call with the same flag gets the existing queue whatever order it asks for.
	 */
	public static TaskManager getInstance(int flag, boolean timeSortASC){
		
		TaskManager instance = null;
		for(TaskManager tmp : instances){
			if(tmp.flag == flag){
				instance = tmp;
				break;
			}
		}
		
		if(instance == null){
			instance = new TaskManager(flag, timeSortASC);
			instances.add(instance);
		}

		return instance;
	}
	
	
	public int put(IPriorityTask runnable, TaskPriority prority) {
		// Uses an empty category and zero retries.
		return put("", runnable, 0, prority);
	}
	
	
	public int put(String category, IPriorityTask runnable, int retry, TaskPriority prority) {
		int taskID = runnable.hashCode();
		
		if(runnable instanceof AbstractProrityTask){
			((AbstractProrityTask)runnable).set(threadQueue, retry, category);
		}
		threadQueue.put(category, runnable, prority);
		return taskID;
	}
	
	
	
	public void cancelTsak(int taskId){
		threadQueue.cancelQueueByTaskID(taskId);
	}
	
}
