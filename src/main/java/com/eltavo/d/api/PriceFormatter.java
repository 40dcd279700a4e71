package com.eltavo.d.api;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prices with two decimals for the pay dialog, and the "yyyy-MM-dd HH:mm:ss" stamp that the
 * question screens attach to a reply, complaint or rating they have just sent.
 */
public class PriceFormatter {

    /** 58.5 gives "58.50". */
    public static String format(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /** The current time, in the same form as the server's addtime fields. */
    public static String format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String get() {
        return format();
    }

    public static String getPrice() {
        return format();
    }
}
