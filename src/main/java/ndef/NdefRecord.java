package ndef;

/**
 * An NDEF record as built by the ndef.types classes: TNF, type, id and payload.
 */
public class NdefRecord {

    private final byte tnf;
    private final boolean chunked;
    private final byte[] type;
    private final byte[] id;
    private final byte[] payload;

    public NdefRecord(byte tnf, boolean chunked, byte[] type, byte[] id, byte[] payload) {
        this.tnf = tnf;
        this.chunked = chunked;
        this.type = type;
        this.id = id;
        this.payload = payload;
    }

    public byte getTnf() {
        return tnf;
    }

    public byte[] getType() {
        return type;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }
}
