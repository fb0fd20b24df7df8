/*
 * Declares two methods that each receive a View to use as an empty view.
 */
package cn.elvero.airportminibuspassengers.widget.searchwidget.pullrefresh.interval;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
