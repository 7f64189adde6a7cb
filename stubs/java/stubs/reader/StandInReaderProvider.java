/*
 * Stand-in for a PC/SC reader device and the NFC tag on it, which can't be had here: a
 * javax.smartcardio provider emulating one reader that holds an NFC Forum Type 2 tag.
 * stubs/stand-in-reader.security registers it, and -Djavax.smartcardio.TerminalFactory.DefaultType=StandIn
 * makes it TerminalFactory.getDefault().
 * The tag is read at connect from the hex dump file named by the system property
 * stubs.reader.dump (see stubs/dumps/); with no file named, no card is present.
 * The tag answers the version probe FF 00 00 00 01 60, READ BINARY FF B0 00 pp 04 and
 * UPDATE BINARY FF D6 00 pp 04 d0..d3; anything else gets an error status. Writes last until
 * the card is connected again.
 */
package stubs.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

import app.commons.DataProcessing;

public class StandInReaderProvider extends Provider {

    public static final String TERMINAL_NAME = "Stand-in Reader [uTrust 3700 F] 00";
    public static final String DUMP_PROPERTY = "stubs.reader.dump";

    private static final int SW_OK = 0x9000;
    private static final int SW_NOT_FOUND = 0x6A82;
    private static final int SW_NOT_SUPPORTED = 0x6D00;

    public StandInReaderProvider() {
        super("StandInReader", "1", "Stand-in PC/SC reader with an NFC Type 2 tag");
        put("TerminalFactory.StandIn", Factory.class.getName());
    }

    /** The TerminalFactory behind TerminalFactory.getDefault(): one terminal. */
    public static class Factory extends TerminalFactorySpi {

        public Factory(Object params) {
        }

        @Override
        protected CardTerminals engineTerminals() {
            return new CardTerminals() {
                @Override
                public List<CardTerminal> list(State state) {
                    return List.of(new Terminal());
                }

                @Override
                public boolean waitForChange(long timeout) {
                    throw new UnsupportedOperationException("not called by the project");
                }
            };
        }
    }

    /** The reader: a card is present when a dump file is named. */
    static class Terminal extends CardTerminal {

        @Override
        public String getName() {
            return TERMINAL_NAME;
        }

        @Override
        public String toString() {
            return "Stand-in terminal " + TERMINAL_NAME;
        }

        @Override
        public boolean isCardPresent() {
            return System.getProperty(DUMP_PROPERTY) != null;
        }

        @Override
        public Card connect(String protocol) throws CardException {
            String dump = System.getProperty(DUMP_PROPERTY);
            if (dump == null) {
                throw new CardException("no card present");
            }
            try {
                return new Tag(Files.readAllLines(Path.of(dump)));
            } catch (IOException e) {
                throw new CardException("cannot read the dump " + dump, e);
            }
        }

        @Override
        public boolean waitForCardPresent(long timeout) {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public boolean waitForCardAbsent(long timeout) {
            throw new UnsupportedOperationException("not called by the project");
        }
    }

    /**
     * The tag, from a dump: one page of 4 hex bytes a line, an optional line "version" followed by
     * the 8 version bytes, blank lines and lines starting with # left out.
     */
    static class Tag extends Card {

        private final List<byte[]> pages = new ArrayList<>();
        private byte[] version;
        private final CardChannel channel = new Channel();

        Tag(List<String> lines) {
            for (String line : lines) {
                String text = line.trim();
                if (text.isEmpty() || text.startsWith("#")) {
                    continue;
                }
                if (text.startsWith("version")) {
                    version = hex(text.substring("version".length()));
                } else {
                    pages.add(hex(text));
                }
            }
        }

        private static byte[] hex(String text) {
            return DataProcessing.hexToBytes(text.replaceAll("\\s", ""));
        }

        private ResponseAPDU answer(byte[] command) {
            byte[] header = Arrays.copyOf(command, 3);
            boolean pageCommand = command.length >= 5 && command[4] == 0x04;
            int page = command.length > 3 ? command[3] & 0xFF : -1;
            if (Arrays.equals(command, new byte[]{(byte) 0xFF, 0, 0, 0, 1, 0x60})) {
                return version == null ? status(SW_NOT_SUPPORTED) : status(version, SW_OK);
            } else if (Arrays.equals(header, new byte[]{(byte) 0xFF, (byte) 0xB0, 0}) && pageCommand
                    && command.length == 5) {
                return page < pages.size() ? status(pages.get(page), SW_OK) : status(SW_NOT_FOUND);
            } else if (Arrays.equals(header, new byte[]{(byte) 0xFF, (byte) 0xD6, 0}) && pageCommand
                    && command.length == 9) {
                if (page >= pages.size()) {
                    return status(SW_NOT_FOUND);
                }
                pages.set(page, Arrays.copyOfRange(command, 5, 9));
                return status(SW_OK);
            }
            return status(SW_NOT_SUPPORTED);
        }

        private static ResponseAPDU status(int sw) {
            return status(new byte[0], sw);
        }

        private static ResponseAPDU status(byte[] data, int sw) {
            byte[] response = Arrays.copyOf(data, data.length + 2);
            response[data.length] = (byte) (sw >> 8);
            response[data.length + 1] = (byte) sw;
            return new ResponseAPDU(response);
        }

        @Override
        public CardChannel getBasicChannel() {
            return channel;
        }

        @Override
        public void disconnect(boolean reset) {
        }

        @Override
        public ATR getATR() {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public String getProtocol() {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public CardChannel openLogicalChannel() {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public void beginExclusive() {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public void endExclusive() {
            throw new UnsupportedOperationException("not called by the project");
        }

        @Override
        public byte[] transmitControlCommand(int controlCode, byte[] command) {
            throw new UnsupportedOperationException("not called by the project");
        }

        /** The basic channel: every APDU goes to the tag. */
        class Channel extends CardChannel {

            @Override
            public Card getCard() {
                return Tag.this;
            }

            @Override
            public int getChannelNumber() {
                return 0;
            }

            @Override
            public ResponseAPDU transmit(CommandAPDU command) {
                return answer(command.getBytes());
            }

            @Override
            public int transmit(ByteBuffer command, ByteBuffer response) {
                throw new UnsupportedOperationException("not called by the project");
            }

            @Override
            public void close() {
                throw new UnsupportedOperationException("not called by the project");
            }
        }
    }
}
