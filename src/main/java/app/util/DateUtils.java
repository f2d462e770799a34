/*
 * Static helpers for parsing, formatting and comparing dates and durations, each building its own
 * SimpleDateFormat per call so no formatter instance is shared. Parsing and formatting use the
 * default time zone; some patterns fix the English locale while the fixed yyyy-MM-dd patterns use
 * the default one. The period-start helpers return a Calendar for today at midnight, moved back to
 * a chosen day of the month or week, and the duration formatters join localized hour and minute
 * strings.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.dorrezo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */

public class DateUtils {
    /**
     * 日期比较
     *
     * @param dateStr 日期字符串，格式由 formatStr 指定
     * @param days    days 为正，比较当前日期加指定天数当当前传入的时间，days 为负，比较当前日期加上指定天数后传入的日期
     */
    public static boolean isWithinDays(String dateStr, String formatStr, int days) {
        // Null or empty input gives false, and so does a string that fails to parse below.
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long currentTime = System.currentTimeMillis();
            long endTime = calendar.getTimeInMillis();
            // A positive days asks whether the date lies within the next days days, otherwise
            // whether it lies within the last |days| days. Example: days = -7 and a date 3 days
            // ago give a difference of -3 days, which is above -7 days, so true. With days = 0 the
            // result is always false, as the date would have to be both before and after now.
            if (days > 0) {
                // The long cast stops the product from overflowing int: 25 days is 2,160,000,000
                // ms, above Integer.MAX_VALUE.
                if (endTime > currentTime && endTime - currentTime < ((long) days) * 24 * 3600 * 1000) {
                    return true;
                }
            } else {
                if (endTime < currentTime && endTime - currentTime > ((long) days) * 24 * 3600 * 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default zone and returns whole seconds since the epoch as
     * a string; the integer division drops milliseconds. A mismatched string throws
     * ParseException.
     */
    public static String toTimestamp(String dateTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(dateTime);
        long time = date.getTime();
        long timestamp = time /1000;
        LogUtils.log("simpleDateFormat", timestamp + "");
        String t2 = String.valueOf(timestamp);
        LogUtils.log("simpleDateFormat", t2 + "");
        return t2;
    }

    /**
     * 获取当前日期
     */
    public static String getCurDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = simpleDateFormat.format(new Date());
        LogUtils.log("getCurDate", curDate);
        return curDate;
    }

    /**
     * 获取当前日期与时间
     */
    public static String getCurDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curDateTime = simpleDateFormat.format(new Date());
        LogUtils.log("getCurDateAndTime", curDateTime);
        return curDateTime;
    }

    /**
     * 解析时间
     *
     * @param format
     *         指定时间格式
     * @param source
     *         时间原数据
     */
    public static Calendar parseCalendar(String format, String source) {
        // A string that fails to parse yields a Calendar for the current moment, which the caller
        // cannot tell apart from a parsed result.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            Date date = dateFormat.parse(source);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
    }

    /**
     * Locale.ENGLISH keeps month names and digits in English whatever the device language.
     */
    public static String formatDate(String format, Date date) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the latest midnight on the given day of the month, at or before today. Example: on
     * the 20th, day 5 gives the 5th of this month; on the 10th, day 15 gives the 15th of last
     * month; on the 10th after a 30-day month, day 31 gives the 1st of this month.
     */
    public static Calendar getDayOfMonthStart(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (currentDay > day) {
            //设置到指定时间为当前日期的某天
            calendar.add(Calendar.DATE, day - currentDay);
        } else if (currentDay < day) {
            //获取上个月的最后一天
            Calendar temp = Calendar.getInstance();
            // temp only supplies last month's length, so its time of day does not matter.
            temp.add(Calendar.MONTH, -1);
            int lastDay = temp.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (lastDay < day) {
                //如果上月没有这天，那么就是这个月的1号
                day = 1;
            } else if (lastDay < day) {
                //如果上月也没有这天，不合法
                return calendar;
            }else {
                //如果这天在上一个月存在，则从上一个月开始,修改得到的月份是上一个月的day这天
                calendar.add(Calendar.MONTH, -1);
            }
            calendar.set(Calendar.DATE, day);
        }
        return calendar;
    }

    /**
     * dayOfTheWeek uses Calendar.DAY_OF_WEEK numbering, SUNDAY = 1 to SATURDAY = 7. The result is
     * midnight of the latest such day at or before today: on a Tuesday (3), Monday (2) goes back 1
     * day and Friday (6) goes back 6 - 3 - 7 = -4 days.
     */
    public static Calendar getWeekStart(int dayOfTheWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int currDayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (currDayOfTheWeek > dayOfTheWeek) {
            //设置到指定时间当前周，比dayOfTheWeek小的一天
            calendar.add(Calendar.DATE, dayOfTheWeek - currDayOfTheWeek);
        } else if (currDayOfTheWeek < dayOfTheWeek) {
            //设置到指定时间上周，比dayOfTheWeek大的一天
            calendar.add(Calendar.DATE, dayOfTheWeek - currDayOfTheWeek - 7);
        }
        return calendar;
    }

    public static Calendar getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * 时间格式化
     */
    public static String formatMinutes(Context ctx, long minutes) {
        String mins = "";
        if (null == ctx) {
            return mins;
        }

        // Example: 125 splits into 2 and 5 and yields both labels; 60 yields only the hour label;
        // 0 yields the minute label for "0". A negative count such as -30 gives hour 0 and min
        // -30, so the result is empty.
        long hour = minutes / 60;
        long min = minutes % 60;
        String hours = Long.toString(hour);
        String minutess = Long.toString(min);
        if (hour > 0) {
            mins += ctx.getString(R.string.short_hour, hours);
        }
        if (min > 0) {
            mins += ctx.getString(R.string.short_mins, minutess);
        }
        if (hour == 0 && minutes == 0) {
            mins += ctx.getString(R.string.short_mins, minutess);
        }
        return mins;
    }

    public static String formatDurationUnits(Context ctx, long hour, int minutes) {
        return formatDurationUnitsFull(ctx, hour, minutes, false);
    }

    /**
     * Uses the same joining rules as formatMinutes with the parts already split, e.g. (1, 30)
     * gives the hour label for 1 followed by the minute label for 30.
     */
    public static String formatDurationUnitsFull(Context ctx, long hour, int min, boolean full) {
        String time = "";
        if (null == ctx) {
            return time;
        }

        String hours = Long.toString(hour);
        String minutess = Integer.toString(min);
        if (hour > 0) {
            time += ctx.getString(R.string.short_hour, hours);
        }
        if (min > 0) {
            time += ctx.getString(R.string.short_mins, minutess);
        }
        if (hour == 0 && min == 0) {
            time += ctx.getString(R.string.short_mins, minutess);
        }
        return time;
    }

    /**
     * Compares calendar fields, so two instants match when each falls on the same date in its own
     * calendar's time zone.
     */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) &&
                (c1.get(Calendar.MONTH) ==  c2.get(Calendar.MONTH)) &&
                (c1.get(Calendar.DATE) == c2.get(Calendar.DATE) );
    }

    /**
     * Takes Unix seconds as a decimal string; the value is held as a long before the multiply by
     * 1000, so the milliseconds do not overflow int. Non-numeric text throws
     * NumberFormatException. Example: "60" is one minute after the epoch, shown in the default
     * zone.
     */
    public static String formatUnixTime(String time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeLong = Integer.parseInt(time);
        String curDateTime = simpleDateFormat.format(new Date(timeLong * 1000));
        LogUtils.log("simpleDateFormat", time);
        LogUtils.log("simpleDateFormat", curDateTime);
        return curDateTime;
    }
}
