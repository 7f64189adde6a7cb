/*
 * Key, display name and two-byte code for one card tech, with fillTechInfo copying the key and
 * name into a tech-info map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifarePlusSL24kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifarePlusSL24k";
    public static final String techName = "NXP Mifare Plus SL2 4k";
    public static final byte[] techCode = {(byte)0x00,(byte)0x39};

    /**
     * Fills the given map in place and returns it; techCode stays out of the map.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
