/*
 * Collects time helpers for chat and date pickers: parsing and formatting with China-locale
 * patterns in the device's time zone, deciding when a message list shows a time header, and
 * building zero-padded value lists for year, month, day, hour and minute pickers, with today's
 * values as defaults.
 */
package com.rallerio.setting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** 相邻两条消息超过该间隔才显示时间 */
    private static final long SHOW_TIME_GAP = 5 * 60 * 1000L;

    /** 按 pattern 解析为毫秒，解析失败返回 0 */
    public static long parseToMillis(String time, String pattern) {
        try {
            // A null time or pattern raises NullPointerException and, like an unparseable string,
            // gives 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** date1 减 date2 的天数（可为小数、负数），如 "7.5" */
    public static String getDaysBetween(Date date1, Date date2) {
        // Divides by 86400000.0, so two dates 36 hours apart give "1.5", and a date1 that is
        // earlier gives a negative value.
        return String.valueOf((date1.getTime() - date2.getTime()) / (24 * 3600 * 1000d));
    }

    /** A length of time as minutes and seconds, e.g. 65000 ms gives "01:05". */
    public static String formatDuration(long millis) {
        // Minutes do not wrap at 60, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /** 当前时间，如 "2026-12-16 14:05:29" */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒时间戳转为 "yyyy-MM-dd HH:mm"，当天只显示 "HH:mm"；无法解析时返回 "" */
    public static String formatTime(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return "";
        }
        // Comparing the yyyy-MM-dd forms of the two instants decides whether the stamp is from
        // today, so 23:59 yesterday still shows its date.
        String pattern = formatDate(time).equals(formatDate(System.currentTimeMillis())) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 消息时间头，所有消息时间都是毫秒，deviceType 不影响格式 */
    public static String formatTime(String millis, String deviceType) {
        return formatTime(millis);
    }

    /** 来源不同或间隔超过 5 分钟时显示时间头 */
    public static boolean shouldShowTime(String lastType, String type, String lastTime, String time) {
        // A change of sender type, including null to non-null, always shows the header.
        if (lastType == null ? type != null : !lastType.equals(type))
            return true;
        try {
            // The gap must be more than 5 minutes: 1000 then 301000 is exactly 300000 and gives
            // false, while 301001 gives true; an unparseable stamp gives false.
            return Long.parseLong(time) - Long.parseLong(lastTime) > SHOW_TIME_GAP;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Inclusive at both ends, with each value padded to two digits, e.g. range(1, 3) gives 01, 02,
     * 03; years keep their four digits.
     */
    private static ArrayList<String> range(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++)
            list.add(StringUtil.padTwoDigits(i));
        return list;
    }

    private static int now(int field) {
        return Calendar.getInstance().get(field);
    }

    public static ArrayList<String> getYears() { return range(1900, now(Calendar.YEAR)); }

    public static ArrayList<String> getMonths() { return range(1, 12); }

    public static ArrayList<String> getDays() { return range(1, 31); }

    public static ArrayList<String> getHourList() { return range(0, 23); }

    public static ArrayList<String> getMinuteList() { return range(0, 59); }

    public static String getDefaultYear() { return String.valueOf(now(Calendar.YEAR)); }

    /**
     * Calendar months count from 0, hence the +1.
     */
    public static String getDefaultMonth() { return StringUtil.padTwoDigits(now(Calendar.MONTH) + 1); }

    public static String getDefaultDay() { return StringUtil.padTwoDigits(now(Calendar.DAY_OF_MONTH)); }

    public static int getCurrentHour() { return now(Calendar.HOUR_OF_DAY); }

    public static int getCurrentMinute() { return now(Calendar.MINUTE); }
}
