/*
 * Pins down the HardwareHelper, Hasher and DataProcessing static helpers with known inputs and
 * outputs. This includes their edge cases: null for odd or unparseable input, exceptions left to
 * propagate, truncation and padding rules, and rounding. The hardware test expects a Linux host
 * and a lowercase hex id that stays the same across calls.
 */
package app.commons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void identifiesThisMachine() {
        // Fails on any other operating system, so this test ties the build to Linux hosts.
        assertEquals(HardwareHelper.Platform.LINUX, HardwareHelper.getPlatform());
        String id = HardwareHelper.getUIDBasedOnHardware();
        assertTrue(id.matches("[0-9a-f]+"), id);
        // A second call must give the same id, so the value is stable for this machine.
        assertEquals(id, HardwareHelper.getUIDBasedOnHardware());
    }

    @Test
    void hashesKnownInput() throws Exception {
        // The MD5 and SHA-1 digests of "abc" are the standard test vectors, and bytesToHex prints
        // them in uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DataProcessing.bytesToHex(Hasher.md5Bytes("abc")));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                DataProcessing.bytesToHex(Hasher.computeSha1(new ByteArrayInputStream("abc".getBytes()))));
        // The digest byte 0x01 is written as "1", not "01".
        assertEquals("90150983cd24fb0d6963f7d28e17f72", Hasher.md5Hex("abc"));
    }

    @Test
    void convertsHexAndBytes() {
        assertEquals("00AB", DataProcessing.bytesToHex(new byte[]{0x00, (byte) 0xAB}));
        // Leading zero bytes are kept: 00 0A gives "000A", four digits for two bytes.
        assertEquals("000A", DataProcessing.toHexBigInteger(new byte[]{0x00, 0x0A}));
        // A trailing odd digit is dropped, so "ABC" decodes only "AB" to 0xAB; a lone digit "A"
        // yields null.
        assertArrayEquals(new byte[]{(byte) 0xAB}, DataProcessing.hexToBytes("ABC"));
        assertNull(DataProcessing.hexToBytes("A"));
        assertNull(DataProcessing.hexToBytes(null));
        // Non-hex digits throw rather than returning null.
        assertThrows(NumberFormatException.class, () -> DataProcessing.hexToBytes("ZZ"));

        // Splitting three bytes into chunks of 2 gives {1,2} and then the remainder {3}.
        List<byte[]> chunks = DataProcessing.splitBytes(new byte[]{1, 2, 3}, 2);
        assertArrayEquals(new byte[]{1, 2}, chunks.get(0));
        assertArrayEquals(new byte[]{3}, chunks.get(1));
        assertArrayEquals(new byte[]{1, 2, 3}, DataProcessing.joinByteArrays(new ArrayList<>(chunks)));
        // Joining an empty list gives null, not an empty array.
        assertNull(DataProcessing.joinByteArrays(new ArrayList<>()));

        // SequenceInputStream hands out one stream's bytes per read call.
        assertArrayEquals(new byte[]{1, 2, 3}, DataProcessing.readBytes(new SequenceInputStream(
                new ByteArrayInputStream(new byte[]{1}), new ByteArrayInputStream(new byte[]{2, 3})), 3));
        // Asking for 2 bytes from a 1-byte stream returns the single byte read, not a padded
        // array.
        assertArrayEquals(new byte[]{1}, DataProcessing.readBytes(new ByteArrayInputStream(new byte[]{1}), 2));
    }

    @Test
    void convertsBinaryAndNumbers() {
        // hexToBinary drops leading zeros, so 0F gives "1111"; hexToBinaryPadded left-fills with
        // zeros to the given width, here 8.
        assertEquals("1111", DataProcessing.hexToBinary("0F"));
        assertEquals("00001111", DataProcessing.hexToBinaryPadded("0F", 8));
        // binaryToHex returns lowercase digits.
        assertEquals("f", DataProcessing.binaryToHex("1111"));
        assertEquals("5", DataProcessing.binaryToDecimal("101"));
        assertEquals("00000101", DataProcessing.padBinaryString("101", 8));
        // Bits are numbered 1 to 8 from the low end, so 0x80 has bit 8 set and bit 1 clear.
        assertEquals(1, DataProcessing.getBit((byte) 0x80, 8));
        assertEquals(0, DataProcessing.getBit((byte) 0x80, 1));
        assertEquals("101", DataProcessing.intToBinary("5"));
        assertNull(DataProcessing.intToBinary("five"));
        assertEquals("007", DataProcessing.padNumber("7", 3));
        assertNull(DataProcessing.padNumber("seven", 3));

        assertEquals(0x1234, DataProcessing.readShort(new byte[]{0x12, 0x34}, 0));
        // readShort is signed, so FF FF reads as -1, while bytesToUnsignedShort reads the same
        // bytes as 65535.
        assertEquals(-1, DataProcessing.readShort(new byte[]{(byte) 0xFF, (byte) 0xFF}, 0));
        assertEquals(65535, DataProcessing.bytesToUnsignedShort(new byte[]{(byte) 0xFF, (byte) 0xFF}));
        // Fewer than two bytes give 0.
        assertEquals(0, DataProcessing.bytesToUnsignedShort(new byte[]{1}));
        // true means little-endian, so {1,2} is 0x0201; false reads big-endian and gives 0x0102.
        assertEquals(0x0201, DataProcessing.bytesToLong(new byte[]{1, 2}, true));
        assertEquals(0x0102, DataProcessing.bytesToLong(new byte[]{1, 2}, false));
        assertEquals(255, DataProcessing.toUnsignedInt((byte) -1));
        // "1A2" is 1*256 + 10*16 + 2 = 418.
        assertEquals(418, DataProcessing.hexStringToInt("1A2"));
        assertEquals(DataProcessing.NOT_FOUND, DataProcessing.indexOfByte(new byte[]{1, 2}, (byte) 3));
    }

    @Test
    void convertsCharsetsUuidsAndQueries() {
        // C3 A9 is the two-byte UTF-8 encoding of é.
        assertEquals("é", DataProcessing.hexToUtf8("C3A9"));
        assertEquals("ABC", DataProcessing.hexToAscii("414243"));
        // An unknown charset name gives an empty string instead of throwing.
        assertEquals("", DataProcessing.hexToCharset("41", "no-such-charset"));
        // Lines are read and rejoined with \n, so CRLF becomes LF and a newline is added after the
        // last line.
        assertEquals("a\nb\n", DataProcessing.inputStreamToString(
                new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.US_ASCII))));

        UUID uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");
        assertEquals(uuid, DataProcessing.bytesToUuid(DataProcessing.uuidToBytes(uuid)));
        // Eight bytes are half a UUID, so the buffer runs out while reading the second long.
        assertThrows(BufferUnderflowException.class, () -> DataProcessing.bytesToUuid(new byte[8]));

        // A repeated key keeps its last value: b=2 then b=3 gives b=3.
        assertEquals(Map.of("a", "1", "b", "3"), DataProcessing.getQueryMap("a=1&b=2&b=3"));
        // A key with no = maps to "", and only the first = splits, so c=x=y maps c to "x=y".
        assertEquals(Map.of("a", "", "b", "", "c", "x=y"), DataProcessing.getQueryMap("a=&b&c=x=y"));
    }

    @Test
    void formatsTextAndTemperatures() {
        // padString pads to a multiple of 16: 5 characters grow to 16, and exactly 16 grow to 32,
        // a whole extra block.
        assertEquals(16, DataProcessing.padString("hello").length());
        assertEquals(32, DataProcessing.padString("0123456789ABCDEF").length());
        // The ellipsis is added only when the text is longer than the limit.
        assertEquals("abc...", DataProcessing.truncate("abcdef", 3, true));
        assertEquals("abc", DataProcessing.truncate("abc", 3, true));
        assertNull(DataProcessing.truncate(null, 3, false));
        assertEquals("AA:BB:CC", DataProcessing.insertSeparator("AABBCC", ":", 2, false));
        // true also adds the separator after the last group.
        assertEquals("AA:BB:CC:", DataProcessing.insertSeparator("AABBCC", ":", 2, true));
        assertEquals("ABC-DEF-G", DataProcessing.insertStringPeriodically("ABCDEFG", "-", 3));
        // Only ASCII letters and digits are kept; é is dropped along with the punctuation and the
        // space.
        assertEquals("abc123", DataProcessing.AlphaDigitOnly("a-b c_1é23"));

        assertEquals(212f, DataProcessing.celsiusToFahrenheit(100f), 0.001f);
        assertEquals(100f, DataProcessing.fahrenheitToCelsius(212f), 0.001f);
        assertEquals(3.1f, DataProcessing.roundOneDecimal(3.14f));
        // Halves round upward, so -2.25 gives -2.2 rather than -2.3.
        assertEquals(-2.2f, DataProcessing.roundOneDecimal(-2.25f));
    }
}
