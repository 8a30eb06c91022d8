/*
 * Once started, this runs on its own thread, sending the same empty message to the handler and
 * then sleeping, and the handler delivers each message on its looper's thread. Clearing running
 * stops the loop after the current sleep; an interrupt stops it at once.
 */
package com.eldanex.ycmx.timer;

import android.os.Handler;

/**
 * Ticker: posts 629145 to the handler every interval ms while running is set.
 */
public class RedPacketTimer extends Thread {

    /**
     * volatile so that a write from another thread is seen at the loop's next check.
     */
    public volatile boolean running = true;

    private final Handler handler;
    private long interval = 1000;

    public RedPacketTimer(Handler handler) {
        this.handler = handler;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        while (running) {
            handler.sendEmptyMessage(629145);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
