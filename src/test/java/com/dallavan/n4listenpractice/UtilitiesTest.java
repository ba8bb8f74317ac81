/*
 * Plain JUnit checks of Utilities' time formatting and progress arithmetic, both of which work in
 * whole seconds.
 */
package com.dallavan.n4listenpractice;

import static org.junit.Assert.assertEquals;

import com.dallavan.n4listenpractice.business.Utilities;

import org.junit.Test;

public class UtilitiesTest {
    Utilities util = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAnyAndPadsSeconds() {
        // 5999 ms is cut to 5 s, and 4203000 ms is 1 h 10 min 3 s, so hours show only in the last
        // case.
        assertEquals("0:05", util.milliSecondsToTimer(5999));
        assertEquals("12:34", util.milliSecondsToTimer(754000));
        assertEquals("1:10:03", util.milliSecondsToTimer(4203000));
    }

    @Test
    public void progressAndTimerWorkInWholeSeconds() {
        // 30500 of 61000 ms gives 30 of 61 s, or 49.18 percent, cut to 49; 50 percent of 61 s
        // (from 61500) is 30 s.
        assertEquals(49, util.getProgressPercentage(30500, 61000));
        assertEquals(30000, util.progressToTimer(50, 61500));
    }
}
