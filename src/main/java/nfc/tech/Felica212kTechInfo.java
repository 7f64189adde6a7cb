/*
 * Keeps the key, name and two-byte code for one card tech; only the key and name reach the
 * tech-info map.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class Felica212kTechInfo {

    // Common Tech
    public static final String techKey  = "kTechFelica212k";
    public static final String techName = "Sony Felica 212k";

    public static final byte[] techCode = {(byte)0xF0,(byte)0x11};

    /**
     * Puts two keys into the given map in place and returns that same map, so calls can be
     * chained.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechName",   techName);
        return techInfo;
    }

}
