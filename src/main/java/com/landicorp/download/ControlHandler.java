/*
 * Handles each message posted to CtrlThread's looper and drives BluetoothDownloader's frame
 * exchange under controller.exchangeLock. arg1 selects the event: 0 carries a received Frame, 20
 * reports a disconnect, and any other value is an error code, with 7 a frame format error and 14 a
 * timeout. Within each event, controller.exchangeState chooses the handling: state 3 checks the
 * replies to sent data and resends it, state 4 takes an incoming response, and states 2 to 4 tear
 * the link down on disconnect. Outcomes reach the waiting sender through mDownloadState and by
 * opening sendCondition or downloadCondition.
 */
package com.landicorp.download;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * CtrlThread.run creates the instance on its own thread after Looper.prepare, so handleMessage
 * runs there, one message at a time.
 */
final class ControlHandler extends Handler {
    /**
     * The counters, timers, conditions and exchange state changed below belong to
     * looperThread.controller.
     */
    final CtrlThread looperThread;

    ControlHandler(final CtrlThread looperThread) {
        super();
        this.looperThread = looperThread;
    }

    /**
     * Takes exchangeLock at the start. The handling of each state from 0 to 4 releases it; under
     * code 7 it is also dropped and retaken once before the state switch.
     */
    @Override
    public final void handleMessage(Message obtainMessage) {
        DownloadLogger.error("landiDownload", new StringBuilder("CtrlThread handleMessage result:").append(obtainMessage.arg1).toString());
        this.looperThread.controller.exchangeLock.lock();
        DownloadLogger.error("landiDownload", "CtrlThread  lock 1");
        // arg1 0: obj holds the received Frame, and exchangeState decides what it means.
        if (obtainMessage.arg1 == 0) {
            Frame frame = (Frame) obtainMessage.obj;
            if (frame == null) {
                DownloadLogger.error("landiDownload", "recvCommData==null");
            }
            DownloadLogger.error("landiDownload", new StringBuilder("Device state:").append(this.looperThread.controller.exchangeState).toString());
            // States 0, 1 and 2 take no action on a received frame beyond releasing the lock.
            switch (this.looperThread.controller.exchangeState) {
                default:
                    break;
                case 0: {
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 1: {
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 2: {
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 3: {
                    // State 3 waits for the reply to sent data. When frameCounter is 1, a type 68
                    // frame is treated as data before any ACK check: its count becomes
                    // dataFrameNumber, and it is acknowledged.
                    if (this.looperThread.controller.frameCounter == 1 && frame.getType() == 68) {
                        this.looperThread.controller.dataFrameNumber = frame.getCount();
                        new StringBuilder("recvData framNum=").append(this.looperThread.controller.dataFrameNumber);
                        final byte[] recvData = new byte[frame.getData().size()];
                        for (int i = 0; i < frame.getData().size(); ++i) {
                            recvData[i] = (Byte) frame.getData().get(i);
                        }
                        // Replies are numbered one past the frame they answer. The shared
                        // sequencer is set to dataFrameNumber + 1 only for this send and then
                        // restored, so the numbering of outgoing data is not disturbed. Example:
                        // data frame 40 is answered by ACK 41.
                        final Frame frameReq = new Frame((byte) 65, null);
                        final int frameNumber = FrameSequencer.getFrameNumber();
                        FrameSequencer.setFrameNumber((short) (this.looperThread.controller.dataFrameNumber + 1));
                        this.looperThread.controller.sendCommand(frameReq);
                        FrameSequencer.setFrameNumber((short) frameNumber);
                        // lastDataFrameNumber takes the new count only when it differs, and later
                        // repeats of the same frame are recognised against it.
                        if (this.looperThread.controller.dataFrameNumber != this.looperThread.controller.lastDataFrameNumber) {
                            this.looperThread.controller.lastDataFrameNumber = this.looperThread.controller.dataFrameNumber;
                        }
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    // Type 65 is logged as an ACK. The code treats sequencer - 8 as the last data
                    // frame sent, so a correct ACK must carry that number + 1. Example: with the
                    // sequencer at 100, the last frame was 92 and the ACK must be 93.
                    if (frame.getType() == 65) {
                        DownloadLogger.warn("landiDownload", "received ACK:FrameNum=" + frame.getCount() + ",last send data framNUM=" + (FrameSequencer.getFrameNumber() - 8));
                        int isRight;
                        if (FrameSequencer.getFrameNumber() >= 0 && FrameSequencer.getFrameNumber() <= 7) {
                            // the last sent frame number wrapped around 65535
                            final int i = 65536 + FrameSequencer.getFrameNumber() - 8;
                            // Traces: sequencer 3 gives i = 65531, so the ACK must be 65532;
                            // sequencer 7 gives i = 65535, so the ACK must be 0.
                            if (frame.getCount() == 0 && i == 65535) {
                                isRight = 1;
                            } else if (frame.getCount() == 1 + i) {
                                isRight = 1;
                            } else {
                                isRight = 0;
                            }
                        } else if (frame.getCount() == FrameSequencer.getFrameNumber() - 8 + 1) {
                            isRight = 1;
                        } else {
                            isRight = 0;
                        }
                        // A correct ACK clears both retry counters, moves to state 4 to await a
                        // response frame, stops the ACK timer and opens sendCondition for the
                        // blocked sender. downloadCondition is opened only while frameSending is
                        // also set.
                        if (isRight != 0) {
                            this.looperThread.controller.resendCount = 0;
                            this.looperThread.controller.fileStepCount = 0;
                            // doRefreshFilesize runs once for each correctly acknowledged data
                            // frame, before the state changes.
                            this.looperThread.controller.doRefreshFilesize();
                            this.looperThread.controller.exchangeState = 4;
                            if (this.looperThread.controller.ackTimer != null) {
                                this.looperThread.controller.ackTimer.cancel();
                                this.looperThread.controller.ackTimer = null;
                            }
                            DownloadLogger.warn("landiDownload", "send open 2");
                            this.looperThread.controller.sendCondition.open();
                            this.looperThread.controller.resendCount = 0;
                            // mDownloadState is written before downloadCondition is opened, so the
                            // woken download thread reads the new outcome.
                            if (this.looperThread.controller.downloading) {
                                this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_SEND_OK;
                                if (this.looperThread.controller.frameSending) {
                                    this.looperThread.controller.downloadCondition.open();
                                }
                            }
                        } else if (this.looperThread.controller.fileStepCount >= 3) {
                            this.looperThread.controller.fileStepCount = 0;
                            this.looperThread.controller.stopReceipt();
                            DownloadLogger.warn("landiDownload", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
                            DownloadLogger.warn("landiDownload", "send open 9");
                            this.looperThread.controller.sendCondition.open();
                            if (this.looperThread.controller.ackTimer != null) {
                                this.looperThread.controller.ackTimer.cancel();
                                this.looperThread.controller.ackTimer = null;
                            }
                            if (this.looperThread.controller.downloading) {
                                this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                                this.looperThread.controller.downloadCondition.open();
                                new HandlerWorkerThread1(this).start();
                            }
                        } else {
                            // The resend rewinds the sequencer by 8 for the send, which is the
                            // value logged as the resend frame number, and restores it afterwards
                            // so the next new frame keeps its number. The ACK timer is cancelled
                            // and rescheduled before sending, so the timeout counts from the
                            // resend and only one timer is live.
                            DownloadLogger.error("landiDownload", "received wrong ACK, resend data");
                            final int javaLangInt = FrameSequencer.getFrameNumber();
                            FrameSequencer.setFrameNumber((short) (javaLangInt - 8));
                            DownloadLogger.error("landiDownload", "resend data framNumber=" + FrameSequencer.getFrameNumber());
                            if (this.looperThread.controller.ackTimer != null) {
                                this.looperThread.controller.ackTimer.cancel();
                                this.looperThread.controller.ackTimer = null;
                            }
                            (this.looperThread.controller.ackTimer = new Timer()).schedule(new IdleTimeoutTask(this.looperThread.controller), this.looperThread.controller.ackTimeout);
                            this.looperThread.controller.sendCommand(this.looperThread.controller.pendingCommand);
                            FrameSequencer.setFrameNumber((short) javaLangInt);
                            ++this.looperThread.controller.fileStepCount;
                        }
                    } else if (frame.getType() == 78) {
                        if (this.looperThread.controller.resendCount >= 3) {
                            this.looperThread.controller.resendCount = 0;
                            this.looperThread.controller.stopReceipt();
                            DownloadLogger.warn("landiDownload", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
                            DownloadLogger.warn("landiDownload", "send open 3");
                            this.looperThread.controller.sendCondition.open();
                            if (this.looperThread.controller.ackTimer != null) {
                                this.looperThread.controller.ackTimer.cancel();
                                this.looperThread.controller.ackTimer = null;
                            }
                            // Unlike the wrong-ACK path, this one also cancels responseTimer.
                            if (this.looperThread.controller.responseTimer != null) {
                                this.looperThread.controller.responseTimer.cancel();
                                this.looperThread.controller.responseTimer = null;
                            }
                            if (this.looperThread.controller.downloading) {
                                this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                                this.looperThread.controller.downloadCondition.open();
                                new HandlerWorkerThread2(this).start();
                            }
                        } else {
                            // Same rewind-and-restore resend as for a wrong ACK, but resendCount
                            // is incremented instead of fileStepCount.
                            DownloadLogger.error("landiDownload", "received NAK, resend data");
                            final int javaLangInt = FrameSequencer.getFrameNumber();
                            FrameSequencer.setFrameNumber((short) (javaLangInt - 8));
                            DownloadLogger.error("landiDownload", "resend data framNumber=" + FrameSequencer.getFrameNumber());
                            if (this.looperThread.controller.ackTimer != null) {
                                this.looperThread.controller.ackTimer.cancel();
                                this.looperThread.controller.ackTimer = null;
                            }
                            (this.looperThread.controller.ackTimer = new Timer()).schedule(new IdleTimeoutTask(this.looperThread.controller), this.looperThread.controller.ackTimeout);
                            this.looperThread.controller.sendCommand(this.looperThread.controller.pendingCommand);
                            FrameSequencer.setFrameNumber((short) javaLangInt);
                            ++this.looperThread.controller.resendCount;
                        }
                    } else if ((frame.getType() == 68 || frame.getType() == 77) && frame.getType() == 68 && this.looperThread.controller.lastDataFrameNumber == frame.getCount()) {
                        final Frame ack = new Frame((byte) 65, null);
                        int savef = FrameSequencer.getFrameNumber();
                        FrameSequencer.setFrameNumber((short) (this.looperThread.controller.dataFrameNumber + 1));
                        this.looperThread.controller.sendCommand(ack);
                        FrameSequencer.setFrameNumber((short) savef);
                    }
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                // State 4 waits for the device's response. The count of every frame is stored in
                // dataFrameNumber first, so the ACK below answers this frame.
                case 4: {
                    this.looperThread.controller.dataFrameNumber = frame.getCount();
                    new StringBuilder("SUCCESS STATE_RECVING,FrameNum= ").append(this.looperThread.controller.dataFrameNumber);
                    // Frames of type 65, 78 or 80 skip to the end of this case. There, if
                    // ackReceived is set, doCtsPinFalse is called and the state drops back to 2;
                    // otherwise the state stays 4.
                    if (frame.getType() != 65 && frame.getType() != 78 && frame.getType() != 80) {
                        if (frame.getType() == 68) {
                            if (this.looperThread.controller.ackReceived) {
                                this.looperThread.controller.doCtsPinFalse();
                            }
                            final byte[] response = new byte[frame.getData().size()];
                            for (int index = 0; index < frame.getData().size(); ++index) {
                                response[index] = (Byte) frame.getData().get(index);
                                // The payload is copied into responseBuffer as well, index for
                                // index, only while a download is running.
                                if (this.looperThread.controller.downloading) {
                                    this.looperThread.controller.responseBuffer[index] = (Byte) frame.getData().get(index);
                                }
                            }
                            // The ACK is numbered one past the frame received, as in state 3.
                            final Frame ack2 = new Frame((byte) 65, null);
                            final int saved = FrameSequencer.getFrameNumber();
                            FrameSequencer.setFrameNumber((short) (this.looperThread.controller.dataFrameNumber + 1));
                            this.looperThread.controller.sendCommand(ack2);
                            FrameSequencer.setFrameNumber((short) saved);
                            // A count equal to lastDataFrameNumber means the response was
                            // repeated. It is acknowledged again, but receipt stops without
                            // signalling the downloader a second time.
                            if (this.looperThread.controller.dataFrameNumber == this.looperThread.controller.lastDataFrameNumber) {
                                this.looperThread.controller.stopReceipt();
                                this.looperThread.controller.exchangeLock.unlock();
                                break;
                            }
                            // Recording the count here is what lets a repeat of this frame match
                            // the duplicate check above.
                            this.looperThread.controller.lastDataFrameNumber = this.looperThread.controller.dataFrameNumber;
                            this.looperThread.controller.stopReceipt();
                            if (this.looperThread.controller.responseTimer != null) {
                                this.looperThread.controller.responseTimer.cancel();
                                this.looperThread.controller.responseTimer = null;
                            }
                            // The lock is released before the downloader is signalled. sentCount
                            // then carries the payload length, for example 12 for a 12-byte
                            // response.
                            this.looperThread.controller.exchangeLock.unlock();
                            new StringBuilder("downloadFlag=").append(this.looperThread.controller.downloading).append(",commMode=").append(this.looperThread.controller.frameCounter);
                            if (this.looperThread.controller.downloading) {
                                this.looperThread.controller.sentCount = response.length;
                                this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_RECEIVE;
                                this.looperThread.controller.downloadCondition.open();
                            }
                            break;
                        }
                        // Type 77 ends receipt. During a download both timers are cancelled and
                        // the download fails; otherwise the lock is only released.
                        if (frame.getType() == 77) {
                            if (this.looperThread.controller.ackReceived) {
                                this.looperThread.controller.doCtsPinFalse();
                            }
                            final byte[] response = new byte[frame.getData().size()];
                            for (int index = 0; index < frame.getData().size(); ++index) {
                                response[index] = (Byte) frame.getData().get(index);
                            }
                            if (this.looperThread.controller.downloading) {
                                if (this.looperThread.controller.ackTimer != null) {
                                    this.looperThread.controller.ackTimer.cancel();
                                    this.looperThread.controller.ackTimer = null;
                                }
                                if (this.looperThread.controller.responseTimer != null) {
                                    this.looperThread.controller.responseTimer.cancel();
                                    this.looperThread.controller.responseTimer = null;
                                }
                                this.looperThread.controller.stopReceipt();
                                this.looperThread.controller.exchangeLock.unlock();
                                this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                                this.looperThread.controller.downloadCondition.open();
                                new HandlerWorkerThread3(this).start();
                            } else {
                                this.looperThread.controller.exchangeLock.unlock();
                            }
                            break;
                        }
                        // Any other frame type fails a running download like type 77, except that
                        // timers and receipt are stopped whether or not a download is running.
                        if (this.looperThread.controller.ackReceived) {
                            this.looperThread.controller.doCtsPinFalse();
                        }
                        if (this.looperThread.controller.ackTimer != null) {
                            this.looperThread.controller.ackTimer.cancel();
                            this.looperThread.controller.ackTimer = null;
                        }
                        if (this.looperThread.controller.responseTimer != null) {
                            this.looperThread.controller.responseTimer.cancel();
                            this.looperThread.controller.responseTimer = null;
                        }
                        this.looperThread.controller.stopReceipt();
                        this.looperThread.controller.exchangeLock.unlock();
                        if (this.looperThread.controller.downloading) {
                            this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                            this.looperThread.controller.downloadCondition.open();
                            new HandlerWorkerThread4(this).start();
                        }
                        break;
                    }
                    if (this.looperThread.controller.ackReceived) {
                        this.looperThread.controller.doCtsPinFalse();
                        this.looperThread.controller.exchangeState = 2;
                    }
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
            }
        } else if (obtainMessage.arg1 == 20) {
            DownloadLogger.error("landiDownload", new StringBuilder("ctrl thread--disconnect,deviceState=").append(this.looperThread.controller.exchangeState).toString());
            switch (this.looperThread.controller.exchangeState) {
                default:
                    break;
                // State 0 only records the index.
                case 0: {
                    this.looperThread.controller.lastFrameIndex = 0;
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                // State 1 clears sending and opens ackCondition, releasing a thread waiting on it.
                case 1: {
                    this.looperThread.controller.sending = false;
                    this.looperThread.controller.exchangeLock.unlock();
                    this.looperThread.controller.ackCondition.open();
                    this.looperThread.controller.lastFrameIndex = 1;
                    break;
                }
                case 2: {
                    // States 2 to 4 share one teardown, skipped when deviceOpen is already false.
                    // Clearing the static ctrlHandler stops BluetoothReaderThread.write from
                    // posting further messages. Worker threads and the data handler's looper are
                    // then stopped, and finally this looper quits, so CtrlThread's Looper.loop
                    // returns once this message is done.
                    if (!this.looperThread.controller.deviceOpen) {
                        DownloadLogger.error("landiDownload", "already closed device");
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    if (this.looperThread.controller.frameSender != null) {
                        this.looperThread.controller.frameSender.cancel();
                        this.looperThread.controller.frameSender = null;
                    }
                    if (this.looperThread.controller.btReaderThread != null) {
                        this.looperThread.controller.btReaderThread.cancel();
                        this.looperThread.controller.btReaderThread = null;
                    }
                    BluetoothDownloader.ctrlHandler = null;
                    this.looperThread.controller.resourceCleaned = false;
                    this.looperThread.controller.exitThreads();
                    // removeMessages(0) drops queued messages whose what is 0 before the data
                    // looper is quit, and isDataHandlerOk is cleared along with the handler
                    // reference.
                    if (this.looperThread.controller.dataHandler != null) {
                        this.looperThread.controller.dataHandler.removeMessages(0);
                        this.looperThread.controller.dataHandler.getLooper().quit();
                        this.looperThread.controller.dataHandler = null;
                        this.looperThread.controller.isDataHandlerOk = false;
                    }
                    if (this.looperThread.controller.ackTimer != null) {
                        this.looperThread.controller.ackTimer.cancel();
                        this.looperThread.controller.ackTimer = null;
                    }
                    // quit is called from inside handleMessage, so this message, including the
                    // unlock that follows, finishes before the loop ends.
                    getLooper().quit();
                    this.looperThread.controller.lastFrameIndex = 2;
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 3: {
                    if (!this.looperThread.controller.deviceOpen) {
                        DownloadLogger.error("landiDownload", "already closed device");
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    if (this.looperThread.controller.frameSender != null) {
                        this.looperThread.controller.frameSender.cancel();
                        this.looperThread.controller.frameSender = null;
                    }
                    if (this.looperThread.controller.btReaderThread != null) {
                        this.looperThread.controller.btReaderThread.cancel();
                        this.looperThread.controller.btReaderThread = null;
                    }
                    BluetoothDownloader.ctrlHandler = null;
                    this.looperThread.controller.resourceCleaned = false;
                    this.looperThread.controller.exitThreads();
                    if (this.looperThread.controller.dataHandler != null) {
                        this.looperThread.controller.dataHandler.removeMessages(0);
                        this.looperThread.controller.dataHandler.getLooper().quit();
                        this.looperThread.controller.dataHandler = null;
                        this.looperThread.controller.isDataHandlerOk = false;
                    }
                    if (this.looperThread.controller.ackTimer != null) {
                        this.looperThread.controller.ackTimer.cancel();
                        this.looperThread.controller.ackTimer = null;
                    }
                    // State 3 also opens sendCondition, releasing a sender that is still blocked
                    // waiting for the ACK outcome.
                    this.looperThread.controller.sendCondition.open();
                    getLooper().quit();
                    this.looperThread.controller.exchangeLock.unlock();
                    this.looperThread.controller.lastFrameIndex = 3;
                    break;
                }
                case 4: {
                    if (!this.looperThread.controller.deviceOpen) {
                        DownloadLogger.error("landiDownload", "already closed device");
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    if (this.looperThread.controller.frameSender != null) {
                        this.looperThread.controller.frameSender.cancel();
                        this.looperThread.controller.frameSender = null;
                    }
                    if (this.looperThread.controller.btReaderThread != null) {
                        this.looperThread.controller.btReaderThread.cancel();
                        this.looperThread.controller.btReaderThread = null;
                    }
                    BluetoothDownloader.ctrlHandler = null;
                    this.looperThread.controller.resourceCleaned = false;
                    this.looperThread.controller.exitThreads();
                    if (this.looperThread.controller.dataHandler != null) {
                        this.looperThread.controller.dataHandler.removeMessages(0);
                        this.looperThread.controller.dataHandler.getLooper().quit();
                        this.looperThread.controller.dataHandler = null;
                        this.looperThread.controller.isDataHandlerOk = false;
                    }
                    if (this.looperThread.controller.ackTimer != null) {
                        this.looperThread.controller.ackTimer.cancel();
                        this.looperThread.controller.ackTimer = null;
                    }
                    getLooper().quit();
                    this.looperThread.controller.exchangeLock.unlock();
                    this.looperThread.controller.lastFrameIndex = 4;
                    break;
                }
            }
        } else {
            // Any other arg1 is an error code, recorded in a new ErrorInfo through setStatus and
            // describeError.
            final ErrorInfo errorInfo = new ErrorInfo("Unknown Error, call closeResource and open device again.");
            errorInfo.setStatus(obtainMessage.arg1);
            errorInfo.describeError(obtainMessage.arg1);
            // temp stays 0 except for code 7, where it takes the number of the packet being
            // parsed; only the code 7 paths read it.
            final int frameNumber = 0;
            int temp = frameNumber;
            // Code 7 is a frame format error. exchangeLock is released while unpackLock is held,
            // so this thread never waits for unpackLock while holding exchangeLock. The parser
            // restarts at STX with emptied lists and a fresh Packet, and exchangeLock is retaken
            // before the state switch.
            if (obtainMessage.arg1 == 7) {
                DownloadLogger.error("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,code=" + obtainMessage.arg1);
                this.looperThread.controller.exchangeLock.unlock();
                synchronized (this.looperThread.controller.unpackLock) {
                    this.looperThread.controller.unpackState = UnpackState.STX;
                    this.looperThread.controller.rawDataList.clear();
                    this.looperThread.controller.frameDataList.clear();
                    // The frame number is read from currentFrame before it is replaced, because
                    // the reply below is numbered from it.
                    temp = this.looperThread.controller.currentFrame.getFrameNumber();
                    DownloadLogger.error("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + temp);
                    this.looperThread.controller.currentFrame = new Packet();
                    this.looperThread.controller.resetTimer();
                }
                this.looperThread.controller.exchangeLock.lock();
            }
            DownloadLogger.warn("landiDownload", "DeviceState=" + this.looperThread.controller.exchangeState);
            switch (this.looperThread.controller.exchangeState) {
                default:
                    break;
                case 0: {
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 1: {
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 2: {
                    // In state 2, a format error is answered with a NAK (type 78) only when
                    // crcError is set. The NAK is numbered temp + 1, so damaged packet 12 gives
                    // 13. The flag is then cleared, so each error sends at most one reply.
                    if (obtainMessage.arg1 == 7) {
                        new StringBuilder("STATE_CONNECTED--lrcError=").append(this.looperThread.controller.crcError);
                        if (this.looperThread.controller.crcError) {
                            final Frame frameReq = new Frame((byte) 78, null);
                            int javaLangInt = FrameSequencer.getFrameNumber();
                            FrameSequencer.setFrameNumber((short) (temp + 1));
                            this.looperThread.controller.sendCommand(frameReq);
                            FrameSequencer.setFrameNumber((short) javaLangInt);
                            this.looperThread.controller.crcError = false;
                        }
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    // Other errors in state 2 stop the ACK timer and fail a running download.
                    if (this.looperThread.controller.ackTimer != null) {
                        this.looperThread.controller.ackTimer.cancel();
                        this.looperThread.controller.ackTimer = null;
                    }
                    this.looperThread.controller.exchangeLock.unlock();
                    if (this.looperThread.controller.downloading) {
                        this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                        this.looperThread.controller.downloadCondition.open();
                        break;
                    }
                    break;
                }
                case 3: {
                    // In state 3 every error code, timeouts included, counts against the
                    // resendCount shared with NAKs. Below 3, the pending data is resent with a
                    // fresh ACK timer; at 3, receipt stops, the sender is released, both timers
                    // are cancelled and a running download fails.
                    final int eType = obtainMessage.arg1;
                    if (this.looperThread.controller.resendCount >= 3) {
                        this.looperThread.controller.stopReceipt();
                        this.looperThread.controller.sendCondition.open();
                        if (this.looperThread.controller.ackTimer != null) {
                            this.looperThread.controller.ackTimer.cancel();
                            this.looperThread.controller.ackTimer = null;
                        }
                        if (this.looperThread.controller.responseTimer != null) {
                            this.looperThread.controller.responseTimer.cancel();
                            this.looperThread.controller.responseTimer = null;
                        }
                        DownloadLogger.error("landiDownload", "reconnect--send reach max 2, set STATE_DISCONNECT");
                        if (this.looperThread.controller.downloading) {
                            this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                            this.looperThread.controller.downloadCondition.open();
                            new HandlerWorkerThread5(this).start();
                        }
                    } else {
                        DownloadLogger.error("landiDownload", "timeout, resend data");
                        final int javaLangInt = FrameSequencer.getFrameNumber();
                        // As in the NAK case, rewinding by 8 and restoring afterwards resends
                        // pendingCommand with the rewound value as its frame number.
                        FrameSequencer.setFrameNumber((short) (javaLangInt - 8));
                        DownloadLogger.error("landiDownload", "resend data framNumber=" + FrameSequencer.getFrameNumber());
                        if (this.looperThread.controller.ackTimer != null) {
                            this.looperThread.controller.ackTimer.cancel();
                            this.looperThread.controller.ackTimer = null;
                        }
                        (this.looperThread.controller.ackTimer = new Timer()).schedule(new IdleTimeoutTask(this.looperThread.controller), this.looperThread.controller.ackTimeout);
                        this.looperThread.controller.sendCommand(this.looperThread.controller.pendingCommand);
                        FrameSequencer.setFrameNumber((short) javaLangInt);
                        ++this.looperThread.controller.resendCount;
                    }
                    this.looperThread.controller.exchangeLock.unlock();
                    break;
                }
                case 4: {
                    // State 4 answers a format error the same way state 2 does.
                    if (obtainMessage.arg1 == 7) {
                        new StringBuilder("STATE_RECVING--lrcError=").append(this.looperThread.controller.crcError);
                        if (this.looperThread.controller.crcError) {
                            final Frame frameReq = new Frame((byte) 78, null);
                            int javaLangInt = FrameSequencer.getFrameNumber();
                            FrameSequencer.setFrameNumber((short) (temp + 1));
                            this.looperThread.controller.sendCommand(frameReq);
                            FrameSequencer.setFrameNumber((short) javaLangInt);
                            this.looperThread.controller.crcError = false;
                        }
                        this.looperThread.controller.exchangeLock.unlock();
                        break;
                    }
                    // Any other error ends receipt and cancels both timers. Code 14 reports
                    // DOWNLOAD_TIMEOUT, and every other code reports DOWNLOAD_ERROR.
                    this.looperThread.controller.stopReceipt();
                    if (this.looperThread.controller.ackTimer != null) {
                        this.looperThread.controller.ackTimer.cancel();
                        this.looperThread.controller.ackTimer = null;
                    }
                    if (this.looperThread.controller.responseTimer != null) {
                        this.looperThread.controller.responseTimer.cancel();
                        this.looperThread.controller.responseTimer = null;
                    }
                    this.looperThread.controller.exchangeLock.unlock();
                    if (obtainMessage.arg1 == 14) {
                        if (this.looperThread.controller.downloading) {
                            this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_TIMEOUT;
                            this.looperThread.controller.downloadCondition.open();
                            new HandlerWorkerThread6(this).start();
                            break;
                        }
                        break;
                    } else {
                        if (this.looperThread.controller.downloading) {
                            this.looperThread.controller.mDownloadState = DownloadState.DOWNLOAD_ERROR;
                            this.looperThread.controller.downloadCondition.open();
                            new HandlerWorkerThread7(this).start();
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }
}
