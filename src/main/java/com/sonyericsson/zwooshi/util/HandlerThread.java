package com.sonyericsson.zwooshi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 *
 * HandlerThread class. This is used to create a runnable thread containing constructor
 * {@link #HandlerThread(CountDownLatch)} and run method {@link #run()}. It prepares a Looper,
 * creates the handler through {@link #createHandler()} and counts down the latch {@link #mLatch}
 * once the handler is available.
 *
 *
 *
 */
public abstract class HandlerThread extends Thread {

    /**
     * thread handler
     */
    private Handler mHandler;

    /**
     * count down latch
     */
    private final CountDownLatch mLatch;

    /**
     * Constructor
     *
     * @param latch CountDownLatch
     */
    public HandlerThread(final CountDownLatch latch) {
        mLatch = latch;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // Must come before createHandler so a Handler built there can bind to this thread's
        // Looper.
        Looper.prepare();
        mHandler = createHandler();
        // The handler is assigned before the countdown. A thread returning from await() on the
        // latch therefore sees a non-null handler.
        mLatch.countDown();

        // Runs on this thread after the latch is released, so waiting threads may already be
        // posting to the handler.
        performPostSetup();

        // Blocks until the Looper quits; nothing runs on this thread after this line until then.
        Looper.loop();
    }

    /**
     * Template method for doing stuff after the Handler has been created.
     */
    protected void performPostSetup() {
        // No default impl
    }

    /**
     * Will only work after this thread has been started.
     *
     * @return the handler
     */
    public Handler getHandler() {
        // Null until run() has assigned the result of createHandler.
        return mHandler;
    }

    /**
     * Returns whether or not {@link #getHandler()} can be used.
     *
     * @return true if the handler can be used
     */
    public boolean hasHandler() {
        return mHandler != null;
    }

    /**
     * Called from the thread's run method.
     *
     * @return the handler to be returned by {@link #getHandler()}
     */
    protected abstract Handler createHandler();
}
