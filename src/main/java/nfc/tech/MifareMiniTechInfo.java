/*
 * Key, name and two-byte code constants for one card tech, with a fillTechInfo that stores the key
 * and name.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class MifareMiniTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifareMini";
    public static final String techName = "NXP Mifare Mini";

    public static final byte[] techCode = {(byte)0x00,(byte)0x26};

    /**
     * Mutates and returns the map it is given; keys it does not set are left alone.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
