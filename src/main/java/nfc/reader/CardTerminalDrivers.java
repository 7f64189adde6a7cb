/*
 * Keeps one CardTerminal in an eagerly created singleton, so every caller of getInstance shares
 * the same stored terminal.
 */
package nfc.reader;

import javax.smartcardio.CardTerminal;

/**
 * Process-wide holder of the terminal selected in SmartCardReader.
 */
public class CardTerminalDrivers {

    private static final CardTerminalDrivers instance = new CardTerminalDrivers();

    private CardTerminal terminal;

    public static CardTerminalDrivers getInstance() {
        return instance;
    }

    public void setTerminal(CardTerminal terminal) {
        this.terminal = terminal;
    }
}
