package cn.elvero.airportminibuspassengers.threadtool;

/**
 * Task queue grouped by category and priority; tasks can be cancelled singly by id or as a whole
 * category.
 */
public interface IDThreadPool {
	/**
	 * 根据任务类别和任务优先级来添加任务队列
	 * @param category 任务类别
	 * @param task
	 * @param priority
	 */
	public void put(String category, IPriorityTask task, TaskPriority priority);
	
	/**
	 * 取消某个taskid任务
	 * @param taskId 任务ID
	 */
	public void cancelQueueByTaskID(int taskId);
	
	/**
	 * 取消某个类别的任务
	 * @param category 任务类别
	 */
	public void cancelQueueByCategory(String category);
	
	public void shutdownNow();

}
