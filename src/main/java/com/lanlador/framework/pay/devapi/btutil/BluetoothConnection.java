/*
 * Holds one process-wide Bluetooth serial connection and starts it for a chosen device. connect
 * opens an RFCOMM socket on the serial-port UUID, asks BluetoothPairer to pair a device that has
 * no bond, and hands the socket to a ConnectThread only when the device is already bonded. That
 * thread writes state, socket and the two streams back into the shared instance, so readers see
 * them only after the thread has run. state is 0 when idle or failed, 1 while connecting and 2
 * when connected.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 用于创建蓝牙连接
 */
public final class BluetoothConnection
{

    private String deviceName = null; // 设备的名字
    private boolean disabled = false; // 标志是否禁用
    private boolean connected = false; // 连接标志
    BluetoothSocket socket = null; // 声明一个socket 用于之后的连线
    public ConnectionCallback callback = null; // 回调值
    public int state = 0;
    public InputStream inputStream = null; // 输入数据流
    public OutputStream outputStream = null; // 输出数据流
    private static BluetoothConnection instance; // 实例对象
    private final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // 串口服务 (SPP) UUID

    private BluetoothConnection()
    {
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public static BluetoothConnection getInstance()
    {
        // Creates the single instance on the first call and returns the same object on every later
        // call, so all callers share its socket, streams and state.
        if (instance == null)
        {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    
    /**
     * 开始连接
     * @param paramBluetoothDevice
     * @param paramString
     */
    public final void connect(BluetoothDevice paramBluetoothDevice, String paramString)
    {
        deviceName = paramString;
        BluetoothSocket localBluetoothSocket = null;
        // If socket creation throws, the socket stays null and the null check below skips
        // connecting, but the device name is still recorded.
        try {
            // 创建该设备的socket
            localBluetoothSocket = paramBluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Only BOND_NONE triggers pairing, with the fixed PIN "0000", and devices already bonding
        // or bonded are left alone. The bond state is read again afterwards, so a connect thread
        // starts only if the device reports BOND_BONDED at that moment.
        switch (paramBluetoothDevice.getBondState()) {
        case BluetoothDevice.BOND_NONE:
            BluetoothPairer.pair(paramBluetoothDevice.getAddress(), "0000");
            break;
        }
        
        // 当这个蓝牙设备成功匹配时，开始连接
        if ((localBluetoothSocket != null) && (paramBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED)) {
            // 开始连接
            new ConnectThread(this, paramBluetoothDevice, localBluetoothSocket).start();
        }
        
    }

    public final void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

}
