package com.prilaren.prilaren.ui;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * Utility for calling Runnable at intervals on the UI thread. Create with a timer interval
 * and a callback, startTimer(), stopTimer() as needed. Starting an already running timer does nothing.
 */
public class RepeatTimer {

    ScheduledThreadPoolExecutor mTimerPool = new ScheduledThreadPoolExecutor(2);
    ScheduledFuture mFuture;
    int mDelay = 1;
    Runnable mCallback;

    public RepeatTimer(int delay, Runnable callback) {
        mDelay = delay;
        mCallback = callback;
    }

    /**
     * A non-null mFuture means the timer is running, so a second start is ignored.
     */
    public void startTimer() {
        if (mFuture != null)
            return;

        // The Handler binds to the calling thread's Looper, so callbacks run on whichever thread
        // called startTimer.
        final Handler handler = new Handler();
        mFuture = mTimerPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(mCallback);
            }
        }, mDelay, mDelay, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (mFuture == null)
            return;
        // This stops future runs, but a callback already posted to the handler can still run.
        mFuture.cancel(true);
        mFuture = null;
        // The pool's threads end with it. A new pool starts none until the timer starts again.
        mTimerPool.shutdown();
        mTimerPool = new ScheduledThreadPoolExecutor(2);
    }
}
