package nfc.reader;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import app.commons.ErrorLogger;

/**
 * A connected card and its basic channel.
 */
public class NFCCard {

    private final Card card;
    private final CardChannel channel;

    public NFCCard(Card card) {
        this.card = card;
        this.channel = card.getBasicChannel();
    }

    /**
     * Sends the bytes as an APDU; returns the response data on status 90 00, else null.
     */
    public byte[] transceive(byte[] command) throws CardException {
        ResponseAPDU response = channel.transmit(new CommandAPDU(command));
        return response.getSW() == 0x9000 ? response.getData() : null;
    }

    /**
     * Reads the 4 bytes of one page, or null on an error status or a card error.
     */
    public byte[] readPage(byte page) {
        try {
            return transceive(new byte[]{(byte) 0xFF, (byte) 0xB0, (byte) 0x00, page, (byte) 0x04});
        } catch (CardException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
