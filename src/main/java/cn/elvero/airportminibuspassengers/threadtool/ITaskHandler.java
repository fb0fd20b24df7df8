/*
 * Callback that receives a finished task's result as one string.
 */
package cn.elvero.airportminibuspassengers.threadtool;

public interface ITaskHandler {
	public void onFinish(String requstresult);
}
