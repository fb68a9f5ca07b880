/*
 * Keeps one shared table of per-transport single-thread executors and a fixed array of futures
 * that can be cancelled together. getExecutor, setFuture and cancelAll all lock the registry.
 */
package com.melnonex.sdk.device.comm;

import com.pos.sdk.hub.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorRegistry {
    private static ExecutorRegistry instance;

    public static int CHANNEL_INDEX   = 0;
    public static int INDEX_ONE   = 1;
    public static int INDEX_TWO   = 2;
    public static int INDEX_THREE   = 3;
    public static int INDEX_FOUR   = 4;
    public static int POOL_SIZE = INDEX_FOUR+1;
    public static int THREAD_COUNT = 5;
    public static int INDEX_SIX   = 6;
    public static int FUTURE_SLOTS = INDEX_SIX+1;

    private HashMap executorsByChannel;
    /**
     * Has seven slots (FUTURE_SLOTS = 6 + 1), addressed 0..6 by setFuture; a later call overwrites
     * a slot.
     */
    private Future futures[];

    private ExecutorRegistry() {
        executorsByChannel = new HashMap();
        futures = new Future[FUTURE_SLOTS];
    }

    /**
     * Created on the first call; the lock stops two threads from building separate registries.
     */
    public static synchronized ExecutorRegistry getInstance() {
        if (instance == null) {
            instance = new ExecutorRegistry();
        }

        return instance;
    }

    // Each transport lazily gets its own set of single-thread executors.
    public synchronized ThreadPoolExecutor getExecutor(Transport channel, int i) {
        ArrayList executors = (ArrayList)executorsByChannel.get(channel);
        if (executors == null) {
            executors = new ArrayList(POOL_SIZE);
            executors.add((ThreadPoolExecutor)Executors.newFixedThreadPool(1));
            executors.add((ThreadPoolExecutor)Executors.newFixedThreadPool(1));
            executors.add((ThreadPoolExecutor)Executors.newFixedThreadPool(1));
            executors.add((ThreadPoolExecutor)Executors.newFixedThreadPool(1));
            executors.add((ThreadPoolExecutor)Executors.newFixedThreadPool(1));
            executorsByChannel.put(channel, executors);
        }

        return (ThreadPoolExecutor)executors.get(i);
    }

    public synchronized void setFuture(int i, Future future) {
        futures[i] = future;
    }

    public synchronized void cancelAll() {
        for (Future future : futures) {
            if (future != null) {
                // cancel(true) allows the thread running each task to be interrupted.
                future.cancel(true);
            }
        }

        // The logged counter counts only non-null futures, so it differs from the slot index when
        // earlier slots are empty.
        int i = 0;
        for (Future future : futures) {
            if (future != null) {
                Logger2.debug(i + "isCancelled:" + future.isCancelled() + " isDone:" + future.isDone());
                i++;
            }
        }

    }
}
