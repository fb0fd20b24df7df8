/*
 * Callback that receives the picker and its old and new values when its value changes.
 */
package cn.elvero.airportminibuspassengers.widget.timewidget;

public interface TimePickerChangedListener {
    void onChanged(TimePickerWidgetView picker, int oldVal, int newVal);
}
