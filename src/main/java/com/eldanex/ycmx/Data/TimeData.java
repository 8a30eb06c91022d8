/*
 * Counts down from a given number of seconds, starting at construction; getTimeLeft truncates
 * elapsed time to whole seconds.
 */
package com.eldanex.ycmx.Data;

public class TimeData {
    private long NowTime = System.currentTimeMillis();
    private int Time;

    public TimeData(int Time) {
        this.Time = Time;
    }

    public float getTimeLeft() {
        return Time - ((System.currentTimeMillis() - NowTime) / 1000);
    }
}
