/*
 * Reads and builds text records whose payload opens with a three-byte header: a leading byte
 * followed by a two-byte language code, then the text.
 */
package ndef.types;

import app.commons.DataProcessing;
import ndef.NdefConstants;
import ndef.NdefRecord;

import org.jetbrains.annotations.NotNull;

public class NDEFText {

    public static final byte[] RTD_TYPE_TEXT = new byte[] { 'T' };
    private static final int HEADER_LENGTH = 3;

    private byte[] payload;

    public NDEFText(byte[] data) {
        this.payload = data;
    }

    public String getText() {
        // Payloads of three bytes or fewer give null, so at least one text byte is needed.
        if (payload != null && payload.length > HEADER_LENGTH) {

            byte[] data = payload;
            // The header is stripped only when the first byte is 0x02; otherwise the whole
            // payload, header included, is decoded.
            if (isUtf16Encoded()) {
                data = DataProcessing.subBytes(payload, HEADER_LENGTH, payload.length - HEADER_LENGTH);
            }
            return new String(data, NdefConstants.DEFAULT_CHARSET);
        }
        return null;
    }

    public boolean isUtf16Encoded() {
        if (payload != null && payload.length > HEADER_LENGTH) {
            return payload[0] == 0x02;
        }
        return false;
    }

    public String getLanguageCode() {
        if (payload != null && payload.length > HEADER_LENGTH) {

            byte[] data = payload;
            if (isUtf16Encoded()) {
                // Takes the two bytes after the leading byte, giving "en" for payloads built by
                // getRecord.
                data = DataProcessing.subBytes(payload, 1, 2);
            }
            return new String(data, NdefConstants.DEFAULT_CHARSET);

        }
        return null;
    }

    @NotNull
    public static NdefRecord getRecord(@NotNull String text) {

        // Writes 0x02 first, so isUtf16Encoded reports true for these records; the text itself is
        // encoded with the platform default charset.
        byte[] encodingAndLang = {(byte)0x02, 'e', 'n'};
        byte[] payload = DataProcessing.concatBytes(encodingAndLang, text.getBytes());

        return new NdefRecord((byte) 1, false, RTD_TYPE_TEXT, new byte[0], payload);
    }
}
