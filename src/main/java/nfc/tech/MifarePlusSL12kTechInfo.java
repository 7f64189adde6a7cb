/*
 * Gives one card tech its key, display name and code, and lets fillTechInfo stamp the key and name
 * into a tech-info map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifarePlusSL12kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifarePlusSL12k";
    public static final String techName = "NXP Mifare Plus SL1 2k";
    public static final byte[] techCode = {(byte)0x00,(byte)0x36};

    /**
     * Same contract as the other two-key classes: the map is changed in place and returned.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
