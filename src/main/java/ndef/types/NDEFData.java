/*
 * Wraps a raw payload and builds a record whose type and payload are the bytes of the given
 * strings, encoded in the platform default charset.
 */
package ndef.types;

import ndef.NdefRecord;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class NDEFData {
    private byte[] payload;

    public NDEFData(byte[] data) {
        this.payload = data;
    }

    @NotNull
    @Contract("_, _ -> new")
    public static NdefRecord getRecord(@NotNull String type, @NotNull String data) {
        return new NdefRecord((byte) 2, false, type.getBytes(), new byte[0], data.getBytes());
    }
}
