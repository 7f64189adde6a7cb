/*
 * Builds NDEF records with the text, MIME data, external and Bluetooth helpers, then parses their
 * payloads back and checks TNF, type bytes and decoded fields. Because each builder is checked
 * against its own parser, a change to either side of a record format shows up here. Hand-made
 * payloads cover the plain, short and optional-field cases.
 */
package ndef.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import ndef.NdefRecord;
import org.junit.jupiter.api.Test;

class NdefRecordsTest {

    @Test
    void textRecordIsReadBack() {
        NdefRecord record = NDEFText.getRecord("Hello");
        // In the NDEF standard, TNF 1 is a well-known type, and 'T' is the text record type.
        assertEquals(1, record.getTnf());
        assertArrayEquals(new byte[]{'T'}, record.getType());

        NDEFText text = new NDEFText(record.getPayload());
        assertTrue(text.isUtf16Encoded());
        assertEquals("Hello", text.getText());
        assertEquals("en", text.getLanguageCode());

        // These are the bare UTF-8 bytes of the string, not a built text payload. The parser is
        // still expected to report UTF-8 and return "Hello".
        NDEFText plain = new NDEFText("Hello".getBytes(StandardCharsets.UTF_8));
        assertFalse(plain.isUtf16Encoded());
        assertEquals("Hello", plain.getText());

        // Following the NDEF text record layout, the status byte announces a two-byte language
        // code that fills the rest, so no text is left. Both getters must return null.
        NDEFText tooShort = new NDEFText(new byte[]{0x02, 'e', 'n'});
        assertNull(tooShort.getText());
        assertNull(tooShort.getLanguageCode());
    }

    @Test
    void dataAndExternalRecordsHoldTheirTypeAndPayload() {
        NdefRecord data = NDEFData.getRecord("text/plain", "payload");
        // TNF 2 is a MIME media record and TNF 4 an NFC Forum external type. Each string lands
        // unchanged in the type or payload field.
        assertEquals(2, data.getTnf());
        assertArrayEquals("text/plain".getBytes(), data.getType());
        assertArrayEquals("payload".getBytes(), data.getPayload());

        NdefRecord external = NDEFExternal.getRecord(NDEFExternal.TYPE_PACKAGE, "com.example.app");
        assertEquals(4, external.getTnf());
        assertArrayEquals("android.com:pkg".getBytes(), external.getType());
        assertArrayEquals("com.example.app".getBytes(), external.getPayload());
    }

    @Test
    void bluetoothRecordGivesAddressClassAndServices() {
        NdefRecord record = BluetoothRecord.getRecord("11:22:33:44:55:66");
        assertArrayEquals(BluetoothRecord.MIME_TYPE, record.getType());
        // The address is upper-cased before comparing, so the check does not depend on the case
        // the parser produces.
        assertEquals("11:22:33:44:55:66", new BluetoothRecord(record.getPayload()).getMacAddress().toUpperCase());

        byte[] withClass = {0x10, 0x00, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x04, 0x0D, 0x0C, 0x02, 0x5A};
        BluetoothRecord device = new BluetoothRecord(withClass);
        // The expected string is the last three payload bytes in reverse order.
        assertEquals("5A020C", device.getClassOfDeviceString().toUpperCase());
        assertEquals(List.of(BluetoothRecord.BluetoothService.NETWORKING, BluetoothRecord.BluetoothService.CAPTURING,
                BluetoothRecord.BluetoothService.OBJECT_TRANSFER, BluetoothRecord.BluetoothService.TELEPHONY),
                device.getServiceClasses());
        // The names are joined with ", " in the order getServiceClasses returns them.
        assertEquals("Networking, Capturing, Object Transfer, Telephony", device.describeServices());

        byte[] withLimitedAndReserved = {0x10, 0x00, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11, 0x04, 0x0D, 0x00, (byte) 0xE0, 0x00};
        assertEquals("Limited Discoverable Mode, Reserved, Reserved",
                new BluetoothRecord(withLimitedAndReserved).describeServices());

        // A payload built from an address alone has no class of device. The getters fall back to
        // null, an empty list and an empty string.
        BluetoothRecord noClass = new BluetoothRecord(record.getPayload());
        assertNull(noClass.getClassOfDeviceString());
        assertTrue(noClass.getServiceClasses().isEmpty());
        assertEquals("", noClass.describeServices());
    }
}
