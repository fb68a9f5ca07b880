/*
 * Runs the card read loop for a payment. Each pass prompts the user, reads the card, and uses
 * payType to choose between reading again, ending the screen, returning the card to the calling
 * activity, or posting a handler message for the next step. The loop ends when the controller is
 * cancelled or a branch returns or breaks; a lost connection calls connectDevice and returns. The
 * cardReading flag keeps a second reader thread out and is cleared in finally.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.Intent;
import android.util.Log;

final class CardReadThread2 extends Thread {
    final BluetoothPayController controller;

    CardReadThread2(BluetoothPayController controller2) {
        super();
        controller = controller2;
    }

    @Override
    public final void run() {
        // read card
        if (controller.cardReading) {
            return;
        }
        try {
            controller.cardReading = true;

            // Each failed or unusable read uses continue, which sends the user back to a new
            // prompt and a new read.
            while (!controller.cancelled) {
                if (!controller.isConnected()) {
                    controller.connectDevice();
                    return;
                }
                // payType 3 uses the state 2 prompt; every other type uses state 4, whose prompt
                // also asks for a PIN.
                if (controller.payType == 3) {
                    controller.callback.sendMessage(controller.callback.statusMessage("请刷磁条卡或插入芯片卡..."));
                    controller.callback.sendMessage(controller.callback.stateMessage(2));
                } else {
                    controller.callback.sendMessage(controller.callback.statusMessage("请刷磁条卡或插入芯片卡并输入密码..."));
                    controller.callback.sendMessage(controller.callback.stateMessage(4));
                }

                // repairKey holds serial numbers, each followed by a comma. repairPublicKey runs
                // only when the serial is not already in the list, and the serial is appended only
                // when that call returns 0. For example, "A1," with serial B2 becomes "A1,B2,",
                // while a nonzero result leaves the list alone so the call runs again on the next
                // pass.
                String repairKey = controller.cardRecord.getRepairKey();
                if (repairKey.indexOf(controller.serialNumber) == -1) {
                    if (BleDeviceManager.repairPublicKey() == 0) {
                        controller.cardRecord.setRepairKey(repairKey + controller.serialNumber + ",");
                    }
                }

                Log.i("AICBtSkbService", "card searching");
                // payType 3 reads only the card number, payType 1 swipes with fixed arguments, and
                // every other type swipes with the stored price.
                if (controller.payType == 3) {
                    controller.cardInfo = controller.reader.readCardNo();
                } else if (controller.payType == 1) {
                    controller.cardInfo = controller.reader.swipeCard("31", "0");
                } else {
                    controller.cardInfo = controller.reader.swipeCard("00", controller.price);
                }
                // A null result is reported, and the loop reads again.
                if (controller.cardInfo == null) {
                    controller.callback.sendMessage(controller.callback.textMessage("处理超时,请重新刷卡"));
                    continue;
                }
                // The memo is attached before validation, so every card passed on from here
                // carries it.
                controller.cardInfo.setMemo(controller.memo);
                if (controller.cardInfo.getMaskedPan() == null || "".equals(controller.cardInfo.getMaskedPan())) {
                    controller.callback.sendMessage(controller.callback.textMessage("刷卡失败,请重新刷卡"));
                    continue;
                }

                // A usable track 2 needs a length that parses above 0 and is not 255, together
                // with non-empty encrypted data. For example, a length of "37" with data posts
                // message 8, while "0" or "255" reports a failure and reads again. Message 8 lets
                // the handler pick the next page.
                if (controller.payType == 0) {

                    // A card whose masked PAN equals the receiving card number ends the screen
                    // instead of reading again.
                    if (controller.cardNumber.length() > 0 && controller.cardInfo.getMaskedPan().equals(controller.cardNumber)) {
                        controller.callback.sendMessage(controller.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                        controller.callback.sendMessage(controller.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
                        controller.activity.finish();
                        return;
                    } else if (Integer.parseInt(controller.cardInfo.getTrack2Length()) > 0 && !controller.cardInfo.getEncTrack2().equals("")
                            && Integer.parseInt(controller.cardInfo.getTrack2Length()) != 255) {
                        controller.handler.sendEmptyMessage(8);
                        return;
                    } else {
                        controller.callback.sendMessage(controller.callback.textMessage("刷卡失败,请重新刷卡"));
                        continue;
                    }
                } else if (controller.payType == 1) {
                    if (Integer.parseInt(controller.cardInfo.getTrack2Length()) > 0 && !controller.cardInfo.getEncTrack2().equals("")
                            && Integer.parseInt(controller.cardInfo.getTrack2Length()) != 255) {
                        controller.handler.sendEmptyMessage(8);
                        return;
                    } else {
                        controller.callback.sendMessage(controller.callback.textMessage("刷卡失败,请重新刷卡"));
                        continue;
                    }

                } else {
                    // payType 3 puts the card into the activity's own intent, sets result code
                    // 273, finishes the activity and breaks out of the loop.
                    if (controller.payType == 3) {
                        Intent intent = controller.activity.getIntent();
                        intent.putExtra("cardinfo", controller.cardInfo);
                        controller.activity.setResult(273, intent);
                        controller.activity.finish();
                        break;
                    } else if (controller.payType == 4) {

                        if (controller.cardNumber.length() > 0 && controller.cardInfo.getMaskedPan().equals(controller.cardNumber)) {
                            controller.callback.sendMessage(controller.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                            controller.callback.sendMessage(controller.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
                            controller.activity.finish();
                            return;

                        } else if (Integer.parseInt(controller.cardInfo.getTrack2Length()) > 0 && !controller.cardInfo.getEncTrack2().equals("")
                                && Integer.parseInt(controller.cardInfo.getTrack2Length()) != 255) {
                            controller.handler.sendEmptyMessage(7);
                            return;
                        } else {
                            controller.callback.sendMessage(controller.callback.textMessage("刷卡失败,请重新刷卡"));
                            continue;
                        }
                    } else if (controller.payType == 5) {
                        if (controller.cardNumber.length() <= 0 || !controller.cardInfo.getMaskedPan().equals(controller.cardNumber)) {
                            if (Integer.parseInt(controller.cardInfo.getTrack2Length()) > 0 && !controller.cardInfo.getEncTrack2().equals("")
                                    && Integer.parseInt(controller.cardInfo.getTrack2Length()) != 255) {
                                controller.handler.sendEmptyMessage(8);
                                return;
                            } else {
                                controller.searchCard();
                                controller.callback.sendMessage(controller.callback.textMessage("刷卡失败,请重新刷卡"));
                                controller.callback.sendMessage(controller.callback.statusMessage("刷卡失败,请重新刷卡"));
                            }
                        } else {
                            controller.callback.sendMessage(controller.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                            controller.callback.sendMessage(controller.callback
                                    .statusMessage("支付银行卡不能与收款银行卡相同"));
                            controller.activity.finish();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            controller.callback.sendMessage(controller.callback.statusMessage("读卡异常,请重新打开页面再试"));
            controller.callback.sendMessage(controller.callback.textMessage("读卡异常,请重新打开页面再试"));
        } finally {
            // Runs on every exit, including each return and the break, so a later searchCard can
            // start a new loop.
            controller.cardReading = false;
        }
    }
}
