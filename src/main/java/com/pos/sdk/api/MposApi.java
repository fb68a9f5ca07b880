/*
 * Exposes one shared instance that sends commands to the main device, card readers, PIN pad and
 * display, each looked up in DeviceCache. The constructor registers a device on the stream
 * transport or on USB depending on debugLevel, caches the first device of each type, sends an echo
 * to the PIN pad and starts one InstructPoller that uses this instance as its TextConverter. Each
 * public call clears the USB buffer when debugLevel is 1, sends a JSON request and treats the
 * exact reply {"result":false} as failure; other replies are parsed with Gson through a TypeToken
 * subclass.
 */
package com.pos.sdk.api;

import com.google.gson.Gson;
import android.util.Log;

import com.c.a.b.a.DeviceType;
import com.galvevik.sdk.core.device.card.CardCommandHandler;
import com.galvevik.sdk.core.device.card.CardResponse;
import com.galvevik.sdk.core.device.card.OnlineRequest;
import com.galvevik.sdk.core.device.card.OperationCode;
import com.galvevik.sdk.core.device.card.ReadCardRequest;
import com.galvevik.sdk.core.device.card.TransferRequest;
import com.c.a.b.a.a.CashboxBase;
import com.c.a.b.a.b.DisplayBase;
import com.c.a.b.a.b.DisplayCommand;
import com.c.a.b.a.b.SingleLinePayload;
import com.ralritro.command.PinPadCommand;
import com.ralritro.command.PinPadCommandCode;
import com.ralritro.command.PinPadResponse;
import com.ralritro.printer.PinPadExtension;
import com.galvevik.device.command.CommandCode;
import com.galvevik.device.command.DeviceStatusInfo;
import com.galvevik.device.command.MposDevice;
import com.galvevik.device.command.ProtocolCommand;
import com.melnonex.sdk.device.comm.TextConverter;
import com.melnonex.sdk.device.comm.transport.StreamTransport;
import com.melnonex.sdk.device.comm.transport.UsbTransport;
import com.melnonex.sdk.device.comm.command.BytePair;
import com.melnonex.sdk.device.comm.command.LengthParser;
import com.melnonex.sdk.device.comm.command.RawResponse;
import com.c.a.b.cache.DeviceCache;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class MposApi
  implements TextConverter
{
  /**
   * 0 selects the stream transport and 1 selects USB; getInstance sets it to 0 before the instance
   * is first built.
   */
  private static int debugLevel = 0;

  private ProtocolCommand mposDevice = null;
  private CardCommandHandler icCardDevice = null;
  private CardCommandHandler magCardDevice = null;
  private  PinPadExtension printerDevice = null;
  private  CashboxBase cashboxDevice = null;
  private  DisplayBase lcdDevice = null;
  private  PinPadCommand pinpadDevice = null;

  private MposApi()
  {
    List devices;
    if (debugLevel == 0) {
      MposDevice device = new MposDevice(StreamTransport.getInstance());

      DeviceCache.getInstance().registerDevices(device);
    }
    else if (debugLevel == 1) {
      MposDevice device = new MposDevice(UsbTransport.getInstance());

      DeviceCache.getInstance().registerDevices(device);
    }

    devices = DeviceCache.getInstance().getDevicesByType(DeviceType.MPOS_XGD);
    // Each lookup takes the first device of its type, or null when none is registered; any later
    // call on a null field throws NullPointerException.
    this.mposDevice = (devices.size() == 0 ? null : (ProtocolCommand)devices.get(0));

    this.icCardDevice = findDevice(DeviceType.IC_CARD);
    this.magCardDevice = findDevice(DeviceType.MAG_CARD);

    devices = DeviceCache.getInstance().getDevicesByType(DeviceType.POS_PRINTER);
    this.printerDevice = (devices.size() == 0 ? null : (PinPadExtension)devices.get(0));

    devices = DeviceCache.getInstance().getDevicesByType(DeviceType.CASHBOX);
    this.cashboxDevice = (devices.size() == 0 ? null : (CashboxBase)devices.get(0));

    devices = DeviceCache.getInstance().getDevicesByType(DeviceType.POS_LCD);
    this.lcdDevice = (devices.size() == 0 ? null : (DisplayBase)devices.get(0));

    devices = DeviceCache.getInstance().getDevicesByType(DeviceType.PINPAD);
    this.pinpadDevice = (devices.size() == 0 ? null : (PinPadCommand)devices.get(0));

    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    // This echo runs during construction, so a missing PIN pad makes the first getInstance throw;
    // the parsed reply is not kept.
    String s = this.pinpadDevice.execute(PinPadCommandCode.KEYBROADECHO, new Gson().toJson(Integer.valueOf(0)));

    Log.e("MposInstructApi", s);
    if (!s.equals("{\"result\":false}")) {
      new Gson().fromJson(s, new InitResultToken(this).getType());
    }

    ExecutorService executorService = Executors.newFixedThreadPool(1);
    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)executorService;
    // The poller receives debugLevel as its channel, so it reads over USB only when debugLevel was
    // 1 during construction.
    threadPoolExecutor.submit(new InstructPoller(this, debugLevel));
  }

  // used by ApiHolder to create the single instance
  MposApi(byte unused)
  {
    this();
  }

  /**
   * Sets debugLevel before touching ApiHolder.instance, whose class initialization runs the
   * constructor once on first access; later calls return the same object.
   */
  public static MposApi getInstance() {
    debugLevel = 0;
    return ApiHolder.instance;
  }

  /**
   * The same first-or-null lookup as in the constructor, cast to the handler type shared by both
   * card readers.
   */
  private static CardCommandHandler findDevice(DeviceType deviceType) {
    List devices = DeviceCache.getInstance().getDevicesByType(deviceType);
    return devices.size() == 0 ? null : (CardCommandHandler)devices.get(0);
  }

  /**
   * Gives the shared stream transport its input and output; it acts on the transport singleton,
   * not on this instance.
   */
  public static void pipeStreams(InputStream inputStream, OutputStream outputStream)
  {
    StreamTransport.getInstance().setStreams(inputStream, outputStream);
  }

  /**
   * Removes DeviceCache entries by the stream transport's hash code.
   */
  public static void unregister()
  {
    DeviceCache.getInstance().removeByHash(StreamTransport.getInstance().hashCode());
  }

  /**
   * Decodes keyHex and always sends exactly 20 bytes: "0A0B" becomes 0x0A, 0x0B and 18 zero bytes,
   * while a 25-byte input keeps only its first 20. Returns null when the PIN pad replies
   * {"result":false}.
   */
  public final PinPadResponse sendKeyData(String keyHex)
  {
    PinPadResponse keyResult;
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    byte[] keyData = new byte[20];

    byte[] decoded = HexFormatter.hexToBytes(keyHex);

    // pad with zeros or cut to exactly 20 bytes
    if (decoded.length < 20)
    {
      System.arraycopy(decoded, 0, keyData, 0, decoded.length);
      for (int i = decoded.length; i < 20; i++)
        keyData[i] = 0;
    }
    else {
      System.arraycopy(decoded, 0, keyData, 0, 20);
    }

    String s = this.pinpadDevice.execute(keyData);

    Logger2.info("MposInstructApi", s);
    if (!s.equals("{\"result\":false}"))
      keyResult = (PinPadResponse)new Gson().fromJson(s, new KeyDataResultToken(this).getType());
    else {
      keyResult = null;
    }
    return keyResult;
  }

  public final void showMultiLine(SingleLinePayload payload)
  {
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    String s = this.lcdDevice.execute(DisplayCommand.SHOW_MULTI_LINE, new Gson().toJson(payload));

    Logger2.debug(s);
  }

  /**
   * Returns an empty array rather than null on failure, so a failed call shows up as length 0.
   */
  public final byte[] startQpboc(OnlineRequest request) {
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    byte[] data;
    String s = this.icCardDevice.handle(OperationCode.START_QPBOC_OPTION, new Gson().toJson(request));

    Logger2.debug(s);

    if (!s.equals("{\"result\":false}"))
    {
      data = ((LengthParser)new Gson().fromJson(s, new QpbocResultToken(this).getType())).getData();
    }
    else {
      data = new byte[0];
    }

    return data;
  }

  /**
   * Like startQpboc, but parses the reply with PbocResultToken into a RawResponse before taking
   * its data.
   */
  public final byte[] startPboc(ReadCardRequest request) {
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    byte[] data;
    String s = this.icCardDevice.handle(OperationCode.START_PBOC_OPTION, new Gson().toJson(request));

    Logger2.debug(s);

    if (!s.equals("{\"result\":false}"))
    {
      data = ((RawResponse)new Gson().fromJson(s, new PbocResultToken(this).getType())).getData();
    }
    else {
      data = new byte[0];
    }

    return data;
  }

  /**
   * Called by InstructPoller on every read: parses the reply as a BytePair and hex-encodes its
   * first element, returning "" on {"result":false}.
   */
  @Override
  public final String convert(String response)
  {
    Logger2.debug("接收到：" + response);
    String str;
    if (!response.equals("{\"result\":false}"))
    {
      str = HexFormatter.bytesToHex(((BytePair)new Gson().fromJson(response, new InstructResultToken(this).getType())).getFirst());
      Logger2.debug("ins:" + str);
    }
    else {
      str = "";
    }
    return str;
  }

  /**
   * Sends DEVICE_INFO with an empty payload to the main device; returns null on failure.
   */
  public final DeviceStatusInfo getDeviceInfo()
  {
    DeviceStatusInfo deviceStatusInfo;
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    String s = this.mposDevice.execute(CommandCode.DEVICE_INFO, "");

    Logger2.debug(s);
    if (!s.equals("{\"result\":false}"))
      deviceStatusInfo = (DeviceStatusInfo)new Gson().fromJson(s, new DeviceInfoToken(this).getType());
    else {
      deviceStatusInfo = null;
    }
    return deviceStatusInfo;
  }

  /**
   * Reads from the magnetic card handler through getDescription, not from the IC one, and returns
   * null on failure.
   */
  public final CardResponse getPbocInfo()
  {
    CardResponse cardResponse;
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    String s = this.magCardDevice.getDescription();

    Logger2.debug(s);
    if (!s.equals("{\"result\":false}"))
      cardResponse = (CardResponse)new Gson().fromJson(s, new CardInfoToken(this).getType());
    else {
      cardResponse = null;
    }
    return cardResponse;
  }

  /**
   * Sends END_PBOC_OPTION with a newly constructed TransferRequest; the reply is only logged.
   */
  public final void endPboc() {
    if (debugLevel == 1) {
      UsbTransport.getInstance().clearBuffer();
    }
    TransferRequest transferRequest = new TransferRequest();

    String s = this.icCardDevice.handle(OperationCode.END_PBOC_OPTION, new Gson().toJson(transferRequest));

    Logger2.debug(s);
  }
}
