/*
 * Checks Utils helpers under Robolectric: relative-time labels, 24-hour to 12-hour conversion,
 * epoch seconds shown as Indian date and time, and half-up rounding of floats.
 */
package com.welvoria.anyhelp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date, time and number rules that the lists and the profile show. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void printDifferenceLabelsEachRange() {
        // The first two arguments are second counts as strings, and their difference picks the
        // label. 30 s gives "30 sec ago", 90 s "1 min ago", 7500 s "2 hrs 5 min ago", 90000 s
        // "Yesterday" and 259200 s "3 days ago". At 864000 s the label falls back to the date part
        // of cDate.
        String cDate = "05/3/2024 02:07:09";
        assertEquals("30 sec ago", Utils.printDifference("1000", "1030", cDate));
        assertEquals("1 min ago", Utils.printDifference("1000", "1090", cDate));
        assertEquals("2 hrs 5 min ago", Utils.printDifference("0", "7500", cDate));
        assertEquals("Yesterday", Utils.printDifference("0", String.valueOf(86400 + 3600), cDate));
        assertEquals("3 days ago", Utils.printDifference("0", String.valueOf(3 * 86400), cDate));
        assertEquals("05/3/2024", Utils.printDifference("0", String.valueOf(10 * 86400), cDate));
    }

    @Test
    public void convert24HrsTimeTo12HrsTimeHandlesMidnightNoonAndAfternoon() {
        // Hour 0 maps to 12 AM and hour 12 to 12 PM, and minutes keep two digits while the hour
        // has no leading zero.
        assertEquals("12:05 AM", Utils.convert24HrsTimeTo12HrsTime(0, 5));
        assertEquals("12:30 PM", Utils.convert24HrsTimeTo12HrsTime(12, 30));
        assertEquals("3:30 PM", Utils.convert24HrsTimeTo12HrsTime(15, 30));
        assertEquals("9:00 AM", Utils.convert24HrsTimeTo12HrsTime(9, 0));
    }

    @Test
    public void timestampToDateShowsIndianTime() {
        // Second 0 is the epoch at UTC midnight; the +5:30 offset shows it as 5:30 AM, and 13
        // hours later is 6:30 PM.
        assertEquals("01/01/1970 5:30 AM", Utils.timestampToDate(0));
        assertEquals("01/01/1970 6:30 PM", Utils.timestampToDate(13 * 3600));
    }

    @Test
    public void roundIsHalfUpOnTheDecimalText() {
        // 2.675f is stored slightly below 2.675, so rounding the binary value would give 2.67. The
        // expected 2.68 requires half-up rounding of the decimal text, and 3.25 goes up to 3.3 the
        // same way.
        assertEquals(2.68f, Utils.round(2.675f, 2), 0f);
        assertEquals(3.3f, Utils.round(3.25f, 1), 0f);
    }
}
