/*
 * Builds the command APDUs sent to the reader: two five-byte commands with class byte 0xFF that
 * differ only in P2, and a nine-byte page write carrying four data bytes.
 */
package nfc.reader;

import javax.smartcardio.CommandAPDU;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class APDUHelper {

    @NotNull
    @Contract(value = " -> new", pure = true)
    public static CommandAPDU buildInfoCommand() {
        // A five-byte array parses as a case 2 APDU, where an Le byte of 0x00 asks for up to 256
        // response bytes.
        return new CommandAPDU(new byte[]{(byte)0xFF, (byte)0x00, (byte)0x52, (byte)0x00, (byte)0x00});
    }

    @NotNull
    @Contract(value = " -> new", pure = true)
    public static CommandAPDU buildUidCommand() {
        return new CommandAPDU(new byte[]{(byte)0xFF, (byte)0x00, (byte)0x52, (byte)0xFF, (byte)0x00});
    }

    @NotNull
    @Contract(value = "_, _, _, _, _ -> new", pure = true)
    public static CommandAPDU writePage(byte pageNumber, byte b1, byte b2, byte b3, byte b4) {
        return new CommandAPDU(new byte[]{(byte) 0xFF, (byte) 0xD6, (byte) 0x00, pageNumber, (byte) 0x04, b1, b2, b3, b4});
    }

    @NotNull
    @Contract(pure = true)
    public static CommandAPDU writePage(byte pageNumber, @NotNull byte[] data) {
        // Only the first four bytes are written; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return APDUHelper.writePage(pageNumber, data[0], data[1], data[2], data[3]);
    }

}
