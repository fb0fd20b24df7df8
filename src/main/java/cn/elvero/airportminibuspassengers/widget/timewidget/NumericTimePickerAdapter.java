package cn.elvero.airportminibuspassengers.widget.timewidget;

/**
 * Lists the whole numbers from minValue to maxValue, optionally formatted (e.g. "%02d" gives "07").
 */
public class NumericTimePickerAdapter implements TimePickerAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private int current;
	/** What one step of the index is worth (1, or 15 for quarter hours). */
	protected int step = 1;

	public NumericTimePickerAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericTimePickerAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Every call, measuring and drawing included, moves current.
		current = (minValue + index) * step;
		return format != null ? String.format(format, current) : Integer.toString(current);
	}

	@Override
	public int getItemsCount() {
		// Zero or less when maxValue is below minValue.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Widest text: -5..3 gives 5, one digit, plus one for the minus sign; 0..3 stepping 15
		// gives 45, two.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue)) * step;
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}

	/**
	 * The value of the last getItem call, or 0 before any.
	 */
	@Override
	public int getCurrentIndex() {
		return current;
	}
}
