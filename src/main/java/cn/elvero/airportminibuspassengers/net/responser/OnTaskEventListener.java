/*
 * Callback contract typed to a responser subclass, so each listener gets the concrete responser on
 * start, UI callback and finish.
 */
package cn.elvero.airportminibuspassengers.net.responser;

import cn.elvero.airportminibuspassengers.net.manager.task.AbstractResponser;

public interface OnTaskEventListener<T extends AbstractResponser> {

	void onUICallback(T responser);

	void onStart();

	void onFinish(T responser);
}
