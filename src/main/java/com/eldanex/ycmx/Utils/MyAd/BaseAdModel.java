/*
 * Shared state for one ad source: the container it draws into, a handler for timeout messages, and
 * the flags that coordinate an SDK request with a timeout watch. startTimeout polls on a
 * background thread until finished is set. If timeoutMillis passes first, it marks the model timed
 * out and sends 467 to the handler, and the SDK callbacks check timedOut before reporting.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.os.Handler;
import android.view.ViewGroup;

import com.eldanex.app.LogUtils;

public abstract class BaseAdModel {
    protected String logTag = getClass().getSimpleName();
    protected boolean timedOut = false;
    protected int timeoutMillis = 1000;
    protected boolean finished = false;

    protected ViewGroup container;
    protected Handler handler;
    public String typeName = "BaseMyModel";

    protected BaseAdModel() {

    }

    public BaseAdModel(int timeoutMillis, boolean checkImmediately, ViewGroup container, Handler handler) {
        // Zero or negative timeouts fall back to 1000 ms; creating a model also empties the
        // container.
        this.timeoutMillis = timeoutMillis <= 0 ? 1000 : timeoutMillis;
        this.container = container;
        this.handler = handler;
        container.removeAllViews();
    }

    /****************内部************************/
    protected void startTimeout() {
        if (timedOut) {
            return;
        }
        new Thread(() -> {
            long t = System.currentTimeMillis();
            while (!finished) {
                if (System.currentTimeMillis() - t > timeoutMillis) {
                    handleTimeout();
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /****************呼叫************************/

    private void handleTimeout() {
        LogUtils.info(logTag + "_TimeOut");
        timedOut = true;
        finished = true;
        handler.sendEmptyMessage(467);
    }
}
