package cn.elvero.airportminibuspassengers.widget.timewidget;

/**
 * Lists quarter hours: index i shows (minValue + i) * 15 minutes, so 0..3 with "%02d" gives
 * "00", "15", "30", "45"; getCurrentIndex gives the minutes of the last item asked for.
 */
public class MinutePickerAdapter extends NumericTimePickerAdapter {

	public MinutePickerAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format);
		// minValue and maxValue stay in quarter hours; only the shown values are multiplied by
		// this.
		step = 15;
	}
}
