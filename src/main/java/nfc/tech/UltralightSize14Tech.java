/*
 * A tag of the Ultralight family with the same 41-page layout as UltralightEv1Size14Tech, under
 * its own key and name.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class UltralightSize14Tech {

    // Common Tech
    public static final String techKey  = "kTechUltralightSize14";
    public static final String techType = UltralightEv1Size14Tech.techType;
    public static final String techName = "NXP Mifare Ultralight (41 pages)";

    // Card Control
    public static final int blockSize   = UltralightEv1Size14Tech.blockSize;
    public static final int ndefOffset  = UltralightEv1Size14Tech.ndefOffset;
    public static final int lastAddress = UltralightEv1Size14Tech.lastAddress;

    public static final int firstUserMemory = UltralightEv1Size14Tech.firstUserMemory;
    public static final int lastUserMemory = UltralightEv1Size14Tech.lastUserMemory;

    public static final int[] reservedAddresses = UltralightEv1Size14Tech.reservedAddresses;

    /**
     * Writes UltralightEv1Size14Tech's layout, then this class's key and name over it.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        UltralightEv1Size14Tech.fillTechInfo(techInfo);
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
