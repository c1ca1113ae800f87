/*
 * Lays out the held month as rows of seven cells that start on Sunday, with blank cells before day
 * 1 and after the last day to fill whole weeks. clickLeftMonth and clickRightMonth move that month
 * and rebuild the rows. A tap on a day reports its Date to the listener as start, end and tapped
 * date alike.
 */
package com.torralia.viewer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A month of days, a week a row; a tap on a day tells the listener.
 */
public class CalendarView extends LinearLayout {
	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	/**
	 * Always day 1 of the shown month, so adding months never clips the day and DAY_OF_WEEK gives
	 * the first weekday.
	 */
	private final Calendar month = Calendar.getInstance();
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public Calendar clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		showMonth();
		// A copy, so the caller cannot move the shown month.
		return (Calendar) month.clone();
	}

	public Calendar clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		showMonth();
		return (Calendar) month.clone();
	}

	/** Blank cells up to the first day's weekday, then the days. */
	private void showMonth() {
		removeAllViews();
		// Sunday is 1, so a month that starts on a Wednesday (4) gets 3 blanks.
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout week = null;
		// Rounds the cells up to whole weeks: 3 blanks plus 31 days is 34, and (34 + 6) / 7 * 7 is
		// 35.
		for (int cell = 0; cell < (blanks + days + 6) / 7 * 7; cell++) {
			if (cell % 7 == 0) {
				week = new LinearLayout(getContext());
				addView(week);
			}
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 24, 0, 24);
			// With 3 blanks, cell 3 is day 1; cells outside 1 to days stay blank and can't be
			// tapped.
			final int day = cell - blanks + 1;
			if (day >= 1 && day <= days) {
				text.setText(String.valueOf(day));
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the month at tap time, and the rows are rebuilt on each move, so
						// this is the shown month; the Date keeps the Calendar's time of day.
						Calendar down = (Calendar) month.clone();
						down.set(Calendar.DAY_OF_MONTH, day);
						Date date = down.getTime();
						if (onItemClickListener != null) {
							onItemClickListener.OnItemClick(date, date, date);
						}
					}
				});
			}
			// Zero width with weight 1 splits each row into seven equal columns.
			week.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
