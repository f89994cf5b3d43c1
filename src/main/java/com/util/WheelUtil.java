package com.util;

import android.view.View;
import android.widget.NumberPicker;

import com.pelderix.smarthome.R;

import java.util.Calendar;

/**
 * Date (year/month/day) and time (hour/minute) pickers found in an inflated dialog view
 */
public class WheelUtil {

	private NumberPicker m_npYear;
	private NumberPicker m_npMonth;
	private NumberPicker m_npDay;
	private NumberPicker m_npHour;
	private NumberPicker m_npMinute;

	/**
	 * Any picker id missing from the view leaves that field null, and its init or getter then
	 * throws.
	 */
	public WheelUtil(View view) {
		m_npYear = (NumberPicker) view.findViewById(R.id.np_year);
		m_npMonth = (NumberPicker) view.findViewById(R.id.np_month);
		m_npDay = (NumberPicker) view.findViewById(R.id.np_day);
		m_npHour = (NumberPicker) view.findViewById(R.id.np_hour);
		m_npMinute = (NumberPicker) view.findViewById(R.id.np_minute);
	}

	public void initDateTimePicker() {
		Calendar cal = Calendar.getInstance();
		// The year range is fixed at 2000..2099, and the day range starts from the current month's
		// length.
		initPicker(m_npYear, 2000, 2099, cal.get(Calendar.YEAR));
		initPicker(m_npMonth, 1, 12, cal.get(Calendar.MONTH) + 1);
		initPicker(m_npDay, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_MONTH));

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// the day range follows the chosen month
				Calendar c = Calendar.getInstance();
				// clear() drops the current time, and day 1 is used so the month never rolls over,
				// e.g. when February is picked while on the 31st.
				c.clear();
				c.set(getYear(), getMonth() - 1, 1);
				// NumberPicker pulls the current day down if it exceeds the new maximum.
				m_npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		m_npYear.setOnValueChangedListener(listener);
		m_npMonth.setOnValueChangedListener(listener);
	}

	public void initTimePicker(int s32Hour, int s32Minute) {
		initPicker(m_npHour, 0, 23, s32Hour);
		initPicker(m_npMinute, 0, 59, s32Minute);
	}

	private void initPicker(NumberPicker picker, int s32Min, int s32Max, int s32Value) {
		picker.setMinValue(s32Min);
		picker.setMaxValue(s32Max);
		picker.setValue(s32Value);
		// Blocks the inner text field, so values change only by scrolling, not by keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	public int getYear() {
		return m_npYear.getValue();
	}

	public int getMonth() {
		return m_npMonth.getValue();
	}

	public int getDay() {
		return m_npDay.getValue();
	}

	public int getHour() {
		return m_npHour.getValue();
	}

	public int getMinute() {
		return m_npMinute.getValue();
	}

	public String getTime() {
		// Date only, zero-padded as yyyy-MM-dd; hour and minute are not part of it.
		return String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
	}
}
