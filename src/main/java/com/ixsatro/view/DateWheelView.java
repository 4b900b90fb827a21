/*
 * A year/month/day wheel picker that keeps the chosen date between 1950 and today. The three
 * wheels share n_year, n_month and n_day. Each scroll-finished listener reads its wheel, resizes
 * the day adapter through initDay, pulls a date past today back to today, clamps the day to the
 * month length and reports through WhellViewScrollListener. The three- and six-argument
 * constructors attach a DlgWheel, which the confirm and cancel buttons close before calling onOk
 * or onCancel. A static helper turns a yyyy-MM-dd string into whole years elapsed, and getAstro
 * maps a month and day to a sign name.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateWheelView extends LinearLayout implements View.OnClickListener {

	/**
	 * Starting date used by createView. The six-argument constructor overwrites it only after
	 * createView has run, so the wheels are first built for this default.
	 */
	private int mYear = 1998, mMonth = 1, mDay = 1;

	private int norYear, norMonth, norDay;

	private WheelView year;

	private WheelView month;

	private WheelView day;

	LinearLayout ll;

	TextView tv1, tv2;

	private TextView txv_choose, txv_sure, txv_cancel;

	private DlgWheel dlgWheel;

	private NumericWheelAdapter yearAdapter;

	private NumericWheelAdapter dayAdapter;

	private NumericWheelAdapter monthAdapter;

	private WhellViewScrollListener mScrollListener;

	public interface WhellViewScrollListener {

		public void onScrollResult(int selectedYear, int selectedMonth,
				int selectedDay);

		public void onCancel();

		public void onOk();
	}

	public void setScrollListener(WhellViewScrollListener l) {
		this.mScrollListener = l;
	}

	/**
	 * Year items map to years as index + 1950, and month and day items map as index + 1. Every
	 * listener and setTime relies on these offsets.
	 */
	private void createView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.wheel_date_picker, this, true);
		Calendar calendar = Calendar.getInstance();
		norYear = calendar.get(Calendar.YEAR);
		norMonth = calendar.get(Calendar.MONTH) + 1;
		norDay = calendar.get(Calendar.DAY_OF_MONTH);
		txv_cancel = (TextView) findViewById(R.id.txv_cancel);
		txv_choose = (TextView) findViewById(R.id.txv_choose);
		txv_sure = (TextView) findViewById(R.id.txv_sure);

		year = (WheelView) findViewById(R.id.wheelview1);
		year.setWheelForeground(R.drawable.ic_wheelview);
		year.setDrawShadows(false);
		yearAdapter = new NumericWheelAdapter(getContext(), 1950, norYear);
		yearAdapter.setTextColor(getContext().getResources().getColor(R.color.white));
		year.setViewAdapter(yearAdapter);
		year.setCyclic(false);
		year.addScrollingListener(yearScrollListener);

		month = (WheelView) findViewById(R.id.wheelview2);
		month.setDrawShadows(false);
		month.setWheelForeground(R.drawable.ic_wheelview);
		month.setCyclic(true);
		month.addScrollingListener(monthScrollListener);

		// The month adapter must exist before the day wheel is set up. initMonth creates it on the
		// first call only and does not read its argument.
		initMonth(mYear);

		day = (WheelView) findViewById(R.id.wheelview3);
		day.setDrawShadows(false);
		day.setWheelForeground(R.drawable.ic_wheelview);
		day.addScrollingListener(dayScrollListener);
		day.setCyclic(true);
		initDay(mYear, mMonth);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		
		year.setCurrentItem(mYear - 1950);
		month.setCurrentItem(mMonth - 1);
		day.setCurrentItem(mDay - 1);
		txv_choose.setText("选择年龄");

		txv_choose.setOnClickListener(this);
		txv_cancel.setOnClickListener(this);
		txv_sure.setOnClickListener(this);
	}

	/**
	 * Restyles an already built picker for a white background: black text, another foreground
	 * drawable and five visible rows. It needs the adapters that createView made.
	 */
	public void setUserData() {
		setBackgroundColor(Color.WHITE);
		year.setWheelForeground(R.drawable.wheel_val2);
		month.setWheelForeground(R.drawable.wheel_val2);
		day.setWheelForeground(R.drawable.wheel_val2);
		monthAdapter.setTextColor(getContext().getResources().getColor(R.color.black));
		yearAdapter.setTextColor(getContext().getResources().getColor(R.color.black));
		dayAdapter.setTextColor(getContext().getResources().getColor(R.color.black));
		year.setVisibleItems(5);
		month.setVisibleItems(5);
		day.setVisibleItems(5);
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	public DateWheelView(Context context, DlgWheel dlgwheel, boolean isFront) {
		this(context, null);
		dlgWheel = dlgwheel;
		n_year = mYear;
		n_month = mMonth;
		n_day = mDay;
		setTime(mYear, mMonth, mDay);
	
	}

	
	/**
	 * createView has already run with the default date, so this stores the given date, resizes the
	 * day wheel for its month and moves the wheels to it.
	 */
	public DateWheelView(Context context, DlgWheel dlgwheel, boolean isFront,
			int mYear, int mMonth, int mDay) {
		this(context, null);
		dlgWheel = dlgwheel;
		this.mYear = mYear;
		this.mMonth = mMonth;
		this.mDay = mDay;
		n_year = this.mYear;
		n_month = this.mMonth;
		n_day = this.mDay;
		initDay(this.mYear, this.mMonth);
		setTime(this.mYear, this.mMonth, this.mDay);
		
	}

	public interface DlgWheel {
		public void close();
	}

	OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		// If the stored month lies after today's month in the current year, the month wheel and
		// n_month snap back to today's month. The day count is rebuilt before the day is clamped.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 获得滚动以后组合框的值
			n_year = year.getCurrentItem() + 1950;
			if (n_year > norYear) {
				year.setCurrentItem(norYear - 1950, true);
				month.setCurrentItem(norMonth - 1, true);
				day.setCurrentItem(norDay - 1, true);
			}
			initDay(n_year, n_month);
			if (n_year == norYear && n_month > norMonth) {
				month.setCurrentItem(norMonth - 1, true);
				n_month = norMonth;
				initDay(n_year, n_month);
			}
			clampDay();
			// Reports the month and day last stored, after the clamping above.
			if (mScrollListener != null) {
				mScrollListener.onScrollResult(n_year, n_month, n_day);
			}
		}

	};

	OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		// Example: today's month is 5 and day is 12, and the wheel lands on month 8 of the current
		// year. The wheels then move to items 4 and 11, and 5 and 12 are stored.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 获得滚动以后组合框的值
			n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);
			LogUtils.e("aa", n_year + "::" + norYear + "::" + n_month + "::"
					+ norMonth);
			if (n_year == norYear && n_month > norMonth) {

				month.setCurrentItem(norMonth - 1, true);
				day.setCurrentItem(norDay - 1, true);
				n_month = norMonth;
				n_day = norDay;
			}
			clampDay();

			if (mScrollListener != null) {
				mScrollListener.onScrollResult(n_year, n_month, n_day);
			}
		}

	};

	OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		// A day change does not resize the day adapter. It only pulls a day after today, in the
		// current month, back to today.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 获得滚动以后组合框的值
			n_day = day.getCurrentItem() + 1;

			LogUtils.e("aa", n_year + "::" + norYear + "::" + n_month + "::"
					+ norMonth);

			if (n_year == norYear && n_month == norMonth && n_day > norDay) {

				day.setCurrentItem(norDay - 1, true);
				n_day = norDay;
			}

			if (mScrollListener != null) {
				mScrollListener.onScrollResult(n_year, n_month, n_day);
			}

		}

	};

	/**
	 * These initializers run after mYear, mMonth and mDay above and before any constructor body,
	 * so they start as 1998, 1 and 1.
	 */
	private int n_year = mYear, n_month = mMonth, n_day = mDay;

	/**
	 * Only moves the wheels. The constructors set n_year, n_month and n_day themselves.
	 */
	public void setTime(int mYear, int mMonth, int mDay) {
		year.setCurrentItem(mYear - 1950);
		month.setCurrentItem(mMonth - 1);
		day.setCurrentItem(mDay - 1);
	}

	/**
	 * For the current year and month this returns today's day, so the day wheel ends at today.
	 * Otherwise February gets 29 days whenever the year is divisible by 4.
	 */
	private int getDay(int year, int month) {
		if (year == norYear && month == norMonth) {
			return norDay;
		}
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initMonth(int year2) {
		if (monthAdapter == null) {
			monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d");
			monthAdapter.setTextColor(getContext().getResources().getColor(R.color.white));
			month.setViewAdapter(monthAdapter);
		}

	}

	private void initDay(int year, int month) {
		if (dayAdapter == null) {
			dayAdapter = new NumericWheelAdapter(getContext(), 1, getDay(year,
					month), "%02d");
			dayAdapter.setTextColor(getContext().getResources().getColor(R.color.white));
			day.setViewAdapter(dayAdapter);
		} else {
			dayAdapter.setMaxValue(getDay(year, month));
			dayAdapter.notifyDataInvalidatedEvent();
		}

	}

	/**
	 * Example: month 2 in a year not divisible by 4 with n_day 31 gives maxDay 28, so the wheel
	 * moves to item 27 and n_day becomes 28.
	 */
	private void clampDay() {
		int maxDay = getDay(n_year, n_month);
		if (n_day > maxDay) {
			day.setCurrentItem(maxDay - 1, true);
			n_day = maxDay;
		}
	}
	
	/**
	 * 计算出来的是年
	 * @param checkTime  输入的时间格式为yyyy-MM-dd如:2013-10-09
	 * @return "2"  
	 */
	public static final String calculateDatePoor(String checkTime) {
		 // Null or empty input returns "0", as do a date after today and an unparseable string.
		 try {
			  // 获取当前时间
			 if(TextUtils.isEmpty(checkTime)) return "0";
			  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			  Date startDate = df.parse(checkTime);
			  // Formatting and reparsing today drops the time of day, so the difference below is
			  // whole days.
			  Date endDate = df.parse(df.format(new Date()));
			  if (startDate.getTime() > endDate.getTime()) {
		   return "0";
		  }
			  // 计算时间差  
		  long value = (endDate.getTime() - startDate.getTime())/(24 * 60*60*1000)+1;
	  //多余保留两位小数
		  DecimalFormat df1=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	  // The inclusive day count is divided by 365, rounded to two decimals, then truncated.
	  // Example: 731 days gives 2.0027, "2.00" and 2. 729 days gives 1.9973, which also rounds to
	  // "2.00" and gives 2.
	  String dec= df1.format((float)value/(float)(365));
	  if(TextUtils.isEmpty(dec)) return "0";
	  String age=String.valueOf(new Double(dec).intValue());
	  
		  return age;
		 } catch (ParseException e) {
			  e.printStackTrace();
		  }
		 return "0";
		  
	}
	    /**
	     * A day before the month's cutoff in arr moves to the previous entry. Example: month 1,
	     * day 10 gives index 0. Month 12, day 25 gives index 12, which holds the same name as
	     * index 0.
	     */
	    public String getAstro(int month, int day) {  
	        String[] astro = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };  
	        int[] arr = new int[] {20,19,21,21,21,22,23,23,23,23,22,22};// 两个星座分割日  
	        int index = month;  
	        // 所查询日期在分割日之前，索引-1，否则不变  
	        if (day < arr[month-1]) {  
	            index = index - 1;  
	        }  
	        // 返回索引指向的星座string  
	        return astro[index];  
	    }  

	/**
	 * Cancel and confirm first close the host through dlgWheel and then notify the listener, so
	 * both must be set before these buttons are tapped.
	 */
	@Override
	public void onClick(View view) {
		if (view == txv_cancel || view == txv_sure) {
			dlgWheel.close();
		}
		if(view==txv_cancel)
			mScrollListener.onCancel();
		if(view==txv_sure)
			mScrollListener.onOk();
	}



}
