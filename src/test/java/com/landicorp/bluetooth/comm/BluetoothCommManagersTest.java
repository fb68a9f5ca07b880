package com.landicorp.bluetooth.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.lanlador.stub.devices.LandiBtReader;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.ExchangeCallback;
import com.landicorp.robert.comm.api.ExchangeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothCommManagersTest {
    static final String MAC = "00:11:22:33:44:55";

    @Test
    public void rawLinkCarriesACommandAndItsAnswer() throws Exception {
        exchange(ConnectionType.BLUETOOTH_RAW, LandiBtReader.Framing.RAW);
    }

    @Test
    public void noAckLinkCarriesACommandAndItsAnswer() throws Exception {
        exchange(ConnectionType.BLUETOOTH_WITH_PROTOCOL_NO_ACK, LandiBtReader.Framing.NO_ACK);
    }

    @Test
    public void ackLinkCarriesACommandAndItsAnswer() throws Exception {
        exchange(ConnectionType.BLUETOOTH, LandiBtReader.Framing.ACK);
    }

    @Test
    public void downloadOverTheRawLinkLeavesTheFileInTheReader() throws Exception {
        download(ConnectionType.BLUETOOTH_RAW, LandiBtReader.Framing.RAW);
    }

    /** The ACK link's download ends with the closing command 60 55 55 55 55. */
    @Test
    public void downloadOverTheAckLinkLeavesTheFileInTheReader() throws Exception {
        download(ConnectionType.BLUETOOTH, LandiBtReader.Framing.ACK);
    }

    static void download(ConnectionType type, LandiBtReader.Framing framing) throws Exception {
        Thread clock = RealTime.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setBondState(BluetoothDevice.BOND_BONDED);
        CommunicationManagerBase manager = CommunicationManagerBase.createManager(type,
                RuntimeEnvironment.getApplication());
        assertEquals(0, manager.openDevice2(MAC, new Answers(new ArrayBlockingQueue<>(4)), ExchangeMode.MODE_MASTERSLAVE));
        LandiBtReader reader = new LandiBtReader(framing, "LD0001", "6222000011112222",
                "6222000011112222=2812101", "2812");
        reader.attach(socketOf(manager));

        byte[] file = new byte[5000];
        new Random(7).nextBytes(file);
        System.arraycopy("CTRL-firmware-01".getBytes(), 0, file, 0, 16);
        File path = File.createTempFile("ctrl", ".bin");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(file);
        }
        manager.onRawEvent(path.getPath(), null);
        assertArrayEquals(file, reader.file('C'));
        clock.interrupt();
    }

    @Test
    public void aRepeatedAckWhileAnAnswerIsAwaitedLeavesTheAckLinkWorking() throws Exception {
        Thread clock = RealTime.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setBondState(BluetoothDevice.BOND_BONDED);
        BlockingQueue<byte[]> answers = new ArrayBlockingQueue<>(4);
        final CommunicationManagerBase manager = CommunicationManagerBase.createManager(ConnectionType.BLUETOOTH,
                RuntimeEnvironment.getApplication());
        assertEquals(0, manager.openDevice2(MAC, new Answers(answers), ExchangeMode.MODE_MASTERSLAVE));
        BluetoothSocket socket = socketOf(manager);
        new LandiBtReader(LandiBtReader.Framing.ACK, "LD0001", "6222000011112222", "6222000011112222=2812101", "2812")
                .attach(socket);

        // The reader only ACKs a file-CRC frame, so the link stays waiting for an answer while the
        // reader sends its ACK once more.
        assertEquals(0, manager.sendData(bytes(0x70, 0x12, 0x34), 60000));
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {0x02, 'A', 0x00, 0x01, 0x00, 0x00, 'A' ^ 0x01, 0x03});
        Thread.sleep(500);
        Thread send = new Thread(() -> manager.sendData(bytes(0xFF, 0x00, 0x04, 0x00, 0x00, 0x00), 5000));
        send.setDaemon(true);
        send.start();
        byte[] answer = answers.poll(10, TimeUnit.SECONDS);
        assertEquals("LD0001\u0090\u0000", answer == null ? null : new String(answer, "ISO-8859-1"));
        manager.closeDevice();
        clock.interrupt();
    }

    /** Opens the manager's link to the reader, sends the serial-number command, reads the answer. */
    static void exchange(ConnectionType type, LandiBtReader.Framing framing) throws Exception {
        Thread clock = RealTime.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BlockingQueue<byte[]> answers = new ArrayBlockingQueue<>(4);
        CommunicationManagerBase manager = CommunicationManagerBase.createManager(type, RuntimeEnvironment.getApplication());
        assertEquals(0, manager.openDevice2(MAC, new Answers(answers), ExchangeMode.MODE_MASTERSLAVE));
        new LandiBtReader(framing, "LD0001", "6222000011112222", "6222000011112222=2812101", "2812")
                .attach(socketOf(manager));

        assertEquals(0, manager.sendData(bytes(0xFF, 0x00, 0x04, 0x00, 0x00, 0x00), 5000));
        assertEquals("LD0001\u0090\u0000", new String(answers.poll(10, TimeUnit.SECONDS), "ISO-8859-1"));
        manager.closeDevice();
        clock.interrupt();
    }

    static BluetoothSocket socketOf(CommunicationManagerBase manager) throws Exception {
        if (manager instanceof BluetoothCommManager) {
            Field socket = ExchangeThread.class.getDeclaredField("mmSocket");
            socket.setAccessible(true);
            return (BluetoothSocket) socket.get(((BluetoothCommManager) manager).sendWorker);
        }
        if (manager instanceof BluetoothRawCommManager) {
            return ((BluetoothRawCommManager) manager).socket;
        }
        return ((BluetoothCommManager2) manager).socket;
    }

    static List<Byte> bytes(int... values) {
        List<Byte> list = new ArrayList<>();
        for (int v : values) {
            list.add((byte) v);
        }
        return list;
    }

    static final class Answers implements ExchangeCallback {
        final BlockingQueue<byte[]> queue;

        Answers(BlockingQueue<byte[]> queue) {
            this.queue = queue;
        }

        public void onDataSent() {
        }

        public void onData(byte[] data) {
            queue.add(data);
        }

        public void onDataReceived(byte[] data) {
            queue.add(data);
        }

        public void onError(int code, String message) {
            queue.add(("error " + code + " " + message).getBytes());
        }

        public void onTimeout() {
            queue.add("timeout".getBytes());
        }
    }
}
