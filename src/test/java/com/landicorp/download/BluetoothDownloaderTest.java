package com.landicorp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.lanlador.stub.devices.LandiBtReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothDownloaderTest {

    @Test
    public void downloadsAControlFileIntoTheReader() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.connect();
        LandiBtReader reader = new LandiBtReader(LandiBtReader.Framing.ACK, "LD0001",
                "6222000011112222", "6222000011112222=2812101", "2812");
        reader.attach(socket);

        byte[] file = new byte[5000];
        new Random(7).nextBytes(file);
        System.arraycopy("CTRL-firmware-01".getBytes(), 0, file, 0, 16);
        File f = File.createTempFile("ctrl", ".bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file);
        }

        BluetoothDownloader downloader = new BluetoothDownloader(socket);
        // The Bluetooth manager's read thread feeds the downloader's unpack thread (what 2).
        Thread link = new Thread(() -> {
            byte[] buf = new byte[1024];
            try {
                for (int n; (n = socket.getInputStream().read(buf)) > 0; ) {
                    downloader.dataHandler.obtainMessage(2, n, -1, Arrays.copyOf(buf, n)).sendToTarget();
                }
            } catch (IOException ignored) {
                // link closed
            }
        });
        link.setDaemon(true);
        link.start();
        assertEquals(0, downloader.download(f.getPath(), null));
        assertArrayEquals(file, reader.file('C'));
        downloader.downLoadEnd();
    }
}
