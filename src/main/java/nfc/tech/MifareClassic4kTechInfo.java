/*
 * Layout constants for a 4096-byte card, written by fillTechInfo under the same eleven kCardTech*
 * keys as the 1k class; uidTestVectors is the 1k class's list object itself.
 */
package nfc.tech;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifareClassic4kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifareClassic4k";
    public static final String techType = "ISO 14443-3A";
    public static final String techName = "NXP Mifare Classic 4k";
    public static final String techSize = "4 kBytes : 32 sectors of 4 blocks and 8 sectors of 16 blocks (16 bytes per block)";

    // Card Control
    public static final int blockSize = 16;
    public static final int ndefOffset = 36;
    /**
     * Stored as -1; read unsigned (& 0xFF) it is 255, the last entry of reservedAddresses, while
     * the map receives Byte -1.
     */
    public static final byte lastAddress = -1;
    public static final byte firstUserMemory = 1;
    /**
     * Same -1, which is 255 unsigned, as lastAddress.
     */
    public static final byte lastUserMemory = -1;
    public static final byte sectorBlockCount = 4;
    public static final int totalMemorySize = 4096;

    public static final byte[] atqaBytes = {(byte)0x00,(byte)0x02};
    public static final List<byte[]> uidTestVectors = MifareClassic1kTechInfo.uidTestVectors;


    /**
     * Block 0, then 4*s+3 for the 32 four-block sectors (3..127), then the last block of each
     * 16-block sector, 128+16*k+15 for k = 0..7 (143..255), for 41 entries.
     */
    public static final int[] reservedAddresses = {0,3,7,11,15,19,23,27,31,35,39,43,47,51,55,59,63,67,71,75,79,83,87,91,95,99,103,107,111,115,119,123,127,143,159,175,191,207,223,239,255};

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
