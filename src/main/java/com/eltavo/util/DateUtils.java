package com.eltavo.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and money formatting shared by the screens. Server times use
 * "yyyy-MM-dd HH:mm:ss"; money is shown with two decimals.
 */
public class DateUtils {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static String twoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** 179.1 gives "179.10". */
    public static String formatPrice(double price) {
        return twoDecimals(price);
    }

    public static String formatAmount(double amount) {
        return twoDecimals(amount);
    }

    public static String formatMoney(double money) {
        return twoDecimals(money);
    }

    public static String formatNumber(double number) {
        return twoDecimals(number);
    }

    /** The plain decimal value without trailing zeros: 0.850 gives "0.85", 10.0 gives "10". */
    public static String formatMoneyPlain(double money) {
        return BigDecimal.valueOf(money).stripTrailingZeros().toPlainString();
    }

    /** A discount such as 8.5 (折) with at most one decimal: 8.5 gives "8.5", 8.0 gives "8". */
    public static String formatDiscount(double discount) {
        return new DecimalFormat("0.#").format(discount);
    }

    /** A score with at most two decimals and no trailing zeros: 80.0 gives "80", 85.5 "85.5". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** The whole part as text, e.g. 85.7 gives "85". */
    public static String toIntegerString(double value) {
        return String.valueOf((int) value);
    }

    /** Drops the fraction; NaN gives 0. */
    public static int toInt(double value) {
        return (int) value;
    }

    /** A study time in seconds as hours with one decimal: 5400 gives "1.5". */
    public static String formatDuration(long seconds) {
        return new DecimalFormat("0.0").format(seconds / 3600.0);
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /** The current time in the given pattern, e.g. format("yyyyMMddHHmmss"). */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return format(DAY_PATTERN);
    }

    public static String getCurrentDate() {
        return format(DAY_PATTERN);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(TIME_PATTERN);
    }

    /**
     * Milliseconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse.
     */
    public static long getTimeInterval(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        try {
            return sdf.parse(end).getTime() - sdf.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A day "yyyy-M-d" shown as "M月d日"; the input itself when it does not parse. */
    public static String formatDayLabel(String day) {
        try {
            Date date = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(day);
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return day;
        }
    }

    /** Two "yyyy-MM-dd HH:mm:ss" times shown as "HH:mm-HH:mm". */
    public static String formatTimeRange(String start, String end) {
        return timeOfDay(start) + "-" + timeOfDay(end);
    }

    private static String timeOfDay(String time) {
        try {
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time);
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return time == null ? "" : time;
        }
    }
}
