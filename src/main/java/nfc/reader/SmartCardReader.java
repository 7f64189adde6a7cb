/*
 * Keeps one shared reader object that points smartcardio at a PC/SC library, lists card terminals,
 * and tracks the chosen terminal and connected card. getInstance runs init once. Callers then pick
 * a terminal with selectTerminal, open the card with connectCard, and release it with
 * disconnectCard. CardException failures are logged and surface as null, false or the status
 * value.
 */
package nfc.reader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import app.commons.ErrorLogger;

public class SmartCardReader {

    public enum ReaderStatus {
        OK,
        ERROR_LIB,
        ERROR_FACTORY,
        ERROR_TERMINAL
    }

    private TerminalFactory factory = null;
    private static SmartCardReader instance;

    private List<CardTerminal> terminals = null;
    private CardTerminal terminal = null;
    private Card card = null;
    private ReaderStatus status;

    private static final String[] LIBRARY_PATHS = {
            "/lib/x86_64-linux-gnu/libpcsclite.so.1",
            "/lib/i386-linux-gnu/libpcsclite.so.1",
            "/usr/lib/x86_64-linux-gnu/libpcsclite.so.1",
            "/usr/lib/i386-linux-gnu/libpcsclite.so.1",
            "/usr/lib/arm-linux-gnueabihf/libpcsclite.so.1"
    };

    private SmartCardReader() {
        instance = this;
    }

    public static synchronized SmartCardReader getInstance() {
        if (instance == null) {
            instance = new SmartCardReader();
            instance.init();
        }
        return instance;
    }

    public void reinitialize() {
        init();
    }

    public List<CardTerminal> getTerminals() {
        return terminals;
    }

    public ReaderStatus getStatus() {
        return status;
    }

    public CardTerminal getTerminal() {
        return terminal;
    }

    public boolean selectTerminal(int position) {
        boolean isConnected = false;
        // position must not be negative, or List.get throws; an index past the end returns false.
        // True only means a terminal was chosen and handed to CardTerminalDrivers, not that a card
        // is connected.
        if (terminals != null && !terminals.isEmpty() && position < terminals.size()) {
            terminal = terminals.get(position);
            CardTerminalDrivers.getInstance().setTerminal(terminal);
            isConnected = true;
        }
        return isConnected;
    }

    public boolean isCardPresent() {
        if (terminal != null) {
            try {
                return terminal.isCardPresent();
            } catch (CardException e) {
                ErrorLogger.log(e);
                return false;
            }
        }
        return false;
    }

    public void disconnectCard() {
        if (card != null) {
            try {
                // Passing false ends the session without resetting the card; the card field is not
                // cleared.
                card.disconnect(false);
            } catch (CardException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public NFCCard connectCard() {
        NFCCard mNFCCard = null;
        if (status == ReaderStatus.OK) {
            try {
                // The "*" protocol accepts whichever protocol is available, and the card is kept
                // for disconnectCard. An absent card or a CardException leaves the result null.
                if (terminal != null && terminal.isCardPresent()) {
                    card = terminal.connect("*");
                    if (card != null) {
                        mNFCCard = new NFCCard(card);
                    }
                }
            } catch (CardException e) {
                ErrorLogger.log(e);
            }
        }
        return mNFCCard;
    }

    public String getTerminalName() {
        String name = null;
        if (terminal != null) {
            name = terminal.getName();
            if (name != null && !name.isEmpty()) {
                Pattern pattern = Pattern.compile("\\[(.*?)\\]");
                Matcher matcher = pattern.matcher(name);
                // Each match overwrites the last, so "Reader [Model A] 00 [Slot 1]" gives "Slot
                // 1"; a name without brackets is returned whole.
                while (matcher.find()) {
                    name = matcher.group(1);
                }
            }
        }
        return name;
    }

    public boolean isUtrustReader() {
        String terminalName = getTerminalName();
        return (terminalName != null &&
                terminalName.toLowerCase().contains("utrust 37"));
    }

    private void init() {
        // Reset on every call, so reinitialize clears an earlier error unless a step below fails
        // again.
        status = ReaderStatus.OK;

        // Point smartcardio at the first pcsclite library found
        loadNativeLibrary();

        // The library property is set first so the default provider can see it when the factory is
        // obtained.
        factory = TerminalFactory.getDefault();

        if (factory == null) {
            status = ReaderStatus.ERROR_FACTORY;
        } else {
            try {
                terminals = factory.terminals().list();
            } catch (CardException e) {
                // terminals keeps whatever an earlier call left, possibly null.
                ErrorLogger.log(e);
                status = ReaderStatus.ERROR_TERMINAL;
            }
        }
    }

    private void loadNativeLibrary() {
        for (String path : LIBRARY_PATHS) {
            File libFile = new File(path);
            // The first existing path wins; with none, the property is left unchanged.
            if (libFile.exists()) {
                System.setProperty("sun.security.smartcardio.library", libFile.getAbsolutePath());
                break;
            }
        }
    }
}
