/*
 * Layout of a 20-page tag of the Ultralight family, chosen by
 * MifareUltralightTechInfo.detectUltralightTech, and a fillTechInfo that writes it into the
 * shared tech-info map under the same keys as MifareUltralightTechInfo.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class UltralightEv1Size11Tech {

    // Common Tech
    public static final String techKey  = "kTechUltralightEv1Size11";
    public static final String techType = "ISO 14443-3A";
    public static final String techName = "NXP Mifare Ultralight EV1 (20 pages)";

    // Card Control
    public static final int blockSize   = 4;
    public static final int ndefOffset  = 2;
    /**
     * 20 pages of blockSize 4 bytes; pages 0..3 are reserved, so user memory is pages 4..15.
     */
    public static final int lastAddress = 0x13;

    public static final int firstUserMemory = 4;
    public static final int lastUserMemory = 15;

    public static final int[] reservedAddresses = {0,1,2,3};

    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechType",   techType);
        techInfo.put("kCardTechName",   techName);

        techInfo.put("kCardTechBlockSize",  blockSize);
        techInfo.put("kCardTechNDEFOffset", ndefOffset);
        techInfo.put("kCardTechLastAddress",    lastAddress);

        techInfo.put("kCardTechFirstUserMemory",    firstUserMemory);
        techInfo.put("kCardTechLastUserMemory",     lastUserMemory);

        techInfo.put("kCardTechReservedAddress",    reservedAddresses);

        return techInfo;
    }

}
