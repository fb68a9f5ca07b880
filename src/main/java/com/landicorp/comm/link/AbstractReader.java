/*
 * Base for a card-reader link that moves all device traffic onto one background HandlerThread.
 * init must run first: it starts that thread, builds a MessageHandler on its looper, a main-looper
 * Handler and the DeviceCallbackAdapter. connect, setReaderListener, sendPacketWithTimeout and
 * disconnect each queue a Message (what 0, 1, 2 and 4) for that handler and return without waiting
 * for it. Device callbacks come back through DeviceCallbackAdapter, which posts them to
 * mainHandler, and subclasses implement the abstract onReady, onDataReceived, onDataSent and
 * onError hooks.
 */
package com.landicorp.comm.link;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.comm.link.emv.ErrorReporter;
import com.landicorp.comm.link.emv.ResourceUtil;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.audio.ConnectParam;
import com.landicorp.robert.comm.setting.CommParamLoader;

import java.util.ArrayList;

abstract class AbstractReader
{
  /**
   * Sent as arg1 with every packet that goes through sendPacket; sendPacketWithTimeout lets a
   * caller pass a different value.
   */
  private static int defaultTimeout = 20000;
  /**
   * Module and listener slots for subclasses; of these, this class itself only writes
   * connectionListener (in connect) and readerListener (in setReaderListener).
   */
  protected KeyboardModule keyboardModule;
  protected LogModule logModule;
  protected ScreenModule screenModule;
  protected ConnectionCallback connectionCallback;
  protected TimerModule timerModule;
  protected ReaderConfig readerConfig;
  protected LcdModule lcdModule;
  protected BarcodeModule barcodeModule;
  protected BatteryModule batteryModule;
  protected ReaderFeatureModule readerFeatureModule;
  protected ProtocolModule protocolModule;
  protected MagCardModule magCardModule;
  protected IcCardModule icCardModule;
  protected SignatureModule signatureModule;
  protected DisplayModule displayModule;
  protected RangeModule rangeModule;
  protected StartListener startListener;
  protected SlotModule slotModule;
  protected TickListener tickListener;
  protected ResetModule resetModule;
  protected WriteEventListener writeEventListener;
  protected ReadEventListener readEventListener;
  protected TimeoutModule timeoutModule;
  protected ReaderStatusModule readerStatusModule;
  protected SignalListener signalListener;
  protected CutterModule cutterModule;
  protected PowerOffModule powerOffModule;
  protected DataCallback dataCallback;
  protected SlaveModule slaveModule;
  protected MenuModule menuModule;
  protected NetworkModule networkModule;
  protected CryptoModule cryptoModule;
  protected HashModule hashModule;
  protected ConfigModule configModule;
  protected TextListener textListener;
  protected KeyModule keyModule;
  protected PinModule pinModule;
  protected RecordModule recordModule;
  protected StatusCallback statusCallback;
  protected RfCardModule rfCardModule;
  protected OptionModule optionModule;
  protected KeyCodeModule keyCodeModule;
  protected StatusModule statusModule;
  /**
   * Built in connect from the DeviceInfo type; it stays null until a connect with non-null
   * DeviceInfo, and until then isConnected returns false.
   */
  com.landicorp.robert.comm.api.CommunicationManagerBase commApi;
  DeviceCallbackAdapter callbackBridge;
  private CommParamLoader audioChannel;
  private Context appContext;
  com.landicorp.robert.comm.audio.ConnectParam deviceSession;
  protected DoneListener doneListener;
  protected TicketModule ticketModule;
  protected BeeperModule beeperModule;
  protected BytesListener bytesListener;
  protected CardDataListener cardDataListener;
  protected ReportModule reportModule;
  protected DataCodeModule dataCodeModule;
  protected MessageListener messageListener;
  protected TestModule testModule;
  protected PrinterModule printerModule;
  protected PaperModule paperModule;
  protected PowerModule powerModule;
  protected ExtraModule extraModule;
  protected UpdateModule updateModule;
  protected ChipModule chipModule;
  protected ParamModule paramModule;
  protected PinpadModule pinpadModule;
  protected CertModule certModule;
  protected FeedModule feedModule;
  protected DeviceInfoModule deviceInfoModule;
  protected CountModule countModule;
  protected ContactModule contactModule;
  protected BuzzerModule buzzerModule;
  protected LedModule ledModule;
  protected SensorModule sensorModule;
  protected AudioModule audioModule;
  protected ConnectionListener connectionListener;
  protected ReaderListener readerListener;
  protected SecureModule secureModule;
  protected Marker marker;
  protected TransferModule transferModule;
  protected ErrorModule errorModule;
  protected ModeModule modeModule;
  protected DataEventListener dataEventListener;
  protected ValueModule valueModule;
  protected FlowModule flowModule;
  protected ClockModule clockModule;
  protected SendCallback sendCallback;
  protected ReceiveCallback receiveCallback;
  protected QueueModule queueModule;
  protected ResponseModule responseModule;
  protected BufferModule bufferModule;
  protected VersionModule versionModule;
  protected FlagModule flagModule;
  protected SerialModule serialModule;
  protected FirmwareModule firmwareModule;
  protected MemoryModule memoryModule;
  protected CommandModule commandModule;
  protected ScannerModule scannerModule;
  protected MotorModule motorModule;
  protected TamperModule tamperModule;
  /**
   * Background thread and the handler bound to its looper; both are null until init and are
   * replaced on each init call.
   */
  private HandlerThread commThread = null;
  private Handler commHandler = null;
  /**
   * Main-looper handler that DeviceCallbackAdapter posts to, so reader callbacks such as onError,
   * when posted through it, run on the main thread.
   */
  Handler mainHandler = null;
  protected long mCommandId = 0L;
  protected boolean debugEnabled = false;
  
