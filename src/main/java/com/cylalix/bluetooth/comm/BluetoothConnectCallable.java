/*
 * Opens an RFCOMM connection to one device by trying four ways of creating the socket in turn:
 * reflective insecure and secure sockets with the argument 6, then insecure and secure sockets for
 * the Serial Port Profile UUID. call returns the first connected socket, or null when all four
 * fail. The static connectStrategy remembers which way last worked across instances, so the next
 * call starts with it. Each way cancels discovery before creating the socket and again right
 * before connect.
 */
package com.cylalix.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class BluetoothConnectCallable implements Callable {

    /**
     * The standard Serial Port Profile UUID, used by both UUID-based ways.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothDevice device = null;

    private BluetoothSocket socket = null;

    private BluetoothAdapter adapter = null;

    /**
     * Holds 0 before any success, then 1 to 4 for insecure reflective, secure reflective, insecure
     * UUID and secure UUID. Every instance shares it.
     */
    private static int connectStrategy = 0;

    public BluetoothConnectCallable(BluetoothDevice device)
    {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.device = device;
    }

    /**
     * Calls the device's createInsecureRfcommSocket(int) by reflection with 6. A missing or
     * failing method returns null, so the later fallbacks are still tried. Any failure in
     * connect closes the socket, waits 5 seconds and returns null.
     */
    private BluetoothSocket connectInsecureReflective() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        // Discovery is cancelled because an ongoing scan slows or disturbs RFCOMM connects.
        this.adapter.cancelDiscovery();

        final BluetoothSocket socket;
        try {
            final Method m = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
            socket = (BluetoothSocket) m.invoke(device, Integer.valueOf(6));
        } catch (Exception e) {
            Log.e("ConnectCallable", "createInsecureRfcommSocket unavailable", e);
            return null;
        }
		// new method for creating socket

        Log.e("ConnectCallable", "new method for creating socket");
        if (socket == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }else{
            try {
                this.adapter.cancelDiscovery();
                socket.connect();
            } catch (Exception e) {
                Log.e("ConnectCallable", "connect to " + this.device + " failed using Insure bonding port.");
                e.printStackTrace();
                try {
                    socket.close();
                    // The 5 s pause follows only a failed connect. Because the catch covers
                    // Exception, an interrupted sleep also just returns null.
                    Thread.sleep(5000);
                } catch (Exception closeException) {
                    new StringBuilder("unable close socket during connect failed, ").append(closeException);
                }
                return null;
            }

            return socket;
        }
    }

    /**
     * Same steps as connectInsecureReflective, but through createRfcommSocket. Only an IOException
     * from connect is handled here. A runtime exception from connect, or an interrupt during the 5
     * s sleep, leaves this method and fails call as a whole, so the UUID ways are skipped.
     */
    private BluetoothSocket connectSecureReflective() throws IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        this.adapter.cancelDiscovery();

        final BluetoothSocket socket;
        try {
            final Method m = device.getClass().getMethod("createRfcommSocket", int.class);
            socket = (BluetoothSocket) m.invoke(device, Integer.valueOf(6));
        } catch (Exception e) {
            Log.e("ConnectCallable", "createRfcommSocket unavailable", e);
            return null;
        }
        // new method for creating socket

        Log.e("ConnectCallable", "new method for creating socket");
        if (socket == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }else{
            try {
                this.adapter.cancelDiscovery();
                socket.connect();
            } catch (IOException e) {
                new StringBuilder("connect to ").append(this.device).append(" failed using secure bonding port");
                e.printStackTrace();
                try {
                    socket.close();
                    Thread.sleep(5000);
                } catch (IOException closeException) {
                    new StringBuilder("unable close socket during connect failed, ").append(closeException);
                }
                return null;
            }

            return socket;
        }
    }

    /**
     * Uses the public API with sppUuid and no reflection, and unlike the reflective ways it does
     * not sleep after a failed connect. An IOException from
     * createInsecureRfcommSocketToServiceRecord is not caught and propagates out of call, so the
     * remaining ways are not tried.
     */
    private BluetoothSocket connectInsecureUuid() throws IOException
    {
        this.adapter.cancelDiscovery();

        final BluetoothSocket socket = this.device.createInsecureRfcommSocketToServiceRecord(sppUuid);

        Log.e("ConnectCallable", "new method for creating socket");
        if (socket == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }

        try {
            this.adapter.cancelDiscovery();
            socket.connect();
            return socket;
        } catch (IOException e) {
            new StringBuilder("connect to ").append(this.device).append("failedusing insecure bonding UUID");
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException closeException) {
                new StringBuilder("unable close socket during connect failed, ").append(closeException);
            }
        }
        return null;
    }

    /**
     * Same as connectInsecureUuid, with an authenticated socket from
     * createRfcommSocketToServiceRecord. A socket-creation IOException likewise escapes call.
     */
    private BluetoothSocket connectSecureUuid() throws IOException
    {
        this.adapter.cancelDiscovery();

        final BluetoothSocket socket = this.device.createRfcommSocketToServiceRecord(sppUuid);

        Log.e("ConnectCallable", "new method for creating socket");
        if (socket == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }

        try {
            this.adapter.cancelDiscovery();
            socket.connect();
            return socket;
        } catch (IOException e) {
            new StringBuilder("connect to ").append(this.device).append("failedusing secure bonding UUID");
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException closeException) {
                new StringBuilder("unable close socket during connect failed, ").append(closeException);
            }
        }
        return null;
    }

    /**
     * Each branch tries the remembered way first, then the rest in a fixed order, and records
     * which one succeeded. For example, with connectStrategy 3 and the insecure UUID way failing,
     * insecure reflective is tried next; if it connects, connectStrategy becomes 1 and the next
     * call starts there.
     */
    @Override
    public final Object call() throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        BluetoothSocket socket = null;

        // States 0 and 1 share one order: insecure reflective, secure reflective, insecure UUID,
        // secure UUID.
        if (BluetoothConnectCallable.connectStrategy == 0) {
            socket = connectInsecureReflective();
            if (socket != null) {
                connectStrategy = 1;
            } else {
                socket = connectSecureReflective();
                if (socket != null) {
                    connectStrategy = 2;
                } else {
                    socket = connectInsecureUuid();
                    if (socket != null) {
                        connectStrategy = 3;
                    } else {
                        socket = connectSecureUuid();
                        if (socket != null) {
                            connectStrategy = 4;
                        } else {
                            // Returning null leaves connectStrategy unchanged, so the next call
                            // starts with the same preference.
                            return null;
                        }
                    }
                }
            }
        } else if (BluetoothConnectCallable.connectStrategy == 1) {
            socket = connectInsecureReflective();
            if (socket != null) {
                connectStrategy = 1;
            } else {
                socket = connectSecureReflective();
                if (socket != null) {
                    connectStrategy = 2;
                } else {
                    socket = connectInsecureUuid();
                    if (socket != null) {
                        connectStrategy = 3;
                    } else {
                        socket = connectSecureUuid();
                        if (socket != null) {
                            connectStrategy = 4;
                        } else {
                            return null;
                        }
                    }
                }
            }
        } else if (BluetoothConnectCallable.connectStrategy == 2) {
            // From state 2 the two reflective ways swap places, and the UUID ways keep their
            // order.
            socket = connectSecureReflective();
            if (socket != null) {
                connectStrategy = 2;
            } else {
                socket = connectInsecureReflective();
                if (socket != null) {
                    connectStrategy = 1;
                } else {
                    socket = connectInsecureUuid();
                    if (socket != null) {
                        connectStrategy = 3;
                    } else {
                        socket = connectSecureUuid();
                        if (socket != null) {
                            connectStrategy = 4;
                        } else {
                            return null;
                        }
                    }
                }
            }
        } else if (BluetoothConnectCallable.connectStrategy == 3) {
            // From state 3 the insecure UUID way moves to the front, and the other three follow in
            // state 0 order.
            socket = connectInsecureUuid();
            if (socket != null) {
                connectStrategy = 3;
            } else {
                socket = connectInsecureReflective();
                if (socket != null) {
                    connectStrategy = 1;
                } else {
                    socket = connectSecureReflective();
                    if (socket != null) {
                        connectStrategy = 2;
                    } else {
                        socket = connectSecureUuid();
                        if (socket != null) {
                            connectStrategy = 4;
                        } else {
                            return null;
                        }
                    }
                }
            }
        } else if (BluetoothConnectCallable.connectStrategy == 4) {
            // From state 4 the secure UUID way goes first, then the rest in state 0 order.
            socket = connectSecureUuid();
            if (socket != null) {
                connectStrategy = 4;
            } else {
                socket = connectInsecureReflective();
                if (socket != null) {
                    connectStrategy = 1;
                } else {
                    socket = connectSecureReflective();
                    if (socket != null) {
                        connectStrategy = 2;
                    } else {
                        socket = connectInsecureUuid();
                        if (socket != null) {
                            connectStrategy = 3;
                        } else {
                            return null;
                        }
                    }
                }
            }
        }

        // A connectStrategy outside 0 to 4 matches no branch and returns null without trying
        // anything.
        return socket;
    }
}
