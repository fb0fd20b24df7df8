/*
 * Maps picker wheel indexes to day labels counted from today, formatted as month, day and weekday
 * in Chinese. A null type reserves index zero for a special label, which shifts each later day
 * back by one.
 */
package cn.elvero.airportminibuspassengers.widget.timewidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerAdapter implements TimePickerAdapter{

	private static final int DEFAULT_MIN_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 14;
    
    private int minValue;
    private int maxValue;
    private int current;
    private String mType;

	private String type;
    public DatePickerAdapter(){
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    public DatePickerAdapter(int minValue, int maxValue){
    	this(minValue,maxValue,null,null);
    }
    
    public DatePickerAdapter(int minValue, int maxValue, String type, String mType){
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.type = type;
        this.mType = mType;
    }

	@Override
	public String getItem(int index) {

	    Calendar c = Calendar.getInstance();
	    if (type == null) {
	    	if (index == 0) {
	    		return "Send".equals(mType) ? "随叫随到" : "";
	    	} else if (index == 1 && minValue == 0) {
	    		return "今天";
	    	}
	    } else if (index == 0 && minValue == 0) {
	    	return "今天";
	    }
	    
	    // With type null and minValue 0, index 2 gives offset 1, which is tomorrow; with type set,
	    // index 2 gives offset 2. Calendar leniency rolls offsets past the end of the year into
	    // the next year.
	    if (type == null) {
	    	current = index + minValue - 1;
	    } else {
	    	current = index + minValue;
	    }
	    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + current);

	    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);

	    return sdf.format(c.getTime());
	}
	

	
	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// For minValue -3 and maxValue 14, the larger magnitude is 14, which has two digits, plus
		// one for the minus sign, giving 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}


    @Override
    public int getCurrentIndex(){
    	// Returns the day offset that getItem last formatted, not a wheel index; labels that
    	// return early leave it unchanged.
    	return current;
    }
    
}
