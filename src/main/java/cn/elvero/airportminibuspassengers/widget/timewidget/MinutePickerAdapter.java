package cn.elvero.airportminibuspassengers.widget.timewidget;

/**
 * Lists quarter hours: index i shows (minValue + i) * 15 minutes, so 0..3 with "%02d" gives
 * "00", "15", "30", "45".
 */
public class MinutePickerAdapter implements TimePickerAdapter {

	private static final int STEP = 15;

	private int minValue;
	private int maxValue;
	private String format;
	private int current;

	public MinutePickerAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		current = (minValue + index) * STEP;
		return format != null ? String.format(format, current) : Integer.toString(current);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		return Integer.toString(Math.abs(maxValue * STEP)).length();
	}

	/**
	 * The minutes of the last getItem call, or 0 before any.
	 */
	@Override
	public int getCurrentIndex() {
		return current;
	}
}
