/*
 * Builds records from caller-supplied type bytes, such as TYPE_PACKAGE, and a package name whose
 * bytes in the platform default charset become the payload.
 */
package ndef.types;

import ndef.NdefRecord;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class NDEFExternal {

    public static final byte[] TYPE_PACKAGE = new byte[]{'a', 'n', 'd', 'r', 'o', 'i', 'd', '.', 'c', 'o', 'm', ':', 'p', 'k', 'g'};

    private byte[] payload;

    public NDEFExternal(byte[] data) {
        this.payload = data;
    }

    @NotNull
    @Contract("_, _ -> new")
    public static NdefRecord getRecord(byte[] type, @NotNull String packageAndroid) {
        return new NdefRecord((byte) 4, false, type, new byte[0], packageAndroid.getBytes());
    }

}
