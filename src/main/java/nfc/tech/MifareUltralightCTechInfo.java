/*
 * Layout constants for a 48-page tag, a fillTechInfo that writes them into the shared map, and
 * accessCondition. accessCondition extends the 16-page lock logic with dynamic lock bytes 160 and
 * 161, then lets bytes 168 and 172 of the dump rewrite the code for pages 3..43.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifareUltralightCTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifareUltralightC";
    public static final String techType = "ISO 14443-3A";
    public static final String techName = "NXP Mifare Ultralight C";
    public static final String techSize = "192 bytes : 48 pages (4 bytes each)";

    // Card Control
    public static final int blockSize   = 4;
    public static final byte firstUserMemory = 4;
    public static final byte lastUserMemory = 39;

    public static final byte lastAddress = 47;

    public static final byte ndefBlockCount = 18;
    public static final byte[] ndefOffset = {(byte)0x00,(byte)0x3A};

    public static final int totalMemorySize     = 2;
    /**
     * Written as kCardTechTotalMemoryBytesLength; 176 bytes is 44 pages of 4, indices 0..175,
     * which covers bytes 160, 161, 168 and 172 that accessCondition reads.
     */
    public static final int totalMemoryBytes    = 176;

    public static final byte[] uidPrefixBytes = {(byte)0xE1,(byte)0x10,(byte)0x12,(byte)0x00};


    public static final int[] reservedAddresses = {0,1,2,3,40,41,42,43};

    /**
     * Writes eleven keys; kCardTechNDEFOffset gets the literal int 2, not the ndefOffset array.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechType",   techType);
        techInfo.put("kCardTechName",   techName);
        techInfo.put("kCardTechSize",   techSize);

        techInfo.put("kCardTechBlockSize",  blockSize);
        techInfo.put("kCardTechLastAddress",    lastAddress);
        techInfo.put("kCardTechTotalMemoryBytesLength", totalMemoryBytes);
        techInfo.put("kCardTechNDEFOffset", 2);


        techInfo.put("kCardTechFirstUserMemory",    firstUserMemory);
        techInfo.put("kCardTechLastUserMemory",     lastUserMemory);
        techInfo.put("kCardTechReservedAddress",    reservedAddresses);
        return techInfo;
    }

    /**
     * Any exception is swallowed silently, and the code set before it is returned. For example,
     * sector 1 on a dump shorter than 169 bytes still returns 1, since byte 168 is read after the
     * first pass. Sectors 44 and up get no first-pass code and no remap, so they return 0.
     */
    @Contract(pure = true)
    public static int accessCondition(byte[] mTagMemory, int sector) {
        int rw = 0;
        try {
            if (sector < 2) {
                rw = 1;
            } else if (sector < 3) {
                // block lock bits in memory byte 10
                int okb = (mTagMemory[10] & 0xFF) & 0x07;
                if (okb == 0) {
                    rw = 3;
                } else if (okb == 7) {
                    rw = 1;
                } else {
                    rw = 2;
                }
            } else if (sector < 16) {
                // static lock bytes (memory bytes 10 and 11)
                int l0l1 = ((mTagMemory[11] & 0xFF) << 8) | (mTagMemory[10] & 0xFF);
                int cond = (l0l1 >> sector);
                if ((cond & 1) == 1) {
                    rw = 1;
                } else {
                    rw = 3;
                }
            } else if (sector < 40) {
                // dynamic lock bytes (memory bytes 160 and 161), one bit per two pages
                int l32l33 = ((mTagMemory[161] & 0xFF) << 8) | (mTagMemory[160] & 0xFF);
                int cond = (l32l33 >> ((sector-16)/2));
                if ((cond & 1) == 1) {
                    rw = 1;
                } else {
                    rw = 3;
                }
            } else if (sector < 41) {
                // Sector 40: both bytes 0xFF gives 1, both 0x00 gives 3, and anything else gives
                // 2.
                if ((mTagMemory[160] == (byte)0xff) && (mTagMemory[161] == (byte)0xff)) {
                    rw = 1;
                } else if ((mTagMemory[160] == (byte)0x00) && (mTagMemory[161] == (byte)0x00)) {
                    rw = 3;
                } else {
                    rw = 2;
                }
            } else if (sector < 42) {
                // Sector 41 uses bit 0 of byte 161 only; sectors 42 and 43 always give 3.
                if ((mTagMemory[161] & 1) == 1) {
                    rw = 1;
                } else {
                    rw = 3;
                }
            } else if (sector < 44) {
                rw = 3;
            }
            // Byte 168 equal to 0x30 keeps the first-pass code; otherwise byte 172 remaps sectors
            // 3..43.
            if (mTagMemory[168] == (byte)0x30) {
                // access condition left as is
            } else if ((sector > 2) && (sector < 44)) {
                // Byte 172 zero: 1 becomes 7, and 2 or 3 become 6; nonzero: 1 stays, and the
                // others become 5. For example, sector 10 with its lock bit clear is 3, then 6.
                if (mTagMemory[172] == (byte)0x00) {
                    if (rw == 1) {
                        rw = 7;
                    } else {
                        rw = 6;
                    }
                } else if (rw != 1) {
                    rw = 5;
                }
            }
        } catch (Exception e) {}

        return rw;
    }

}
