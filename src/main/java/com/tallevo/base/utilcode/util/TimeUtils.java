/*
 * Derives request ids from timestamps through one shared atomic value, so ids stay positive and
 * increasing across threads.
 */
package com.tallevo.base.utilcode.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The member of the app's own TimeUtils that utilcodex lacks; the rest comes from
 * com.blankj.utilcode.util.TimeUtils.
 */
public final class TimeUtils {
    private static final AtomicInteger LAST = new AtomicInteger();

    private TimeUtils() {
    }

    /**
     * A request id from a timestamp: the milliseconds within about 24 days, never 0, and greater
     * than the id before it, so that requests made in the same millisecond still differ.
     */
    public static int timestampToInt(long millis) {
        // For example, Integer.MAX_VALUE + 5 ms gives 5.
        int id = (int) (millis % Integer.MAX_VALUE);
        // Two calls with id 1000 give 1000 and then 1001; if last + 1 overflows, the floor
        // restarts at 1.
        return LAST.updateAndGet(last -> Math.max(Math.max(id, 1), last + 1 > 0 ? last + 1 : 1));
    }
}
