/*
 * Formats the date a given number of days before now as yyyy/MM/dd.
 */
package com.evtalor.tv.threebears.data;

import java.text.SimpleDateFormat;

public class DateUtil {

    public static String formatDaysAgo(int daysAgo) {
        // The 60L literal makes the product a long, so large day counts do not overflow int.
        return new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis() - daysAgo * 60L * 60 * 24 * 1000);
    }

}
