/*
 * Starts a daemon thread that advances Robolectric's SystemClock by 10 ms after each 10 ms of real
 * sleep. This lets timed waits in the code under test run out. The thread runs until it is
 * interrupted.
 */
package com.landicorp.bluetooth.comm;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The managers wait on ConditionVariable.block(timeout), which counts SystemClock time; under
 * Robolectric that clock stands still unless moved. This thread moves it with the wall clock.
 */
final class RealTime {
    static Thread start() {
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(10);
                    // The clock moves by the step slept, not the true elapsed time, so it can lag
                    // slightly behind the wall clock.
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                }
            } catch (InterruptedException stop) {
                // test over
            }
        }, "real-time");
        // As a daemon, a thread that is never interrupted does not keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
        return t;
    }
}
