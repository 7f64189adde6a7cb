/*
 * Drives SmartCardReader and NFCCard against the javax.smartcardio provider in stubs. That
 * provider lists one terminal and builds its tag, at connect time, from the hex dump named by the
 * stubs.reader.dump property. With the property unset no card is present, so each test names a
 * dump before connecting. removeCard clears the property after every test, so results do not
 * depend on run order.
 */
package nfc.reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The reader and the card through the stand-in reader in stubs/. */
class SmartCardReaderTest {

    static final String DUMP = "stubs.reader.dump";

    @AfterEach
    void removeCard() {
        System.clearProperty(DUMP);
    }

    @Test
    void readerListsSelectsAndConnects() {
        SmartCardReader reader = SmartCardReader.getInstance();
        assertEquals(SmartCardReader.ReaderStatus.OK, reader.getStatus());
        assertEquals(1, reader.getTerminals().size());
        // The provider lists exactly one terminal, so only index 0 can be selected.
        assertFalse(reader.selectTerminal(1));
        assertTrue(reader.selectTerminal(0));
        assertEquals("uTrust 3700 F", reader.getTerminalName());
        assertTrue(reader.isUtrustReader());

        assertFalse(reader.isCardPresent());
        // Without a dump, the provider's connect throws CardException, and connectCard is expected
        // to return null.
        assertNull(reader.connectCard());

        System.setProperty(DUMP, "stubs/dumps/ultralight-16-pages.hex");
        reader.reinitialize();
        assertEquals(SmartCardReader.ReaderStatus.OK, reader.getStatus());
        assertTrue(reader.isCardPresent());
        assertNotNull(reader.connectCard());
        reader.disconnectCard();
    }

    @Test
    void cardWritesAndReadsPages() throws Exception {
        SmartCardReader reader = SmartCardReader.getInstance();
        reader.selectTerminal(0);
        System.setProperty(DUMP, "stubs/dumps/ultralight-16-pages.hex");
        NFCCard card = reader.connectCard();

        byte[] data = {1, 2, 3, 4};
        assertNotNull(card.transceive(APDUHelper.writePage((byte) 6, data).getBytes()));
        // The tag keeps written pages until the next connect, so the four written bytes come back.
        // Page 0x10 lies past this dump's pages and gets a not-found status, which readPage turns
        // into null.
        assertArrayEquals(data, card.readPage((byte) 6));
        assertNull(card.readPage((byte) 0x10));
        // The tag answers only the version, read and update commands, so this command gets an
        // error status and transceive is expected to return null.
        assertNull(card.transceive(APDUHelper.buildUidCommand().getBytes()));
        reader.disconnectCard();
    }
}
