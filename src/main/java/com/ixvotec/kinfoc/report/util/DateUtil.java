/*
 * Decides whether two instants fall on the same calendar day. The millisecond overload wraps both
 * values in Date objects and passes them to the Date overload, which compares the year, month and
 * day-of-month fields.
 */
package com.ixvotec.kinfoc.report.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Description: date and time util.
 */

public class DateUtil {

    public static boolean isSameDay(long lastDayMillis,long currentDayMillis){
        Date lastDate = new Date(lastDayMillis);
        Date currentDate = new Date(currentDayMillis);
        return isSameDay(lastDate, currentDate);
    }

    /**
     * Uses Calendar.getInstance(), so days are judged in the device's default time zone; two
     * instants an hour apart across local midnight give false.
     */
    public static boolean isSameDay(Date lastDate, Date currentDate) {
        Calendar lastDateCalender = Calendar.getInstance();
        lastDateCalender.setTime(lastDate);
        Calendar currentDateCalender = Calendar.getInstance();
        currentDateCalender.setTime(currentDate);
        boolean isSameYear = lastDateCalender.get(Calendar.YEAR) == currentDateCalender.get(Calendar.YEAR);
        boolean isSameMonth = lastDateCalender.get(Calendar.MONTH) == currentDateCalender.get(Calendar.MONTH);
        boolean isSameDay = lastDateCalender.get(Calendar.DAY_OF_MONTH) == currentDateCalender.get(Calendar.DAY_OF_MONTH);
        return isSameYear && isSameMonth && isSameDay;
    }
}