  public AbstractReader() {}
  
  /**
   * Only halts device searching through the static CommunicationManagerBase call; the handler
   * thread and any existing connection are left as they are.
   */
  public synchronized void close()
  {
    CommunicationManagerBase.stopSearchDevices();
  }
  
  protected abstract void onError(int paramInt);
  
  /**
   * Must come before connect, setReaderListener and sendPacket, which use commHandler without a
   * null check. The thread is started before getLooper because getLooper blocks until the looper
   * exists and returns null for a thread that was never started.
   */
  public synchronized void init(Context paramContext)
  {
    this.appContext = paramContext;
    this.commThread = new HandlerThread("CommunicationWithDeviceThread");
    this.commThread.start();
    this.callbackBridge = new DeviceCallbackAdapter(this, (byte) 0);
    this.commHandler = new MessageHandler(this, this.commThread.getLooper());
    this.mainHandler = new Handler(Looper.getMainLooper());
    // Calling init again resets the command id and replaces both handlers and the thread.
    this.mCommandId = 0L;
    Log.e("AbstractReader", CommunicationManagerBase.getVersion());
    com.landicorp.robert.comm.api.CommunicationManagerBase.getController().init();
    ResourceUtil.setContext(paramContext);
    this.audioChannel = new CommParamLoader("audio");
  }
  
  /**
   * Any exception from building or queuing the packet, including a NullPointerException when init
   * hasn't run, is printed, recorded as error 22 through ErrorReporter and reported by onError(22)
   * on the calling thread rather than through mainHandler.
   */
  protected final void sendPacket(Packet paramPacket)
  {
    try
    {
      sendPacketWithTimeout(paramPacket, defaultTimeout);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ErrorReporter.setErrorCode(22);
      onError(22);
    }
  }
  
  /**
   * Copies the frame into an ArrayList of boxed Bytes in order, so toBytes() = {0x02, 0x00, 0x05}
   * gives a three-element list. An empty frame still queues a message, with an empty list, and
   * paramInt travels as arg1.
   */
  protected final void sendPacketWithTimeout(Packet paramPacket, int paramInt)
  {
    byte[] bytes = paramPacket.toBytes();
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < bytes.length; i++) {
      localArrayList.add(Byte.valueOf(bytes[i]));
    }
    Message localMessage = Message.obtain();
    localMessage.what = 2;
    localMessage.obj = localArrayList;
    localMessage.arg1 = paramInt;
    this.commHandler.sendMessage(localMessage);
  }
  
  /**
   * The listener is stored before the what 1 message is queued, so the handler thread finds the
   * new listener when it processes that message.
   */
  public synchronized void setReaderListener(ReaderListener paramReaderListener)
  {
    this.readerListener = paramReaderListener;
    Message localMessage = Message.obtain();
    localMessage.what = 1;
    this.commHandler.sendMessage(localMessage);
  }
  
  /**
   * With null DeviceInfo, commApi keeps its previous manager and the message carries a null obj.
   * Otherwise a new manager is created synchronously from the type, and the address goes in obj.
   */
  public synchronized void connect(DeviceInfo paramDeviceInfo, ConnectionListener paramConnectionListener)
  {
    this.connectionListener = paramConnectionListener;
    Message localMessage = Message.obtain();
    localMessage.what = 0;
    if (paramDeviceInfo != null)
    {
      this.commApi = CommunicationManagerBase.createManager(paramDeviceInfo.getType(), this.appContext);
      localMessage.obj = paramDeviceInfo.getAddress();
    }
    this.commHandler.sendMessage(localMessage);
  }
  
  protected abstract void onDataReceived(byte[] paramArrayOfByte);
  
  protected abstract void onDataSent(byte[] paramArrayOfByte);
  
  /**
   * Not synchronized; it reads commApi directly and returns false until a connect with a
   * DeviceInfo has run.
   */
  public boolean isConnected()
  {
    if (this.commApi == null) {
      return false;
    }
    return this.commApi.isConnected();
  }
  
  /**
   * Unlike the other senders, this tolerates a call before init: with no commHandler, the request
   * is dropped without error.
   */
  public synchronized void disconnect()
  {
    Message localMessage = Message.obtain();
    localMessage.what = 4;
    if (this.commHandler != null) {
      this.commHandler.sendMessage(localMessage);
    }
  }
  
  protected abstract void onReady();
}
