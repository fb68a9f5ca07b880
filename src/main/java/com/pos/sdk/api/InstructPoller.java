/*
 * Loops without returning on a background thread: it waits on a shared barrier, then keeps reading
 * replies until one is neither polling code, resets the barrier and waits again. Reads go through
 * CommandSender over USB when channel is 1 and over the stream transport otherwise. The
 * TextConverter turns each reply into a hex string.
 */
package com.pos.sdk.api;

import com.melnonex.sdk.device.comm.BarrierHolder;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.TextConverter;
import com.melnonex.sdk.device.comm.transport.StreamTransport;
import com.melnonex.sdk.device.comm.transport.UsbTransport;

import java.util.concurrent.BrokenBarrierException;

public final class InstructPoller implements Runnable {

    private TextConverter api;
    private int channel;

    public InstructPoller(TextConverter api, int channel) {
        this.api = api;
        this.channel = channel;
    }


    @Override
    public final void run() {
        while (true) {
            Boolean awaited = true;
            try {
                System.out.println("0lock");
                BarrierHolder.getInstance().getBarrier().await();
            } catch (InterruptedException interruptedException) {
                // Catching InterruptedException clears the interrupt flag and the outer loop
                // retries, so an interrupt does not end this thread.
                awaited = false;
                interruptedException.printStackTrace();
            } catch (BrokenBarrierException brokenBarrierException) {
                awaited = false;
                brokenBarrierException.printStackTrace();
            }

            System.out.println("unlock");
            while (true) {
                System.out.println("进入内循环");
                if (awaited) {
                    String str;
                    if (this.channel == 1) {
                        // With MposApi as converter, a {"result":false} reply becomes "", which
                        // matches neither code and ends the inner loop.
                        str = this.api.convert(new CommandSender(UsbTransport.getInstance()).executeRead());
                    } else {
                        str = this.api.convert(new CommandSender(StreamTransport.getInstance()).executeRead());
                    }
                    // keep reading while the device answers 1c0e or b1d0
                    if (!str.equals("1c0e") && !str.equals("b1d0")) {
                        System.out.println("退出内循环");
                        System.out.println("lock");
                        BarrierHolder.getInstance().getBarrier().reset();
                        break;
                    }
                } else {
                    // a broken barrier stays broken until reset, and await would fail again at once
                    BarrierHolder.getInstance().getBarrier().reset();
                    break;
                }
            }
        }
    }
}
