package cn.elvero.airportminibuspassengers.threadtool;

/**
 * IPriorityTask 优先级线程接口
 */
public interface IPriorityTask {
	
	/**
	 * 设置任务标识
	 */
	public void isolateFlag();
	
	/**
	 * 获取任务标识
	 */
	public String getFlag();
	
	/**
	 * 重复添加激活
	 * @param task
	 */
	public boolean onRepeatPut(IPriorityTask task);
	
	/**
	 * 运行
	 */
	public void run();
	
	/**
	 * 取消某个请求
	 * @param seqno 任务编号
	 */
	public boolean unregisterListener(int seqno);

}
