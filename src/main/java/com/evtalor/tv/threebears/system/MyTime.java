/*
 * Static helpers that format millisecond timestamps with SimpleDateFormat in the default time zone
 * and create new formatters on each call. Several of them remove the current year, or today's
 * month and day, by string replacement so that recent times print shorter.
 */
package com.evtalor.tv.threebears.system;

import java.text.SimpleDateFormat;

public class MyTime {
	/**
	 * Removes the current year's "yyyy-" text, so a timestamp in this year prints as MM-dd while
	 * other years keep yyyy-MM-dd.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		String newyear = year_simpleFormat.format(System.currentTimeMillis());
		return simpleFormat.format(time).replace(newyear, "");
	}

	public static String formatFullTime(long time) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		// Today's "MM-dd " is removed first, so a time from today prints only as HH:mm.
		String newtime = replace_simpleFormat.format(System.currentTimeMillis());
		String newyear = year_simpleFormat.format(System.currentTimeMillis());
		return simpleFormat.format(time).replace(newtime, "").replace(newyear, "");
	}

	public static String formatMonthTime(long time) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat replace_simpleFormat = new SimpleDateFormat("MM-dd ");
		SimpleDateFormat year_simpleFormat = new SimpleDateFormat("yyyy-");
		String newtime = replace_simpleFormat.format(System.currentTimeMillis());
		String newyear = year_simpleFormat.format(System.currentTimeMillis());
		String date = simpleFormat.format(time).replace(newtime, "").replace(newyear, "");
		// After the same removal as formatFullTime, this cuts the trailing " HH:mm". An earlier
		// day this year, "MM-dd HH:mm", becomes "MM-dd", and today's five-character "HH:mm" stays
		// whole.
		if (date.length() >= 6) {
			date = date.substring(0, date.length() - 6);
		}
		return date;
	}

	public static String getbeForeCurrentDay(int i) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy/MM/dd");
		// 60L makes the product a long, so a large i does not overflow int; i = 1 gives the date
		// 24 hours ago as yyyy/MM/dd.
		return simpleFormat.format(System.currentTimeMillis() - i * 60L * 60 * 24 * 1000);
	}

	public static String getFullTime(long time) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return simpleFormat.format(time);
	}

	public static String getNormalTime() {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy/MM/dd");
		return simpleFormat.format(System.currentTimeMillis());
	}

	public static String getMonth() {
		// Pattern "M" gives 1 to 12 with no leading zero.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("M");
		return simpleFormat.format(System.currentTimeMillis());
	}

	public static int getYear() {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy");
		String time = simpleFormat.format(System.currentTimeMillis());
		return Integer.parseInt(time);
	}
}
