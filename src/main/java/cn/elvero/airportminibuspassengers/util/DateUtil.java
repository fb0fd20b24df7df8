/*
 * Formats millisecond timestamps as date strings in the device's default time zone.
 */
package cn.elvero.airportminibuspassengers.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 转换日期
     * @param expire
     * @return
     */
    public static String dateFormat(long expire) {
        // Uses the default locale and zone; for example, 0 in a UTC zone gives 1970-01-01
        // 00:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(expire));
    }
    
    /**
     * 转换毫秒时间戳，按”yyyy-MM-dd'T'HH:mm:ss.SSS”解析，输出”yyyy-MM-dd”
     * @param input
     * @return 解析失败时返回null
     */
    public static String parseDateFormat(long input){
    	String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CHINA).format(new Date(input));
		// The formatted text is always longer than ten characters, so it is parsed back and
		// reformatted to just the date: with input 0 in a UTC zone, 1970-01-01T00:00:00.000
		// becomes 1970-01-01.
		if(TextUtils.isEmpty(time) || time.length() > "yyyy-MM-dd".length()){
			String output = "yyyy-MM-dd";
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CHINA);
			try {
				Date date = sdf2.parse(time);
				SimpleDateFormat sdf1 = new SimpleDateFormat(output);
				time = sdf1.format(date);
			} catch (ParseException e) {
				time = null;
				e.printStackTrace();
			}
		}	
		return time;
    }

}
