/*
 * Turns a timestamp, given in seconds or milliseconds, into a relative-time label built from the
 * Context's string resources. It returns an empty string for non-positive times or times more than
 * a minute ahead. Elapsed time is bucketed into seconds, minutes, hours, yesterday and days.
 */
package yep.majorapps.breakingnewsglobal.tools;

import android.content.Context;

import yep.majorapps.breakingnewsglobal.R;

public class TimeUtils {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;



    public static String ago(long date, Context context) {
        // Values below 10^12 are taken as seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (date < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            date *= 1000;
        }

        String conv = "";
        long now = System.currentTimeMillis();
        if (date > now + MINUTE_MILLIS  || date <= 0) {

            return conv;
        }

        final long diff = now - date;
        // A date up to one minute ahead makes diff negative and is labelled "now" by the branch
        // below.
        if(diff >= 0) {

            if (diff < MINUTE_MILLIS) {
                // Integer division truncates: 0–1 s gives now, 2–10 s second_ago, and 11–59 s
                // seconds_ago.
                if (diff / SECOND_MILLIS <= 1) {
                    conv = context.getString(R.string.now);
                } else if (diff / SECOND_MILLIS < 11) {
                    conv = diff / SECOND_MILLIS + " " + context.getString(R.string.second_ago);
                } else conv = diff / SECOND_MILLIS + " " + context.getString(R.string.seconds_ago);
            } else if (diff < 2 * MINUTE_MILLIS) {
                conv = context.getString(R.string.one_minute_ago);
            } else if (diff < 50 * MINUTE_MILLIS) {
                conv = diff / MINUTE_MILLIS + " " + context.getString(R.string.minutes_ago);
            } else if (diff < 90 * MINUTE_MILLIS) {
                conv = context.getString(R.string.one_hour_ago);
            } else if (diff < 24 * HOUR_MILLIS) {
                // Hours are truncated, so 5 h 59 min shows 5.
                conv = diff / HOUR_MILLIS + " " + context.getString(R.string.hours_ago);
            } else if (diff < 48 * HOUR_MILLIS) {
                conv = context.getString(R.string.Yesterday);
            } else {
                // From 48 hours on, whole days are counted, so 72 hours gives 3.
                conv = diff / DAY_MILLIS + context.getString(R.string.days_ago);
            }
        } else if (date > now) {
            conv = context.getString(R.string.now);
        }

        return conv;
    }
}
