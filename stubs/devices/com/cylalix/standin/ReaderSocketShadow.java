// Stand-in for the Bluetooth link to a Cylalix reader (the RFCOMM socket and the system's ACL
// broadcasts), not the vendor's code.
package com.cylalix.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

/**
 * Robolectric shadow of BluetoothSocket (use with @Config(shadows = ReaderSocketShadow.class)):
 * connecting joins the socket's streams to the reader placed at the device's address and
 * announces the ACL link, as the system does; closing ends the link and announces that too.
 */
@Implements(BluetoothSocket.class)
public class ReaderSocketShadow extends ShadowBluetoothSocket {
    @RealObject
    private BluetoothSocket socket;
    private CylalixReader.Link link;

    @Implementation
    @Override
    protected void connect() throws IOException {
        BluetoothDevice device = socket.getRemoteDevice();
        CylalixReader reader = CylalixReader.at(device.getAddress());
        if (reader == null) {
            throw new IOException("no reader at " + device.getAddress());
        }
        super.connect();
        link = reader.attach(getOutputStreamSink(), getInputStreamFeeder());
        // Stock Robolectric's ShadowBluetoothSocket broadcasts nothing; this shadow sends
        // ACL_CONNECTED itself, through the test application's sendBroadcast.
        announce(BluetoothDevice.ACTION_ACL_CONNECTED, device);
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        if (link != null) {
            link.finish();
            link = null;
            announce(BluetoothDevice.ACTION_ACL_DISCONNECTED, socket.getRemoteDevice());
        }
    }

    private static void announce(String action, BluetoothDevice device) {
        RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }
}
