/*
 * Checks the tech descriptors and the Ultralight access-condition rules. The first test reaches
 * each descriptor class by reflection and compares the keys its static fillTechInfo writes into an
 * empty map against a table. The other tests feed memory dumps to accessCondition and check the
 * code it returns for each page. Bytes are set step by step in one shared array, so each assertion
 * depends on the writes above it.
 */
package nfc.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class TechInfoTest {

    @SuppressWarnings("unchecked")
    @Test
    void eachTechWritesItsKeyNameAndLayout() throws Exception {
        // Class, tech key, and for the memory layouts: last address, first and last user page.
        Object[][] techs = {
                {FelicaTechInfo.class, "kTechFelica"}, {Felica212kTechInfo.class, "kTechFelica212k"},
                {Felica424kTechInfo.class, "kTechFelica424k"}, {MifareMiniTechInfo.class, "kTechMifareMini"},
                {MifarePlusSL12kTechInfo.class, "kTechMifarePlusSL12k"}, {MifarePlusSL14kTechInfo.class, "kTechMifarePlusSL14k"},
                {MifarePlusSL22kTechInfo.class, "kTechMifarePlusSL22k"}, {MifarePlusSL24kTechInfo.class, "kTechMifarePlusSL24k"},
                {MifareClassic1kTechInfo.class, "kTechMifareClassic1k", 63, 1, 63},
                {MifareClassic4kTechInfo.class, "kTechMifareClassic4k", -1, 1, -1},
                {MifareUltralightTechInfo.class, "kTechMifareUltralight", 15, 4, 15},
                {MifareUltralightCTechInfo.class, "kTechMifareUltralightC", 47, 4, 39},
                {UltralightEv1Size11Tech.class, "kTechUltralightEv1Size11", 0x13, 4, 15},
                {UltralightSize11Tech.class, "kTechUltralightSize11", 0x13, 4, 15},
                {UltralightVariant2Size11Tech.class, "kTechUltralightVariant2Size11", 0x13, 4, 15},
                {UltralightEv1Size14Tech.class, "kTechUltralightEv1Size14", 0x28, 4, 35},
                {UltralightSize14Tech.class, "kTechUltralightSize14", 0x28, 4, 35},
                {UltralightEv1Size15Tech.class, "kTechUltralightEv1Size15", 0x2C, 4, 39},
                {UltralightVariant3Size15Tech.class, "kTechUltralightVariant3Size15", 0x2C, 4, 39},
                {UltralightEv1Size17Tech.class, "kTechUltralightEv1Size17", 0x86, 4, 129},
                {UltralightEv1Size19Tech.class, "kTechUltralightEv1Size19", 0xE6, 4, 225},
        };
        // Each class needs a public static fillTechInfo(HashMap) and a public static techName
        // field, or getMethod/getField throws. invoke takes null as its receiver because the
        // method is static.
        for (Object[] tech : techs) {
            Class<?> type = (Class<?>) tech[0];
            HashMap<String, Object> info = (HashMap<String, Object>) type.getMethod("fillTechInfo", HashMap.class)
                    .invoke(null, new HashMap<String, Object>());
            assertEquals(tech[1], info.get("kCardTech"), type.getSimpleName());
            assertEquals(type.getField("techName").get(null), info.get("kCardTechName"), type.getSimpleName());
            // Only five-entry rows describe a memory layout. The FeliCa and Mifare Plus rows check
            // just the key and the name.
            if (tech.length > 2) {
                // Reading the value through Number makes the check pass whatever numeric type the
                // descriptor stores.
                assertEquals(tech[2], ((Number) info.get("kCardTechLastAddress")).intValue(), type.getSimpleName());
                assertEquals(tech[3], ((Number) info.get("kCardTechFirstUserMemory")).intValue(), type.getSimpleName());
                assertEquals(tech[4], ((Number) info.get("kCardTechLastUserMemory")).intValue(), type.getSimpleName());
                assertEquals("ISO 14443-3A", info.get("kCardTechType"), type.getSimpleName());
            }
        }
    }

    @Test
    void ultralightAccessConditions() {
        byte[] memory = new byte[64];
        // A null dump is expected to give 1 for the page asked. An all-zero 64-byte dump gives 3
        // for page 2.
        assertEquals(1, MifareUltralightTechInfo.accessCondition(null, 1));
        assertEquals(3, MifareUltralightTechInfo.accessCondition(memory, 2));
        // Byte 10 alone changes page 2: 0x07 gives 1 and 0x09 gives 2. With 0x09, page 3 gives 1
        // and page 4 stays at 3.
        memory[10] = 0x07;
        assertEquals(1, MifareUltralightTechInfo.accessCondition(memory, 2));
        memory[10] = 0x09;
        assertEquals(2, MifareUltralightTechInfo.accessCondition(memory, 2));
        assertEquals(1, MifareUltralightTechInfo.accessCondition(memory, 3));
        assertEquals(3, MifareUltralightTechInfo.accessCondition(memory, 4));
        // Byte 11 at 0x01 gives page 8 the code 1. Page 16, past the last address 15 in the table,
        // gives 0, and so does page 5 of an 8-byte dump.
        memory[11] = 0x01;
        assertEquals(1, MifareUltralightTechInfo.accessCondition(memory, 8));
        assertEquals(0, MifareUltralightTechInfo.accessCondition(memory, 16));
        assertEquals(0, MifareUltralightTechInfo.accessCondition(new byte[8], 5));
    }

    @Test
    void ultralightCAccessConditions() {
        byte[] memory = new byte[176];
        // With byte 168 at 0x30 and byte 10 at 0x08, pages 0 and 3 give 1 and page 4 gives 3.
        memory[168] = 0x30;
        memory[10] = 0x08;
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 0));
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 3));
        assertEquals(3, MifareUltralightCTechInfo.accessCondition(memory, 4));
        // Byte 160 at 0x02 gives 3 for page 17, 1 for pages 18 and 19, 2 for page 40 and 3 for
        // page 41.
        memory[160] = 0x02;
        assertEquals(3, MifareUltralightCTechInfo.accessCondition(memory, 17));
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 18));
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 19));
        assertEquals(2, MifareUltralightCTechInfo.accessCondition(memory, 40));
        assertEquals(3, MifareUltralightCTechInfo.accessCondition(memory, 41));
        // With bytes 160 and 161 at 0xFF, pages 40 and 41 give 1, page 42 keeps 3 and page 44
        // gives 0.
        memory[160] = (byte) 0xFF;
        memory[161] = (byte) 0xFF;
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 40));
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 41));
        assertEquals(3, MifareUltralightCTechInfo.accessCondition(memory, 42));
        assertEquals(0, MifareUltralightCTechInfo.accessCondition(memory, 44));

        // Byte 168 other than 0x30: byte 172 remaps pages 3..43.
        memory[168] = 0;
        // Pages 3 and 4 now give 7 and 6, while page 2, outside 3..43, keeps 3. Byte 172 at 1 then
        // turns pages 3 and 4 into 1 and 5.
        assertEquals(7, MifareUltralightCTechInfo.accessCondition(memory, 3));
        assertEquals(6, MifareUltralightCTechInfo.accessCondition(memory, 4));
        assertEquals(3, MifareUltralightCTechInfo.accessCondition(memory, 2));
        memory[172] = 1;
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(memory, 3));
        assertEquals(5, MifareUltralightCTechInfo.accessCondition(memory, 4));

        // A dump too short keeps the code set before the failing read.
        byte[] shortDump = new byte[16];
        shortDump[10] = 0x08;
        // Page 3 still gets 1 from byte 10, as in the full dump, while page 20 gives 0.
        assertEquals(1, MifareUltralightCTechInfo.accessCondition(shortDump, 3));
        assertEquals(0, MifareUltralightCTechInfo.accessCondition(shortDump, 20));
    }
}
