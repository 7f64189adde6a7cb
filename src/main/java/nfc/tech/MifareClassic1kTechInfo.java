/*
 * Describes a 1024-byte card layout as constants, and fillTechInfo copies the names, sizes and
 * address bounds into a caller's tech-info map under kCardTech* keys. atqaBytes, sectorBlockCount
 * and uidTestVectors are public constants that fillTechInfo does not write.
 */
package nfc.tech;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifareClassic1kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifareClassic1k";
    public static final String techType = "ISO 14443-3A";
    public static final String techName = "NXP Mifare Classic 1k";
    public static final String techSize = "1 kBytes : 16 sectors of 4 blocks (16 bytes per block)";

    // Card Control
    public static final int blockSize = 16;
    public static final int ndefOffset = 36;
    /**
     * 64 blocks of 16 bytes make totalMemorySize 1024, so addresses run 0 to 63.
     */
    public static final byte lastAddress = 63;
    public static final byte firstUserMemory = 1;
    public static final byte lastUserMemory = 63;
    public static final byte sectorBlockCount = 4;
    public static final int totalMemorySize = 1024;

    public static final byte[] atqaBytes = {(byte)0x00,(byte)0x01};
    /**
     * Nine fixed 6-byte entries; the 4k class reuses this same list object, and Arrays.asList
     * makes it fixed-size.
     */
    public static final List<byte[]> uidTestVectors = Arrays.asList(
            new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF},
            new byte[]{(byte) 0xD3, (byte) 0xF7, (byte) 0xD3, (byte) 0xF7, (byte) 0xD3, (byte) 0xF7},
            new byte[]{(byte) 0x00, (byte) 0x11, (byte) 0x22, (byte) 0x33, (byte) 0x44, (byte) 0x55},
            new byte[]{(byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05},
            new byte[]{(byte) 0xA0, (byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4, (byte) 0xA5},
            new byte[]{(byte) 0xB0, (byte) 0xB1, (byte) 0xB2, (byte) 0xB3, (byte) 0xB4, (byte) 0xB5},
            new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA},
            new byte[]{(byte) 0xBB, (byte) 0xBB, (byte) 0xBB, (byte) 0xBB, (byte) 0xBB, (byte) 0xBB},
            new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF}
    );


    /**
     * Block 0 plus the last block of each 4-block sector, 4*s+3 for s = 0..15, giving 17 entries;
     * fillTechInfo puts this same array into the map, not a copy.
     */
    public static final int[] reservedAddresses = {0,3,7,11,15,19,23,27,31,35,39,43,47,51,55,59,63};

    /**
     * Writes eleven keys; byte constants go in boxed as Byte and int ones as Integer, so readers
     * must cast to the matching wrapper type.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechType",   techType);
        techInfo.put("kCardTechName",   techName);
        techInfo.put("kCardTechSize",   techSize);

        techInfo.put("kCardTechBlockSize",  blockSize);
        techInfo.put("kCardTechLastAddress",    lastAddress);
        techInfo.put("kCardTechTotalMemoryBytesLength", totalMemorySize);
        techInfo.put("kCardTechNDEFOffset", ndefOffset);

        techInfo.put("kCardTechFirstUserMemory",    firstUserMemory);
        techInfo.put("kCardTechLastUserMemory",     lastUserMemory);
        techInfo.put("kCardTechReservedAddress",    reservedAddresses);
        return techInfo;
    }

}
