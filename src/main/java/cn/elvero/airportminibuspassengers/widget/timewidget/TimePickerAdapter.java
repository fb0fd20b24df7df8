/*
 * Supplies a picker wheel with its item count, item text, widest label length and current index.
 */
package cn.elvero.airportminibuspassengers.widget.timewidget;

public interface TimePickerAdapter {
	
	int getMaximumLength();
	
	int getItemsCount();

	String getItem(int index);
	
	int getCurrentIndex();
	
}
