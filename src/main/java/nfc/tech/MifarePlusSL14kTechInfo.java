/*
 * Constant identity of one card tech; fillTechInfo writes its key and name into a caller's map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifarePlusSL14kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifarePlusSL14k";
    public static final String techName = "NXP Mifare Plus SL1 4k";
    public static final byte[] techCode = {(byte)0x00,(byte)0x37};

    /**
     * Returns the argument itself after two put calls, overwriting any previous tech key and name.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
