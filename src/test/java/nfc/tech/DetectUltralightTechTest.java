/*
 * Runs Ultralight-family detection on tags loaded from hex dumps and checks which tech it records
 * for each one. detect names the dump, connects, and disconnects in finally even if detection
 * throws. The dump property is cleared once, after all tests.
 */
package nfc.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import nfc.reader.NFCCard;
import nfc.reader.SmartCardReader;

/** Ultralight-family detection on the stand-in reader's dumps. */
class DetectUltralightTechTest {

    @AfterAll
    static void removeCard() {
        System.clearProperty("stubs.reader.dump");
    }

    static HashMap<String, Object> detect(String dump) {
        System.setProperty("stubs.reader.dump", "stubs/dumps/" + dump);
        SmartCardReader reader = SmartCardReader.getInstance();
        reader.selectTerminal(0);
        NFCCard card = reader.connectCard();
        try {
            return MifareUltralightTechInfo.detectUltralightTech(card, new HashMap<>());
        } finally {
            reader.disconnectCard();
        }
    }

    @Test
    void detectsFromTheVersionReplyOrThePages() {
        HashMap<String, Object> ev1 = detect("ultralight-ev1-45-pages.hex");
        // The whole map must equal what fillTechInfo writes into an empty map, so detection adds
        // no other keys for this dump.
        assertEquals(UltralightEv1Size15Tech.fillTechInfo(new HashMap<>()), ev1);

        HashMap<String, Object> base = detect("ultralight-16-pages.hex");
        assertEquals(MifareUltralightTechInfo.techKey, base.get("kCardTech"));
        assertEquals(MifareUltralightTechInfo.lastAddress, base.get("kCardTechLastAddress"));

        HashMap<String, Object> ultralightC = detect("ultralight-c-44-pages.hex");
        assertEquals(MifareUltralightCTechInfo.techKey, ultralightC.get("kCardTech"));
    }

    @Test
    void noCardLeavesTheMapUntouched() {
        HashMap<String, Object> techInfo = new HashMap<>();
        techInfo.put("kept", 1);
        // A copy is passed so that techInfo stays the expected value. With a null card, the
        // returned map must still hold exactly the existing entry.
        assertEquals(techInfo, MifareUltralightTechInfo.detectUltralightTech(null, new HashMap<>(techInfo)));
    }
}
