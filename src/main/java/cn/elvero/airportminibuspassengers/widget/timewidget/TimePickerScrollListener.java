/*
 * Callbacks that receive the picker when a scroll gesture starts and when it finishes.
 */
package cn.elvero.airportminibuspassengers.widget.timewidget;

public interface TimePickerScrollListener {
    void onScrollingStarted(TimePickerWidgetView picker);

    void onScrollingFinished(TimePickerWidgetView picker);
}
