// Stand-in for utilcode 1.x TimeUtils (com.blankj.utilcode.util): time formatting.
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The time relative to now: "刚刚" within a minute, "N分钟前" within an hour, "今天 HH:mm" or
     * "昨天 HH:mm" for today and yesterday, else "yyyy-MM-dd". Times in the future are given in full.
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return millis2String(millis);
        }
        // Any span under a minute gives 刚刚 in this stub; utilcode gives 刚刚 only under one second
        // and N秒前 from then up to a minute.
        if (span < 60 * 1000L) {
            return "刚刚";
        }
        if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayStart = cal.getTimeInMillis();
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        if (millis >= todayStart) {
            return "今天 " + hm;
        }
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= cal.getTimeInMillis()) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** The time as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
