/*
 * Runs the card-read loop for a BluetoothCardReader on its own thread and shares all state through
 * that reader's fields. Each pass checks the link and posts a prompt and a state through
 * service.callback. It then adds service.reserved to the loading dialog's repair key and reads a
 * card in the way that payType selects. A null read, or a card that fails its checks, loops back
 * for another read. An accepted card ends the run, either by sending a handler message or by
 * finishing the activity, and setting service.cancelled ends the loop.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.Intent;
import android.util.Log;

final class CardReadThread extends Thread
{

    /**
     * Shared reader whose flags, connection, callback and activity this thread reads and writes;
     * the other threads and tasks in this package work on the same object.
     */
    final BluetoothCardReader service;

    CardReadThread(BluetoothCardReader service)
    {
        super();
        this.service = service;
    }

    public final void run()
    {
        // service.connected is this thread's busy flag. A concurrent start returns at once,
        // before the try, and finally clears the flag on every exit of the run that set it.
        if(service.connected)
            return;
        try
        {
            service.connected = true;
            // cancelled is checked only at the top of each pass, so a read that is already
            // blocking finishes before the loop can see the flag.
            while(!service.cancelled)
            {
                // With the link down the thread hands off to connectDevice and returns instead of
                // waiting; finally then clears connected so a later start can run.
                if(!service.isConnected())
                {
                    service.connectDevice();
                    return;
                }
                // payType 3 gets one prompt and state 2; every other payType gets the other prompt
                // and state 4.
                if(service.payType == 3)
                {
                    service.callback.sendMessage(service.callback.statusMessage("\u8bf7\u5237\u78c1\u6761\u5361\u6216\u63d2\u5165\u82af\u7247\u5361..."));
                    service.callback.sendMessage(service.callback.stateMessage(2));
                } else
                {
                    service.callback.sendMessage(service.callback.statusMessage("\u8bf7\u5237\u78c1\u6761\u5361\u6216\u63d2\u5165\u82af\u7247\u5361\u5e76\u8f93\u5165\u5bc6\u7801..."));
                    service.callback.sendMessage(service.callback.stateMessage(4));
                }
                String s = service.loadingDialog.getRepairKey();
                // The serial is appended to the comma-separated repair key only when it is absent
                // and BleDeviceManager.repairPublicKey() returns 0. For example, key "A," with
                // serial "B" becomes "A,B,", and a later pass finds "B" and leaves the key as it
                // is.
                if(s.indexOf(service.reserved) == -1 && BleDeviceManager.repairPublicKey() == 0)
                    service.loadingDialog.setRepairKey((new StringBuilder(String.valueOf(s))).append(service.reserved).append(",").toString());
                Log.i("AICBtSkbService", "card searching");
                // payType 3 reads only the card number, payType 1 swipes with the fixed arguments
                // "31" and "0", and every other type, including 0, 4 and 5, swipes with "00" and
                // the price string.
                if(service.payType == 3)
                    service.cardInfo = service.connection.readCardNo();
                else
                if(service.payType == 1)
                    service.cardInfo = service.connection.swipeCard("31", "0");
                else
                {
                    String s2 = service.price;
                    service.cardInfo = service.connection.swipeCard("00", s2);
                }
                // A null result posts a retry text and continues, so the next pass prompts and
                // reads again without touching any cardInfo field.
                if(service.cardInfo == null)
                {
                    service.callback.sendMessage(service.callback.textMessage("\u5904\u7406\u8D85\u65F6,\u8BF7\u91CD\u65B0\u5237\u5361"));
                    continue;
                }
                // The memo is attached before any check, so a card that is accepted carries it on
                // to whoever handles message 8 or 7, or reads the activity result.
                service.cardInfo.setMemo(service.memo);
                // A null or empty masked PAN counts as a failed read. Types 3 and 5 and any
                // unlisted payType also fall back to the loop when their own branch does not
                // return.
                if(service.cardInfo.getMaskedPan() == null || service.cardInfo.getMaskedPan().equals(""))
                {
                    service.callback.sendMessage(service.callback.textMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                } else
                {
                    // Types 0, 4 and 5 reject a card whose masked PAN equals a non-empty
                    // service.cardNumber and close the activity. Types 1 and 3 skip that
                    // comparison.
                    if(service.payType == 0)
                    {
                        if(service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber))
                        {
                            service.callback.sendMessage(service.callback.textMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.callback.sendMessage(service.callback.statusMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.activity.finish();
                            return;
                        }
                        // Track2 is accepted only when its parsed length is from 1 to 254 and the
                        // encrypted track is non-empty; a length of 255 is rejected like 0. A
                        // length that is not a number throws NumberFormatException, which the
                        // outer catch handles.
                        if(Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)
                            service.callback.sendMessage(service.callback.textMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                        else
                        {
                            // Message 8 hands the card on. The run then returns, so finally
                            // releases the connected flag.
                            service.handler.sendEmptyMessage(8);
                            return;
                        }
                    } else
                    if(service.payType == 1)
                    {
                        if(Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)
                            service.callback.sendMessage(service.callback.textMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                        else
                        {
                            service.handler.sendEmptyMessage(8);
                            return;
                        }
                    } else
                    if(service.payType == 3)
                    {
                        // payType 3 returns the card through the activity's own intent, under
                        // "cardinfo" with result code 273, and makes no track2 check.
                        Intent intent = service.activity.getIntent();
                        intent.putExtra("cardinfo", service.cardInfo);
                        service.activity.setResult(273, intent);
                        service.activity.finish();
                        return;
                    } else
                    if(service.payType == 4)
                    {
                        if(service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber))
                        {
                            service.callback.sendMessage(service.callback.textMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.callback.sendMessage(service.callback.statusMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.activity.finish();
                            return;
                        }
                        if(Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)
                            service.callback.sendMessage(service.callback.textMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                        else
                        {
                            // payType 4 is the only type that sends handler message 7 instead of
                            // 8.
                            service.handler.sendEmptyMessage(7);
                            return;
                        }
                    } else
                    if(service.payType == 5)
                    {
                        if(service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber))
                        {
                            service.callback.sendMessage(service.callback.textMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.callback.sendMessage(service.callback.statusMessage("\u652f\u4ed8\u94f6\u884c\u5361\u4e0d\u80fd\u4e0e\u6536\u6b3e\u94f6\u884c\u5361\u76f8\u540c"));
                            service.activity.finish();
                            return;
                        }
                        if(Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)
                        {
                            // For payType 5 alone, a bad track2 also calls service.searchCard()
                            // before the retry texts go out, and the loop then continues.
                            service.searchCard();
                            service.callback.sendMessage(service.callback.textMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                            service.callback.sendMessage(service.callback.statusMessage("\u5237\u5361\u5931\u8D25,\u8BF7\u91CD\u65B0\u5237\u5361"));
                        } else
                        {
                            service.handler.sendEmptyMessage(8);
                            return;
                        }
                    }
                }
            }
            // Reached only after cancelled is set; finally would clear the flag as well.
            service.connected = false;
            return;
        }
        catch(Exception exception)
        {
            // An exception from a read, a parse or a callback ends the run after the same error is
            // posted as both status and text.
            service.connected = false;
            exception.printStackTrace();
            service.callback.sendMessage(service.callback.statusMessage("\u8BFB\u5361\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
            service.callback.sendMessage(service.callback.textMessage("\u8BFB\u5361\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
        }
        finally
        {
            service.connected = false;
        }
    }
}
