/*
 * Base for pool tasks that carry a set of result listeners keyed by int. The flag gets the
 * creation time appended, and isolateFlag can append more. onRepeatPut merges another task's
 * listeners into this one, and unregisterListener cancels the task once none remain. set must
 * supply the pool before retry is used.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import android.util.SparseArray;

import cn.elvero.airportminibuspassengers.threadtool.IDThreadPool;
import cn.elvero.airportminibuspassengers.threadtool.IPriorityTask;
import cn.elvero.airportminibuspassengers.threadtool.TaskPriority;

import java.util.ArrayList;

/**
 * 优先级任务抽象类
 * @param <E> 结果监听器
 */
public abstract class AbstractProrityTask<E> implements IPriorityTask {
	
	public AbstractProrityTask(String flag,E listener){
		// Appending the millisecond clock makes flags differ across milliseconds; for example
		// "sms" created at 1000 becomes "sms1000".
		this.flag = flag + System.currentTimeMillis();
		if(listener != null){
			// The creator's listener is keyed by this task's hashCode, which is the id
			// unregisterListener expects.
			lsts.put(hashCode(), listener);
		}
	}
	
	private String flag;
	protected SparseArray<E> lsts = new SparseArray<E>();
	private String category = "";
	/**
	 * Three attempts in total by default.
	 */
	private int retry = 3;
	private IDThreadPool pool;
	
	public void set(IDThreadPool pool,int retry,String cat){
		this.pool = pool;
		this.category = cat;
		this.retry = retry;
	}
	
	/**
	 * Decrements before checking, so retry 3 allows two resubmissions: 3→2 puts, 2→1 puts, 1→0
	 * stops. It needs the pool from set().
	 */
	protected void retry(){
		retry--;
		if(retry > 0){
			pool.put(category,this, TaskPriority.UI_NORM);
		}
	}
	
	protected int getRetryDelay(){
		return 0;
	}
	
	/**
	 * Returns a fresh list without null entries, so callers can iterate while lsts changes.
	 */
	protected ArrayList<E> getListeners(){
		ArrayList<E> result = new ArrayList<E>();
		int length = lsts.size();
		for(int i=0;i<length;i++){
			E temp = lsts.valueAt(i);
			if(temp != null)
				result.add(temp);
		}
		return result;
	}
	
	/**
	 * 判断标识，标识+创建时的系统时间
	 */
	@Override
	public String getFlag() {
		return flag;
	}
	
	/**
	 * 使标识变成隔离的，具体实现：标识+系统当前时间
	 */
	@Override
	public void isolateFlag() {
		flag = flag + System.currentTimeMillis();
	}

	/**
	 * 当相同任务重复加入线程池时的处理方法，具体实现：新任务中的listener加入当前listener集合
	 */
	@Override
	public boolean onRepeatPut(IPriorityTask newTask) {
		if(newTask instanceof AbstractProrityTask){
			@SuppressWarnings("unchecked")
			AbstractProrityTask<E> nt = (AbstractProrityTask<E>)newTask;
			ArrayList<E> nls = nt.getListeners();
			if(nls != null){
				ArrayList<E> ols = getListeners();
				
				// Each listener merged from the same task goes under that task's hashCode, so a
				// second one from it replaces the first.
				synchronized (lsts) {//添加没有的监听事件
					for(E l : nls)
						if(ols.indexOf(l) < 0){
							lsts.put(nt.hashCode(),l);
						}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 删除事件，删除后事件集合数量小于1时取消任务
	 */
	@Override
	public boolean unregisterListener(int taskId) {
		// Cancels and returns true once the last listener is removed.
		lsts.delete(taskId);
		boolean empty = lsts.size() < 1;
		if(empty) cancel();
		return empty;
	}
	
	protected abstract void cancel();
}
