/*
 * Runs MposApi's card-reading calls in the order the Bluetooth pay controller makes them, against
 * an MposReaderStandIn joined to the SDK's streams and holding one card. The swipe test reads the
 * device info, shows two lines, reads the card and gets a PIN block; the insert test reads the
 * card by PBOC for an amount. Both check the PIN blocks by hand against ISO 9564 format 0, and
 * each test closes its reader in finally, whatever the asserts did.
 */
package com.pos.sdk.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.c.a.b.a.b.SingleLinePayload;
import com.galvevik.sdk.core.device.card.CardResponse;
import com.galvevik.sdk.core.device.card.ReadCardRequest;
import com.google.gson.Gson;
import com.pos.sdk.core.command.display.DisplayLine;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.standin.MposReaderStandIn;
import com.ralritro.command.PinPadResponse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The MposApi calls of the Bluetooth pay controller, made in its order, through the SDK's frames
 * to the stand-in reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MposApiReadCardTest {

    @Test
    public void swipedCardComesBackWithItsPinBlock() {
        String pan = "6222021234567890123";
        String track2 = pan + "=25121010000012345";
        MposReaderStandIn reader = new MposReaderStandIn("XGD0000421",
                new MposReaderStandIn.Card(MposReaderStandIn.SWIPE, pan, track2, "2512", "123456"));
        // The streams are joined before any call, so every frame the instance sends goes to this
        // reader.
        MposApi.pipeStreams(reader.sdkInput(), reader.sdkOutput());
        try {
            MposApi sdk = MposApi.getInstance();
            // The device info is read through its Gson tree, by the serialNumber field.
            assertEquals("XGD0000421", new Gson().toJsonTree(sdk.getDeviceInfo()).getAsJsonObject()
                    .get("serialNumber").getAsString());

            sdk.showMultiLine(new SingleLinePayload(new DisplayLine[]{
                    new DisplayLine(1, "欢迎使用"), new DisplayLine(2, "请刷卡：")}));
            assertEquals(Arrays.asList("欢迎使用", "请刷卡："), reader.screen());

            CardResponse card = sdk.getPbocInfo();
            // Status 1 is what a swiped card gives; the inserted card below gives 2.
            assertEquals(1, card.getStatus());
            // The 19-digit PAN comes back followed by 19 'f' characters.
            assertEquals(pan + "fffffffffffffffffff", card.getCardNumber());
            // getLabel carries track 2 and getData the expiry.
            assertEquals(track2, card.getLabel());
            assertEquals("2512", card.getData());

            // The padded card number from getPbocInfo goes in unchanged.
            PinPadResponse pin = sdk.sendKeyData(card.getCardNumber());
            assertEquals(0, pin.getStatus());
            // ISO 9564 format 0 of PIN 123456 with PAN digits 123456789012
            assertEquals("06122662a9876fed", HexFormatter.bytesToHex(pin.getPayload()));
        } finally {
            reader.close();
        }
    }

    @Test
    public void insertedCardIsReadByPbocForTheAmount() {
        String pan = "6228480402564890018";
        MposReaderStandIn reader = new MposReaderStandIn("XGD0000422",
                new MposReaderStandIn.Card(MposReaderStandIn.INSERT, pan, pan + "=27082200000000000", "2708", "8888"));
        MposApi.pipeStreams(reader.sdkInput(), reader.sdkOutput());
        try {
            MposApi sdk = MposApi.getInstance();
            assertEquals(2, sdk.getPbocInfo().getStatus());

            ReadCardRequest request = new ReadCardRequest();
            // The amount goes through setTerminalSerial as 12 zero-padded digits, "000000002550",
            // and the reader reports it back as 2550.
            request.setTerminalSerial(String.format("%012d", 2550L));
            byte[] result = sdk.startPboc(request);
            // endPboc closes the transaction startPboc opened, before the result is examined.
            sdk.endPboc();
            assertEquals("2550", reader.lastAmount());

            // two-byte length and track 2 equivalent data, then two-byte length and the chip's TLV
            int length = HexFormatter.bytesToInt(result[0], result[1]);
            String publicData = HexFormatter.bytesToHex(Arrays.copyOfRange(result, 2, 2 + length));
            // Track 2 comes back in BCD with "=" as d, so everything before the first d is the
            // PAN.
            assertEquals(pan, publicData.substring(0, publicData.indexOf('d')));
            int start = 2 + length;
            int chipLength = HexFormatter.bytesToInt(result[start], result[start + 1]);
            String chipData = HexFormatter.bytesToHex(Arrays.copyOfRange(result, start + 2, start + 2 + chipLength));
            // Format 0 for PIN 8888: 048888FFFFFFFFFF XOR 0000040256489001 (the PAN's 12 digits
            // before its check digit) is 04888CFDA9B76FFE, the clear block, held in tag DF36.
            assertEquals("04888cfda9b76ffe", HexFormatter.extractTag(chipData, "df36"));
        } finally {
            reader.close();
        }
    }
}
