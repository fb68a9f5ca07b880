/*
 * A first-in first-out queue guarded by its own monitor. dequeue can block until an item arrives
 * or the timeout passes, and each add, removal or clear notifies one waiting thread. The limit is
 * Integer.MAX_VALUE, so put does not block in practice.
 */
package com.landicorp.robert.comm.record;

import java.util.LinkedList;
import java.util.Queue;

public final class SampleQueue {
    private Queue items;
    private final int capacity;
    private int limit;

    public SampleQueue() {
        items = new LinkedList();
        capacity = 2147483647;
        limit = 2147483647;
    }

    private synchronized boolean offer(Object obj) {
        do {
            if(items.size() >= limit)
            {
                try
                {
                    long startTime = System.currentTimeMillis();
                    wait(Long.MAX_VALUE);
                    if(Long.MAX_VALUE != 0L && System.currentTimeMillis() - startTime >= Long.MAX_VALUE)
                        return false;
                } catch(InterruptedException e) {
                    if(items.size() >= limit)
                        return false;
                }
            } else
            {
                if(items.offer(obj))
                {
                    notify();
                    return true;
                }
                return false;
            }
        } while(true);
    }

    public final synchronized int size() {
        return items.size();
    }

    /**
     * Timeout is in milliseconds, and 0 waits with no deadline. Each wake that finds no item
     * starts a full new wait, so with 500 a wake at 200 ms can wait up to another 500. Returns
     * null on timeout, or on an interrupt while the queue is empty.
     */
    public final synchronized Object dequeue(long timeout) {
        do {
            if(items.size() > 0)
            {
                Object obj = items.poll();
                notify();
                return obj;
            }
            try
            {
                long startTime = System.currentTimeMillis();
                wait(timeout);
                if(timeout != 0L && System.currentTimeMillis() - startTime >= timeout)
                    return null;
            }
            catch(InterruptedException e)
            {
                if(items.size() <= 0)
                    return null;
            }
        } while(true);
    }

    public final boolean put(Object item) {
        return offer(item);
    }

    public final synchronized void clear() {
        items.clear();
        // May wake a producer that is blocked on the limit.
        notify();
    }
}
