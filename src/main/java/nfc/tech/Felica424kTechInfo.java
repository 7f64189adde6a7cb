/*
 * Constant identity of one card tech, copied into a caller's tech-info map by fillTechInfo.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class Felica424kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechFelica424k";
    public static final String techName = "Sony Felica 424k";

    public static final byte[] techCode = {(byte)0xF0,(byte)0x12};

    /**
     * Sets kCardTech and kCardTechName, replacing earlier values; techCode is never written to the
     * map.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
