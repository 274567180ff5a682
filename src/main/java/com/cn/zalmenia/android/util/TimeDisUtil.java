/*
 * Turns an hour and minute into display strings for time pickers: two variants give 12-hour parts
 * (hour, minute, AM/PM marker) and a third gives zero-padded 24-hour parts. Each method is
 * independent, builds a new array per call and keeps no state.
 */
package com.cn.zalmenia.android.util;

/**
 * 传入24格式的时间，返回12格式的字符串，可用于两个Time Picker的显示
 *
 */
public class TimeDisUtil {

    /**
     *
     * @param hourOfDay
     *            24格式，一般传入hourOfDay, 如20
     * @param minute
     *            传入minute
     * @return 只显示12:20 PM这种格式
     */
    public static String[] getTimeDis(int hourOfDay, int minute) {
        // Returns {hour, minute, marker}; the marker carries a leading space so it can be appended
        // directly after the minute.
        String[] disTime = new String[3];
        String disMin = String.valueOf(minute);
        String disHour = String.valueOf(hourOfDay);
        String disTUnit = " AM";
        /* 小于10，格式化为09 */
        if (minute < 10) {
            disMin = "0" + minute;
        }

        // Midnight maps to "12" AM, hours 1 to 9 are padded, and 13 to 23 subtract 12 and are
        // padded again, so 20:05 gives {"08","05"," PM"}; hour 12 falls through every branch and
        // stays "12".
        if (hourOfDay == 0) {

            disHour = "12";
        } else if (hourOfDay < 10) {
            disHour = "0" + disHour;

        } else if (hourOfDay > 12) {
            int pmHour = hourOfDay - 12;
            disHour = String.valueOf(pmHour);
            if (pmHour < 10)
                disHour = "0" + disHour;
        }
        if (hourOfDay >= 12) {
            disTUnit = " PM";
        }
        disTime[0] = disHour;
        disTime[1] = disMin;
        disTime[2] = disTUnit;
        return disTime;
    }

    /**
     * Same split as getTimeDis, but the hour is not padded and the marker has no leading space, so
     * 21:07 gives {"9","07","PM"}.
     */
    public static String[] getTimeDisHome(int hourOfDay, int minute) {
        String[] disTime = new String[3];
        String disMin = String.valueOf(minute);
        String disHour = String.valueOf(hourOfDay);
        String disTUnit = "AM";
        /* 小于10，格式化为09 */
        if (minute < 10) {
            disMin = "0" + minute;
        }

        if (hourOfDay > 12) {
            int pmHour = hourOfDay - 12;
            disHour = String.valueOf(pmHour);
        }
        if (hourOfDay >= 12) {
            disTUnit = "PM";
        }
        disTime[0] = disHour;
        disTime[1] = disMin;
        disTime[2] = disTUnit;
        return disTime;
    }

    /**
     * 
     * @param hourOfDay
     *            24格式，一般传入hourOfDay, 如20
     * @param minute
     *            传入minute
     * @return 两位的小时和分钟，如20:05
     */
    public static String[] getTimeDisFor24(int hourOfDay, int minute) {
        String[] disTime = new String[2];
        disTime[1] = String.valueOf(minute);
        disTime[0] = String.valueOf(hourOfDay);

        /* 小于10，格式化为09 */
        if (minute < 10) {
            disTime[1] = "0" + disTime[1];
        }

        // Hours from 24 up are wrapped back by 24 and padded, so 25 gives "01"; each wrap
        // subtracts 24 only once.
        if (hourOfDay < 10) {
            disTime[0] = "0" + disTime[0];

        } else if (hourOfDay >= 24) {
            int wrappedHour = hourOfDay - 24;
            disTime[0] = String.valueOf(wrappedHour);
            if (wrappedHour < 10)
                disTime[0] = "0" + disTime[0];
        }

        return disTime;
    }

}
