/*
 * Runs the blocking RFCOMM connect off the UI thread and publishes the outcome into the owning
 * BluetoothConnection. It sets state 1 before connecting, then state 2 with the socket and streams
 * on success. On a failed connect it sets state 0 and closes the socket.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * 连接处理
 */
final class ConnectThread extends Thread {
    
    final BluetoothConnection owner;
    private boolean connected = false;
    private final BluetoothDevice device;
    private final BluetoothSocket socket;
    
    public ConnectThread(BluetoothConnection owner, BluetoothDevice device, BluetoothSocket socket) {
        super();
        this.owner = owner;
        this.device = device;
        this.socket = socket;
    }
    
    public final void run() {
        try {
            owner.state = 1;
            // 启动连接
            socket.connect();
            
            
            // 保存连接
            if (socket.getInputStream() != null) {
                // Set only when connect returned without throwing and the socket gives a non-null
                // input stream.
                connected = true;
            }
            
        } catch (IOException e) {
            // 没有成功
            e.printStackTrace();
            Log.i("BLEDevice", "Unable to connect device: " + device.getName());
            device.getName();
            // On failure, owner.socket and the owner's streams keep whatever values they already
            // had.
            owner.state = 0;
            try {
                socket.close();
            } catch (IOException localIOException1) {
                localIOException1.printStackTrace();
            }
        }
        
        // 连接成功时保存socket和数据流
        if (connected) {
            // The socket is stored before its streams are read. If getting either stream throws,
            // state drops back to 0 while the socket stays stored.
            owner.socket = socket;
            owner.state = 2;
            try {
                owner.inputStream = owner.socket.getInputStream();
                owner.outputStream = owner.socket.getOutputStream();
            } catch (IOException e) {
                owner.state = 0;
            }
        }
    }


}
