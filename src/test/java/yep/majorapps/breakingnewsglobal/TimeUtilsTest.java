/*
 * Checks each text TimeUtils.ago gives for a timestamp measured back from the current time in
 * milliseconds. Past times fall into second, minute, hour and day bands. Up to half a minute ahead
 * reads as Just now, while two minutes ahead, zero and negative values give an empty string. A
 * timestamp divided by 1000 yields the same text as in milliseconds.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static yep.majorapps.breakingnewsglobal.tools.TimeUtils.ago;

/** The "time ago" bands the news rows and articles show. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void eachBandHasItsText() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis(), second = 1000, minute = 60 * second, hour = 60 * minute;
        assertEquals("Just now", ago(now, c));
        assertEquals("Just now", ago(now + 30 * second, c));
        // Offsets end in 500 ms so that ago, reading the clock a little after now, still lands in
        // the same whole second.
        assertEquals("5 seconds ago", ago(now - 5500, c));
        assertEquals("30 seconds ago", ago(now - 30500, c));
        assertEquals("A minute ago", ago(now - 90 * second, c));
        assertEquals("10 minutes ago", ago(now - 10 * minute - 5 * second, c));
        assertEquals("An hour ago", ago(now - 60 * minute, c));
        assertEquals("5 hours ago", ago(now - 5 * hour - minute, c));
        assertEquals("Yesterday", ago(now - 30 * hour, c));
        assertEquals("3 days ago", ago(now - 75 * hour, c));
        assertEquals("", ago(now + 2 * minute, c));
        assertEquals("", ago(0, c));
        assertEquals("", ago(-5, c));
        assertEquals("10 minutes ago", ago((now - 10 * minute - 5 * second) / 1000, c));
    }
}
