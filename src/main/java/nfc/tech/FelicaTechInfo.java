/*
 * Holds the key, display name and two-byte code of one card tech for the shared tech-info map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class FelicaTechInfo {

    // Common Tech
    public static final String techKey  = "kTechFelica";
    public static final String techName = "Sony Felica";

    public static final byte[] techCode = {(byte)0x00,(byte)0x3B};

    /**
     * Overwrites only kCardTech and kCardTechName and returns the same map, so any other keys
     * already in it stay.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
