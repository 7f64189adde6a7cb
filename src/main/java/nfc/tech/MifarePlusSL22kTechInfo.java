/*
 * Holds one card tech's key, name and code; only the key and name are ever written to the map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifarePlusSL22kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifarePlusSL22k";
    public static final String techName = "NXP Mifare Plus SL2 2k";
    public static final byte[] techCode = {(byte)0x00,(byte)0x38};

    /**
     * Two puts on the caller's map, which is then returned; no other keys are touched.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
