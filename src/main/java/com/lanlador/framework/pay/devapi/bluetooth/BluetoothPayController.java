/*
 * Drives a Bluetooth card reader for binding (mode 1) or card payment (mode 2). openDevice turns
 * the adapter on, registers discoveryReceiver and builds a picker dialog, then connectDevice asks
 * statusHandler to show that dialog. StatusHandler reacts to connection outcomes by setting
 * connected and calling getKsn. ResultHandler sends the device info to the binding page or, in
 * mode 2, to searchCard, and sign-in results lead on to readCard. readCard prompts on the reader
 * display and reads a magnetic, contact or contactless card into a SessionState. The package's
 * handlers, listeners and tasks read and write these fields directly, so cancelled, connected,
 * pickerDialog and cardInfo are shared state.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.pos.sdk.api.MposApi;
import com.galvevik.sdk.core.device.card.CardResponse;
import com.galvevik.sdk.core.device.card.OnlineRequest;
import com.galvevik.sdk.core.device.card.ReadCardRequest;
import com.galvevik.device.command.DeviceStatusInfo;
import com.pos.sdk.core.command.display.DisplayLine;
import com.c.a.b.a.b.SingleLinePayload;
import com.ralritro.command.PinPadResponse;
import com.pos.sdk.hub.util.HexFormatter;
import com.session.state.SessionState;

import java.util.Map;

public final class BluetoothPayController extends DeviceApi {

    /**
     * 取消操作标志
     */
    private boolean cancelled = false;

    /**
     * 收款金额
     */
    String price = "";

    private String cardNumber = "";

    public boolean ready = false;

    /**
     * Reader SDK singleton; the same instance is handed to every picker dialog created here or by
     * DiscoveryReceiver.
     */
    MposApi sdk;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * 连接的标识
     */
    boolean connected = false;


    /**
     * 蓝牙相关的广播接收器
     */
    final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

    /**
     * 设备列表对话框
     */
    DevicePickerDialog pickerDialog;

    /**
     * 结果处理句柄
     */
    private Handler resultHandler;

    /**
     * 状态处理句柄
     */
    Handler statusHandler;

    /**
     * POS设备终端号
     */
    String posId;

    /**
     * 根活动句柄
     */
    Activity activity;

    /**
     * 功能模式 1绑定  2刷卡
     */
    int mode;

    /**
     * 从哪个活动过来
     */
    int fromAct;

    /**
     * 是否账户支付
     */
    private int isAccountPay;

    /**
     * 消息发送接口
     */
    SwipeMessenger messenger;

    /**
     * 交易号
     */
    String tradeNo;



    /**
     * 卡类型
     */
    String cardType;

    /**
     * 支付类型
     */
    int payType;

    /**
     * 支付信息交互中心
     */
    PayGateway payInfo;

    /**
     * 卡信息
     */
    EncryptedCardData cardInfo;

    /**
     * Stores collaborators, creates both handlers bound to this controller and copies optional
     * entries from params. Each present value is turned to text with String.valueOf, and fromAct,
     * type and isAccountpay are then parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. A missing key leaves the field at its default: 0, null, or "" for
     * price and cardNumber.
     */
    public BluetoothPayController(
            Activity activity,
            int mode,
            SwipeMessenger messenger,
            Map params) {

        this.activity = activity;

        this.mode = mode;

        this.messenger = messenger;

        this.sdk = MposApi.getInstance();

        //获取蓝牙设配器
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the controller must be built on a thread with a looper, normally the UI thread; both
        // handlers run their cases there.
        this.resultHandler = new ResultHandler(this);

        this.statusHandler = new StatusHandler(this);

        // Shared gateway that CardQueryTask later uses for the card query.
        this.payInfo = AppEnv.getInstance().cacheStore;


        if (params.containsKey("fromAct")) {
            this.fromAct = Integer.parseInt(String.valueOf(params.get("fromAct")));
        }

        if (params.containsKey("trade_no")) {
            this.tradeNo = String.valueOf(params.get("trade_no"));
        }

        if (params.containsKey("type")) {
            this.payType = Integer.parseInt(String.valueOf(params.get("type")));
        }

        if (params.containsKey("price")) {
            this.price = String.valueOf(params.get("price"));
        }

        if (params.containsKey("isAccountpay")) {
            this.isAccountPay = Integer.parseInt(String.valueOf(params.get("isAccountpay")));
        }

        if (params.containsKey("cardnumber")) {
            this.cardNumber = String.valueOf(params.get("cardnumber"));
        }
    }

    /**
     * 提示刷卡并读取卡片数据, 读取失败时返回null
     */
    SessionState readCard(double amount) {
        SessionState sessionState = new SessionState();
        SingleLinePayload payload = new SingleLinePayload(new DisplayLine[] {
                new DisplayLine(1, "欢迎使用新国都POS"),
                new DisplayLine(
                        2,
                        "请刷卡："),
        });

        // The swipe prompt is shown before getPbocInfo, whose status picks the branch below: 1 or
        // 0x21 magnetic, 2 contact chip, 4 contactless, anything else returns null.
        sdk.showMultiLine(payload);

        CardResponse response = MposApi.getInstance().getPbocInfo();
        // Fields are reused under generic names: Score holds the reader status, Title the card
        // number, Code the cardholder field and later the PIN block or chip tag, Topic the label
        // or public data, Region the raw data and Study the chip or contactless response.
        sessionState.setScore(response.getStatus());
        sessionState.setTitle(response.getCardNumber());
        sessionState.setCode(response.getCardholder());
        sessionState.setTopic(response.getLabel());
        sessionState.setRegion(response.getData());

        //如果是磁卡
        if ((sessionState.getScore() == 1) || (sessionState.getScore() == 0x21)) {

            //磁卡
            cardType = "Magnetic Card";

            SingleLinePayload payload2 = new SingleLinePayload(new DisplayLine[] {
                    new DisplayLine(1, "欢迎使用新国都POS"),
                    new DisplayLine(
                            2,
                            "请输入密码"),
            });

            sdk.showMultiLine(payload2);
            String pan = sessionState.getTitle();
            // The PIN request is keyed by the card number read above. Status 0 stores the hex of
            // the returned payload as Code, -1 stores an empty Code so the read still succeeds,
            // and any other status abandons the read with null.
            PinPadResponse pinResponse = MposApi.getInstance().sendKeyData(pan);
            if (pinResponse.getStatus() == 0) {
                String pin = HexFormatter.bytesToHex(pinResponse.getPayload());
                sessionState.setCode(pin);
            } else if (pinResponse.getStatus() == -1) {
                sessionState.setCode("");
            } else {
                return null;
            }
            new StringBuilder("输入密码密文为 : ").append(sessionState.getCode());
        }
        //如果是IC卡
        else if (sessionState.getScore() == 2) {

            //IC接触卡
            cardType = "IC Card";
            ReadCardRequest readCardRequest = new ReadCardRequest();
            // The amount becomes whole cents, truncated, then padded to twelve digits: 12.5 gives
            // 1250 and "000000001250".
            readCardRequest.setTerminalSerial(String.format("%012d", Long.valueOf((long) (100.0 * amount))));
            readCardRequest.useLevelSix();
            String rsult =
                    HexFormatter.bytesToHex(sdk.startPboc(readCardRequest));
            //空表示没有接触到IC卡
            if (rsult.equals("") || (rsult == null)) {
                return null;
            }

            //二进制
            byte[] result_bin =
                    HexFormatter.hexToBytes(rsult);
            // The chip result is a two-byte length, that many bytes of public data, then a second
            // two-byte length and that many bytes of chip data. Each length is checked against the
            // bytes left so the arraycopy calls stay in bounds; a short or inconsistent buffer
            // returns null.
            if (result_bin == null || result_bin.length < 2) {
                return null;
            }
            int len = HexFormatter.bytesToInt(result_bin[0], result_bin[1]);
            if (len > result_bin.length - 2) {
                return null;
            }

            //获取公共数据标签
            if (len > 0) {
                byte[] get = new byte[len];
                System.arraycopy(result_bin, 2, get, 0, len);

                String public_data = HexFormatter.bytesToHex(get);

                // The card number is the hex text before the first "d": public data "1234d56"
                // gives "1234". Without a "d" the read fails.
                int index = public_data.indexOf("d");
                if (index < 0) {
                    return null;
                }

                String Pan = public_data.substring(0, index);
                sessionState.setTitle(Pan);
                sessionState.setTopic(public_data);

            }
            // start is the offset of the second length prefix, two bytes past the first block; a
            // first length of 20 gives 22, and two more bytes must remain to read the next length.
            int start = len + 2;
            if (start < 0 || start > result_bin.length - 2) {
                return null;
            }
            len = HexFormatter.bytesToInt(result_bin[start], result_bin[start + 1]);
            if (len > result_bin.length - start - 2) {
                return null;
            }
            if (len > 0) {
                byte[] get2 = new byte[len];
                System.arraycopy(result_bin, start + 2, get2, 0, len);
                String ic_data = HexFormatter.bytesToHex(get2);

                // The df36 tag value becomes Code and the full chip hex becomes Study; an empty
                // tag value fails the read.
                String tag_data = HexFormatter.extractTag(ic_data, "df36");
                //判断标签数据是否有内容
                if ((tag_data.equals("")) || (tag_data == null)) {
                    return null;
                }
                sessionState.setCode(tag_data);
                sessionState.setStudy(ic_data);

            }
            sdk.endPboc();

        //当该卡不是IC卡而是非接触卡
        } else if (sessionState.getScore() == 4) {

            //非接触卡
            cardType = "RF Card";

            OnlineRequest request = new OnlineRequest();

            // Same twelve-digit cent amount as the contact branch. The contactless response is
            // stored as hex in Study without parsing, so Title and Code keep what getPbocInfo
            // returned.
            request.setTerminalSerial(String.format("%012d", (long) (100D * amount)));


            request.useModeA();
            request.useTypeB();
            request.useLevelC();

            byte[] response2 = MposApi.getInstance().startQpboc(request);


            String rsult =
                    HexFormatter.bytesToHex(response2);

            sessionState.setStudy(rsult);
        } else {
            return null;
        }
        return sessionState;
    }


    /**
     * The enable loop calls enable up to three times one second apart and leaves early once the
     * adapter is on or cancelled is set, so the calling thread can block for about three seconds.
     * With no adapter, or still off after the retries, it reports and finishes the activity.
     * Otherwise it keeps the screen on, registers discoveryReceiver, builds the picker dialog and
     * connects unless already connected.
     */
    @Override
    public final void openDevice() {

        //如果本机没有蓝牙硬件或驱动
        if (bluetoothAdapter == null) {

            messenger.sendMessage(messenger.textMessage("本机没有找到蓝牙硬件或驱动"));
            //关闭页面
            activity.finish();
        }
        else {
            int RepeatCount = 0;

            //如果蓝牙未开启
            while(!bluetoothAdapter.isEnabled()&& RepeatCount<3&&!cancelled){

                //界面显示蓝牙开启的提示信息
                messenger.sendMessage(messenger.textMessage("正在打开蓝牙设备,请稍候..."));
                bluetoothAdapter.enable();
                RepeatCount++;

                //延时1000毫秒
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            //如果没有点击取消操作
            if(!cancelled){

                //如果重试3次蓝牙还没开启
                if(!bluetoothAdapter.isEnabled()){

                    //界面显示打开蓝牙硬件失败的文字信息
                    messenger.sendMessage(messenger.textMessage("打开蓝牙设备失败"));
                    //关闭页面
                    activity.finish();
                }
                else{

                    //不锁屏
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    //向Activity注册BroadcastReceiver
                    IntentFilter localIntentFilter = new IntentFilter();
                    localIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
                    localIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                    localIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    localIntentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
                    localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

                    // For ordered broadcasts, the lowest priority makes this receiver run after
                    // any other receiver of the same action.
                    localIntentFilter.setPriority(-1000);

                    // closeDevice is the matching unregister, done on a separate thread.
                    activity.registerReceiver(discoveryReceiver, localIntentFilter);
                    // The dialog receives statusHandler and is displayed later by StatusHandler
                    // case 7; cancelling it without a connection calls connectDevice again through
                    // PickerCancelListener.
                    pickerDialog = new DevicePickerDialog(activity, sdk, statusHandler);
                    pickerDialog.setOnCancelListener(new PickerCancelListener(this));
                    if (!connected) connectDevice();
                }
            }
        }
    }

    /**
     * When not connected it only starts connecting. When connected it announces sign-in and posts
     * 0x103 with "true" to resultHandler, which then prompts for a card and calls readCard
     * according to payType. Any exception is printed and the user is asked to reopen the page.
     */
    @Override
    public final void signDevTpk(String tpk, String checkValue) {
        try {
            //如果没有点击取消操作
            if (!cancelled) {

                if (!connected) {
                    connectDevice();
                }else{

                    messenger.sendMessage(messenger.statusMessage("设备签到中,请稍候..."));
                    messenger.sendMessage(messenger.textMessage("设备签到中,请稍候..."));
                    messenger.sendMessage(messenger.stateMessage(1));
                    //无论如何都返回签到成功
                    Message msg = resultHandler.obtainMessage();
                    // Queued, so ResultHandler handles it later on its looper rather than inside
                    // this call.
                    msg.what = 0x103;
                    msg.obj = "true";
                    resultHandler.sendMessage(msg);
                }


            }
        }catch (Exception ex){

            ex.printStackTrace();
            messenger.sendMessage(messenger.statusMessage("设备签到异常,请重新打开页面再试"));
            messenger.sendMessage(messenger.textMessage("设备签到异常,请重新打开页面再试"));
        }
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    /**
     * Reports the search and posts message 7, which makes StatusHandler show the picker dialog if
     * one exists; no discovery is started here, and nothing appears while pickerDialog is still
     * null.
     */
    @Override
    public final void connectDevice() {

        messenger.sendMessage(messenger.statusMessage("正在搜索蓝牙..."));

        messenger.sendMessage(messenger.stateMessage(1));

        statusHandler.sendEmptyMessage(7);


    }

    /**
     * Calls handleMessage directly instead of sending, so the 0x101 case runs synchronously on the
     * caller's thread before getKsn returns. The message object is the reader's DeviceStatusInfo.
     */
    @Override
    public final void getKsn() {
        DeviceStatusInfo info = sdk.getDeviceInfo();
        Message msg = resultHandler.obtainMessage();
        msg.what = 0x101;
        msg.obj = info;
        resultHandler.handleMessage(msg);
    }

    /**
     * Acts only in mode 2, and the loop body runs at most once because of the final break.
     * Unconnected, it starts connecting and stops. For payType 3 it prompts, reads card info and
     * posts it as 0x105; other pay types only send state 4. It then starts a SignInTask.
     */
    @Override
    public final void searchCard() {

        if(mode==2){

            while (!cancelled) {
                try {
                    //如果没有点击取消操作
                    if(!cancelled){

                        if (cancelled){
                            break;
                        }

                        //如果没有连接
                        if(!connected){
                            connectDevice();
                            break;
                        }

                        if(payType==3){

                            messenger.sendMessage(messenger.stateMessage(2));
                            new SessionState();
                            SingleLinePayload payload = new SingleLinePayload(new DisplayLine[] {
                                    new DisplayLine(1, "欢迎使用新国都POS"),
                                    new DisplayLine(
                                            2,
                                            "请刷卡："),
                                });

                            sdk.showMultiLine(payload);

                            CardResponse response =MposApi.getInstance().getPbocInfo();
                            Message msg = resultHandler.obtainMessage();
                            msg.obj = response;
                            msg.what = 0x105;
                            resultHandler.sendMessage(msg);
                        }
                        else {
                            messenger.sendMessage(messenger.stateMessage(4));
                        }

                        SignInTask signInTask = new SignInTask(this, activity, "设备签到中,请稍后!", "设备签到失败");
                        signInTask.execute();

                    }
                }catch (Exception ex) {

                    ex.printStackTrace();
                    // After an error cancelled is cleared, so it does not block later calls.
                    cancelled = false;
                    messenger.sendMessage(messenger.statusMessage("设备签到异常,请重新打开页面再试"));
                    messenger.sendMessage(messenger.textMessage("设备签到异常,请重新打开页面再试"));
                }
                break;
            }
        }
    }

    /**
     * Stops discovery, releases the SDK registration and clears connected; the receiver is
     * unregistered on its own thread, where failures are only printed.
     */
    @Override
    public final void closeDevice() {
        //取消搜索
        bluetoothAdapter.cancelDiscovery();

        //unregister sdk
        MposApi.unregister();
        //关闭标记
        connected = false;

        //在新线程中注销广播接收器
        new ReceiverUnregisterThread(this).start();
    }


}
