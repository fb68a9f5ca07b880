/*
 * Holds one process-wide two-party CyclicBarrier: each thread calling await blocks until a second
 * thread arrives, then both continue and the barrier resets.
 */
package com.melnonex.sdk.device.comm;

import java.util.concurrent.CyclicBarrier;

public final class BarrierHolder {
    private static BarrierHolder INSTANCE = new BarrierHolder();
    private CyclicBarrier barrier;

    private BarrierHolder() {
        barrier = new CyclicBarrier(2);
    }

    public static BarrierHolder getInstance() {
        return INSTANCE;
    }

    public final CyclicBarrier getBarrier() {
        return barrier;
    }
}
