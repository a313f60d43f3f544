/*
 * Builds and parses the text forms used to save dates, times and alarm times, and turns them into
 * display strings. A saved date is year-MM-dd with the month and day padded, and a saved time is
 * H:m without padding. An alarm time joins a two-character prefix, a saved date and a saved time.
 * Where the month meets Date or Calendar, it is treated as zero-based.
 */
package com.dordeto.ListProLite.Utility;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormatter
{
	public static final short SUNDAY = 0;
	public static final short MONDAY = 1;
	public static final short TUESDAY = 2;
	public static final short WEDNESDAY = 3;
	public static final short THURSDAY = 4;
	public static final short FRIDAY = 5;
	public static final short SATURDAY = 6;

	public static final String[] WEEKDAY = { "Sunday", "Monday",
		"Tuesday", "Wednesday", "Thursday", "Friday",
		"Saturday" };
	
	public static final String[] MONTH = { "Jan", "Feb",
		"Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct",
		"Nov", "Dec" };

	/**
	 * The second character is '1' when bAbsolute is true. With a four-digit year the date fills
	 * ten characters, so the time starts at index 12, which is where parseAlarmTime and
	 * getFormatAlarmTime cut.
	 */
	public static String getAlarmTimeForSave(boolean bAbsolute, int year, int month, int day, int hour, int minute)
	{
		return "0" + (bAbsolute ? "1" : "0") + getDateForSave(year, month, day) + getTimeForSave(hour, minute);
	}
	
	public static String getTimeForSave(int hour, int minute)
	{
		return hour + ":" + minute;
	}
	
	public static boolean parseAlarmTime(int[] time, String strAlarmTime)
	{
		String strTime = strAlarmTime.substring(12);
		return parseTime(time, strTime);
	}

	/**
	 * Returns false only when the text does not split into exactly two parts; a non-numeric part
	 * makes Integer.parseInt throw NumberFormatException instead.
	 */
	public static boolean parseTime(int[] time, String strTime)
	{
		String[] strsTimeSplit = strTime.split(":");
		if(strsTimeSplit.length != 2)
			return false;
		time[0] = Integer.parseInt(strsTimeSplit[0]);	// hour
		time[1] = Integer.parseInt(strsTimeSplit[1]);	// minute
		
		return true;
	}

	public static String getFormatAlarmTime(String strAlarmTime)
	{
		String strTime = strAlarmTime.substring(12);
		return getFormatTime(strTime);
	}
	
	public static String getFormatTime(String strTime)
	{
		String[] strsTimeSplit = strTime.split(":");
		if(strsTimeSplit.length != 2)
			return null;
		int hour = Integer.parseInt(strsTimeSplit[0]);
		int minute = Integer.parseInt(strsTimeSplit[1]);
		return getFormatTime(hour, minute);
	}
	
	/**
	 * Converts 24-hour values to padded 12-hour text: hour 0 gives 12:00 AM, hour 12 stays 12 PM,
	 * and hour 13 with minute 5 gives 01:05 PM.
	 */
	public static String getFormatTime(int hour, int minute)
	{
		boolean bIsPM = hour > 11;
		if (hour == 0)
			hour = 12;
		
		return pad( ((bIsPM && hour != 12) ? hour - 12 : hour)) + ":" + pad( minute) + ((bIsPM ? " PM" : " AM"));
	}
	
	public static String getDateForSave(int year, int month, int day)
	{
		return year + "-" + pad(month) + "-" + pad(day);
	}
	
	public static boolean parseDate(int[] date, String strDate)
	{
		String strsDateSplit[] = strDate.split("-");
		if(strsDateSplit.length != 3)
			return false;
		date[0] = Integer.parseInt(strsDateSplit[0]);	// year
		date[1] = Integer.parseInt(strsDateSplit[1]);	// month
		date[2] = Integer.parseInt(strsDateSplit[2]);	// day

		return true;
	}
	
	/**
	 * The returned Calendar keeps the current time of day; only year, month and day are set, and
	 * the month is taken as Calendar's zero-based value.
	 */
	public static Calendar parseDate(String strDate)
	{
		if(strDate.equals(""))
			return null;
		
		String strsDateSplit[] = strDate.split("-");
		if(strsDateSplit.length != 3)
			return null;
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(strsDateSplit[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(strsDateSplit[1]));
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strsDateSplit[2]));
		return cal;
	}
	
	public static String getFormatDate(int year, int month, int day, int format)
	{
		String strResult = "";
		// The medium style goes through the Date constructor, which counts years from 1900 and
		// months from zero. The fallback adds one to the month, so month 0 prints as 01.
		if(format == DateFormat.MEDIUM)
		{
			Date date = new Date(year - 1900, month, day);
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
			strResult = df.format(date);
		}
		else
			strResult = year + "-" + pad(month + 1) + "-" + pad(day);
		
		return strResult;
	}

	public static String getFormatDate(String strDate, int format)
	{
		String strsDateSplit[] = strDate.split("-");
		if(strsDateSplit.length != 3)
			return null;
		int year = Integer.parseInt(strsDateSplit[0]);
		int month = Integer.parseInt(strsDateSplit[1]);
		int day = Integer.parseInt(strsDateSplit[2]);
		return getFormatDate(year, month, day, format);
	}

	/**
	 * Compares year, then month, then day, returning 1 when the first date is later, -1 when it is
	 * earlier and 0 when they are equal.
	 */
	public static int CompareDate(int year1, int month1, int day1, int year2, int month2, int day2)
	{
		int nResult = -1;

		if(year1 > year2)
			nResult = 1;
		else if(year1 < year2)
			nResult = -1;
		else	// year1 == year2
		{
			if(month1 > month2)
				nResult = 1;
			else if(month1 < month2)
				nResult = -1;
			else	// month1 == month2
			{
				if(day1 > day2)
					nResult = 1;
				else if(day1 < day2)
					nResult = -1;
				else
					nResult = 0;
			}
		}
		
		return nResult;
	}
	
	/**
	 * Values below 10 get one leading zero, so 7 gives 07 and 12 stays 12.
	 */
	private static String pad(int nValue)
	{
		return nValue >= 10 ? String.valueOf(nValue) : "0" + String.valueOf(nValue);
	}

	/**
	 * The date is the first 10 characters when any '-' is present. The time starts after the last
	 * space before the first ':', or at the start when there is none.
	 */
	public static String getFormatDateTime(String strDateTime, int format)
	{
		String strDate = "";
		if(strDateTime.contains("-"))
		{
			strDate = getFormatDate(strDateTime.substring(0, 10), format);
			strDate += ' ';
		}

		String strTime = "";
		if(strDateTime.contains(":"))
			strTime = getFormatTime(strDateTime.substring(strDateTime.lastIndexOf(' ', strDateTime.indexOf(':')) + 1));
		
		// Trimming drops the space added after the date when there is no time part.
		return (strDate + strTime).trim();
	}
}
