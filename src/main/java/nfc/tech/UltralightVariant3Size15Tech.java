/*
 * A tag of the Ultralight family with the same 45-page layout as UltralightEv1Size15Tech, under
 * its own key and name.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class UltralightVariant3Size15Tech {

    // Common Tech
    public static final String techKey  = "kTechUltralightVariant3Size15";
    public static final String techType = UltralightEv1Size15Tech.techType;
    public static final String techName = "NXP Mifare Ultralight variant 3 (45 pages)";

    // Card Control
    public static final int blockSize   = UltralightEv1Size15Tech.blockSize;
    public static final int ndefOffset  = UltralightEv1Size15Tech.ndefOffset;
    public static final int lastAddress = UltralightEv1Size15Tech.lastAddress;

    public static final int firstUserMemory = UltralightEv1Size15Tech.firstUserMemory;
    public static final int lastUserMemory = UltralightEv1Size15Tech.lastUserMemory;

    public static final int[] reservedAddresses = UltralightEv1Size15Tech.reservedAddresses;

    /**
     * Writes UltralightEv1Size15Tech's layout, then this class's key and name over it.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        UltralightEv1Size15Tech.fillTechInfo(techInfo);
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
