/*
 * Dialog with month, day, hour and minute wheels for picking a reminder time. onCreate fills the
 * wheels from a default date, using now when none is set. The day wheel starts out holding an
 * offset of 0 to 29 days from today; turning the month wheel swaps it for the days of that month
 * and sets mDayOfMonth. On confirm, onClick rebuilds a date from the wheels in whichever of those
 * two modes is active, adds the hour and minute, and closes the dialog; cancel only closes it.
 */
package cn.elvero.airportminibuspassengers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import cn.elvero.airportminibuspassengers.widget.timewidget.DatePickerAdapter;
import cn.elvero.airportminibuspassengers.widget.timewidget.NumericTimePickerAdapter;
import cn.elvero.airportminibuspassengers.widget.timewidget.TimePickerChangedListener;
import cn.elvero.airportminibuspassengers.widget.timewidget.TimePickerWidgetView;

import com.welvavo.peoplecarpro.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: TimePickerDlg.java
 * @Description: 时间提醒选择
 */
public class TimePickerDlg extends Dialog implements View.OnClickListener {

	/**
	 * Date the wheels start on; onCreate sets it to the current time when it is still null.
	 */
	private Date mDefaultDate;
	// Set once the month wheel has turned the day wheel into days of that month.
	private boolean mDayOfMonth;
	private int START_YEAR = 1990, END_YEAR = 2100;
	private TimePickerWidgetView wv_month, wv_day, wv_hours, wv_mins;
	private Context context;

	/**
	 * Keeps the context so onCreate can read the display density; the custom_dlg style goes to the
	 * Dialog constructor.
	 */
	public TimePickerDlg(Context context) {
		super(context, R.style.custom_dlg);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.timerpicker_dialog_layout);


		Calendar calendar = Calendar.getInstance();
		// Today's day of year, the zero point of the day-wheel offset.
		int defaultDay = calendar.get(Calendar.DAY_OF_YEAR);
		if (mDefaultDate == null) {
			mDefaultDate = new Date(System.currentTimeMillis());
		}
		calendar.setTime(mDefaultDate);
		int year = calendar.get(Calendar.YEAR);// 年
		int month = calendar.get(Calendar.MONTH);// 月
		int day = calendar.get(Calendar.DAY_OF_YEAR);// 日
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 小时
		int mins = calendar.get(Calendar.MINUTE);// 分钟

		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 月
		wv_month = (TimePickerWidgetView) findViewById(R.id.month);

		// Items run from 1 to 12 while Calendar.MONTH is 0-based, so item index n stands for month
		// n+1, matching the +1 in the month listener.
		wv_month.setAdapter(new NumericTimePickerAdapter(1, 12));

		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		// 日
		wv_day = (TimePickerWidgetView) findViewById(R.id.day);
		wv_day.setCyclic(false);
		wv_day.setAdapter(new DatePickerAdapter(0,29,"TimePicker",null));
		// Day wheel holds an offset in days from today (0..29, item 0 being today), not a day of
		// month; defaultDay is read before the calendar is moved to mDefaultDate.
		int dayDiff = day - defaultDay;
		// Only offsets 1 to 29 select a later item. For example, today at day 100 and a default at
		// day 105 give item 5. A past default, one more than 29 days ahead, or one in another year
		// where day numbers restart falls back to item 0.
		if(dayDiff > 0 && dayDiff <= 29){
			wv_day.setCurrentItem(dayDiff);
		}else{
			wv_day.setCurrentItem(0);
		}

		// 时
		wv_hours = (TimePickerWidgetView) findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericTimePickerAdapter(0, 23));

		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hour);

		// 分
		wv_mins = (TimePickerWidgetView) findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericTimePickerAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(mins);


		// 添加月份change事件
		TimePickerChangedListener wheelListener_month = new TimePickerChangedListener() {

			@Override
			public void onChanged(TimePickerWidgetView wheel, int oldValue,
					int newValue) {
				// Turns the item index into a month number, so index 3 becomes month 4.
				int month_num = newValue + 1;
				// Read before the adapter is swapped, so the old selection can still be checked
				// against the new month length.
				int day = wv_day.getCurrentItem() + 1;
				// 判断大小月,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					// Month 2 is in neither list, so the day wheel keeps whatever adapter it had
					// and mDayOfMonth is left unchanged.
					wv_day.setAdapter(new NumericTimePickerAdapter(1, 31));
					mDayOfMonth = true;
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericTimePickerAdapter(1, 30));
					mDayOfMonth = true;
					// A 31st kept while moving to a 30-day month is pulled back to item 29, the
					// 30th; for example, day item 30 when switching to month 6.
					if (day > 30) {
						wv_day.setCurrentItem(29);
					}
				}
			}
		};
		wv_month.addChangingListener(wheelListener_month);

		int textSize = 0;
		// 18 scaled by screen density, so 36 at density 2.0; a null context gives size 0.
		textSize = (int) (18 * getScreenDensity());

		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;

		findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
		findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
	}

	/**
	 * Falls back to 0 when no context is held, which makes every wheel's text size 0.
	 */
	float getScreenDensity() {
		if (context == null) {
			return 0.0f;
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.btn_datetime_sure:
			 try {
					StringBuilder sbr = new StringBuilder();
					Calendar calendar = Calendar.getInstance();
					// Selected date is the chosen day of the chosen month once the month wheel has
					// turned, else today plus the day-wheel offset; setting DAY_OF_YEAR beyond
					// the year's end rolls into the next year because Calendar is lenient by
					// default.
					if (mDayOfMonth) {
						// The month item is 0-based like Calendar.MONTH, and the day item plus 1
						// gives the day of the month; the year is always the current one.
						calendar.set(calendar.get(Calendar.YEAR), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
					} else {
						calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + wv_day.getCurrentItem());
					}

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// Hours and minutes are appended without padding, so 9 and 5 give "9:5".
					// Parsing with HH:mm still accepts this, because SimpleDateFormat reads
					// numeric fields whatever their digit count.
					sbr.append(format.format(calendar.getTime()))
					.append(" ").append(wv_hours.getCurrentItem())
					.append(":").append(wv_mins.getCurrentItem());
					String formater = "yyyy-MM-dd HH:mm";
					SimpleDateFormat format1 = new SimpleDateFormat(formater);
					Date date = format1.parse(sbr.toString());
					format = new SimpleDateFormat("MM月dd日 HH:mm");
					format.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			break;
		case R.id.btn_datetime_cancel:
			// Cancel closes the dialog without reading the wheels.
			dismiss();
			break;

		default:
			break;
		}

	}

}
