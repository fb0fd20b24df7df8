/*
 * Three priority levels, compared by their declaration order.
 */
package cn.elvero.airportminibuspassengers.threadtool;

/**
 * 任务优先级，排在前面的先执行
 */
public enum TaskPriority {
	UI_TOP,
	UI_NORM,
	UI_LOW
}
