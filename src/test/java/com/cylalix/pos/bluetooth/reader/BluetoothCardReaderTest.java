/*
 * Runs BluetoothCardReader end to end against a CylalixReader placed at a fixed Bluetooth address
 * and reached through ReaderSocketShadow. readThrough makes the reader calls in the app's order
 * (connect, load working keys, send the transaction data, start) on a worker thread while the main
 * looper is pumped. It records each DeviceListener callback's latest arguments by name. The tests
 * then check the recorded track data, PIN block, chip tags and the key-update flag. wrap builds
 * the working keys by encrypting each under the master key and appending a check value, which lets
 * a test spoil the check value on purpose.
 */
package com.cylalix.pos.bluetooth.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.cylalix.bluetooth.util.BluetoothPairing;
import com.cylalix.device.control.DeviceListener;
import com.cylalix.standin.Card;
import com.cylalix.standin.CylalixReader;
import com.cylalix.standin.ReaderSocketShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderSocketShadow.class)
public class BluetoothCardReaderTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * A double-length key that the reader holds and that wrap uses to encrypt the working keys.
     */
    private static final String MASTER = "0123456789ABCDEFFEDCBA9876543210";
    /**
     * The first of the three working keys loaded; the test decrypts the PIN block with it.
     */
    private static final String PIN_KEY = "1F2E3D4C5B6A79880011223344556677";

    /** Sign-in, card read and PIN through the SDK's frames to the reader, then disconnect. */
    @Test
    public void signsInAndReadsTheStripeCardAndPin() throws Exception {
        Map<String, Object[]> calls = readThrough(new Card("6222021234567890123",
                "6222021234567890123=25121010000012345", "2512", "123456", false, 0));

        assertEquals(true, calls.get("onStateChanged")[0]);
        assertEquals(true, calls.get("onFlag")[0]);
        // chip number, terminal no, track 2, PIN block, card number, expiry
        Object[] card = calls.get("onRecordInfo");
        assertEquals(hexOf("CY-0042".getBytes("US-ASCII")), card[1]);
        assertEquals("10000001", card[2]);
        // Track 2's separator '=' comes out as d, and the 37 digits are padded with f to fill
        // whole bytes.
        assertEquals("6222021234567890123d25121010000012345f", card[4]);
        assertEquals("6222021234567890123", card[8]);
        assertEquals("2512", card[9]);
        // Decrypting with the PIN key and then XORing the PAN block gives back the clear PIN
        // block.
        byte[] block = des3(hex(PIN_KEY), hex((String) card[6]), Cipher.DECRYPT_MODE);
        // 0000 followed by the 12 PAN digits that come before the last digit: 6222021234567890123
        // gives 123456789012.
        byte[] pan = hex("0000123456789012");
        for (int i = 0; i < 8; i++) {
            block[i] ^= pan[i];
        }
        // An ISO 9564 format 0 block: 06 for six digits, the PIN 123456, then F fill.
        assertEquals("06123456ffffffff", hexOf(block));
        // By the time start has returned, the reader link is closed.
        assertFalse(BluetoothPairing.connected);
    }

    /** A chip card comes back through the IC branch, with the amount and date the reader was sent. */
    @Test
    public void readsTheChipCardWithTheAmountSent() throws Exception {
        Map<String, Object[]> calls = readThrough(new Card("6217001234567890",
                "6217001234567890=26011200000000000", "2601", "8888", true, 1));

        // PIN block, card number, sequence number, chip data
        Object[] card = calls.get("onDeviceInfo");
        // 16 hex characters are the 8-byte PIN block.
        assertEquals(16, ((String) card[3]).length());
        assertEquals("6217001234567890", card[5]);
        assertEquals("01", card[6]);
        String chip = (String) card[7];
        // Tag 9F02 holds the amount "100" as 000000000100, and 9A holds 261214, the first six
        // digits of the time sent; the value after 9F37 04 is not compared.
        assertTrue(chip, chip.startsWith("9f0206000000000100" + "9a03261214" + "9c0100" + "9f3704"));
    }

    /** A PIN key whose check value the reader refuses ends the key update with a false flag. */
    @Test
    public void aRefusedPinKeyReportsTheFlagFalse() throws Exception {
        Map<String, Object[]> calls = readThrough(new Card("6222021234567890123",
                "6222021234567890123=25121010000012345", "2512", "123456", false, 0),
                wrap(PIN_KEY).substring(0, 32) + "00000000" + wrap("A1B2C3D4E5F60718293A4B5C6D7E8F90")
                        + wrap("00112233445566778899AABBCCDDEEFF"));

        assertEquals(false, calls.get("onFlag")[0]);
    }

    private static Map<String, Object[]> readThrough(Card card) throws Exception {
        // Three working keys in a row, each 32 hex characters of encrypted key plus 8 of check
        // value, with the PIN key first.
        return readThrough(card, wrap(PIN_KEY) + wrap("A1B2C3D4E5F60718293A4B5C6D7E8F90")
                + wrap("00112233445566778899AABBCCDDEEFF"));
    }

    /** Runs the reader calls as the app does, off the main thread, while the main looper delivers. */
    private static Map<String, Object[]> readThrough(Card card, final String workingKeys) throws Exception {
        // the phone's Bluetooth is on (the SDK keeps the adapter of the first run in a static)
        BluetoothAdapter.getDefaultAdapter().enable();
        CylalixReader device = new CylalixReader("CY-0042", "898310048990001", "10000001", hex(MASTER));
        device.insert(card);
        CylalixReader.place(ADDRESS, device);
        // A concurrent map, since the callbacks may arrive on threads other than the test thread.
        final Map<String, Object[]> calls = new ConcurrentHashMap<String, Object[]>();
        final BluetoothCardReader reader = new BluetoothCardReader(RuntimeEnvironment.getApplication());
        reader.setListener((DeviceListener) Proxy.newProxyInstance(DeviceListener.class.getClassLoader(),
                new Class[] {DeviceListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Later calls to the same callback replace earlier ones, so each entry
                        // holds that callback's latest arguments.
                        calls.put(method.getName(), args);
                        return null;
                    }
                }));
        Thread t = new Thread() {
            @Override
            public void run() {
                reader.send(ADDRESS);
                reader.setPath(workingKeys);
                // The amount "100" and the time "261214093000" are what the chip test finds again
                // in the chip data.
                reader.sendData(new byte[] {0x00, 0x00, 0x01}, "100", "261214093000", (byte) 0x31);
                reader.start();
            }
        };
        t.start();
        long end = System.currentTimeMillis() + 20000;
        // The looper is idled every 5 ms for up to 20 s while the worker runs; a worker still
        // alive after that fails the assertion below.
        while (t.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse("reader calls did not finish", t.isAlive());
        // lets the SDK's frame thread reach its timeout and end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(50);
        return calls;
    }

    /** A working key under the master key, then the first 4 bytes of its check value. */
    private static String wrap(String key) {
        byte[] k = hex(key);
        // The key encrypted under the master key, followed by the first 8 hex characters of the
        // key's encryption of eight zero bytes.
        return hexOf(des3(hex(MASTER), k, Cipher.ENCRYPT_MODE))
                + hexOf(des3(k, new byte[8], Cipher.ENCRYPT_MODE)).substring(0, 8);
    }

    private static byte[] des3(byte[] key16, byte[] data, int mode) {
        try {
            // A 16-byte key becomes the 24-byte DESede key K1 K2 K1 by repeating its first 8
            // bytes.
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            // ECB without padding requires data in multiples of 8 bytes, which the keys and PIN
            // blocks are.
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        // Two hex digits per byte; a trailing odd digit would be dropped.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xFF keeps negative bytes from printing as ffffff.., and the lowercase
            // output matches the expected strings.
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }
}
