/*
 * A tag of the Ultralight family with the same 20-page layout as UltralightEv1Size11Tech, under
 * its own key and name.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class UltralightSize11Tech {

    // Common Tech
    public static final String techKey  = "kTechUltralightSize11";
    public static final String techType = UltralightEv1Size11Tech.techType;
    public static final String techName = "NXP Mifare Ultralight (20 pages)";

    // Card Control
    public static final int blockSize   = UltralightEv1Size11Tech.blockSize;
    public static final int ndefOffset  = UltralightEv1Size11Tech.ndefOffset;
    public static final int lastAddress = UltralightEv1Size11Tech.lastAddress;

    public static final int firstUserMemory = UltralightEv1Size11Tech.firstUserMemory;
    public static final int lastUserMemory = UltralightEv1Size11Tech.lastUserMemory;

    public static final int[] reservedAddresses = UltralightEv1Size11Tech.reservedAddresses;

    /**
     * Writes UltralightEv1Size11Tech's layout, then this class's key and name over it.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        UltralightEv1Size11Tech.fillTechInfo(techInfo);
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
