/*
 * Holds the page layout of a 16-page tag and two entry points. detectUltralightTech picks a
 * variant and fills the shared tech-info map through that variant's fillTechInfo: first from
 * fields of the tag's version reply, and only if no branch sets success, from the third byte of
 * page 3, sometimes probing higher pages. accessCondition turns lock bytes from a memory dump into
 * an int code per page.
 */
package nfc.tech;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import app.commons.ErrorLogger;
import nfc.reader.NFCCard;

public class MifareUltralightTechInfo {

    // Common Tech
    public static final String techKey  = "kTechMifareUltralight";
    public static final String techType = "ISO 14443-3A";
    public static final String techName = "NXP Mifare Ultralight";

    // Card Control
    public static final int blockSize   = 4;
    public static final int ndefOffset  = 2;
    /**
     * 16 pages of blockSize 4 bytes; pages 0..3 are reserved, so user memory is pages 4..15.
     */
    public static final byte lastAddress = 15;

    public static final byte firstUserMemory = 4;
    public static final byte lastUserMemory = 15;

    public static final byte ndefBlockCount = 6;
    public static final byte[] atqaBytes = {(byte)0x00,(byte)0x03};

    public static final byte[] uidPrefixBytes = {(byte)0xE1,(byte)0x10,(byte)0x06,(byte)0x00};

    public static final byte[] versionProbeBytes = {(byte) 0xFF, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x60};

    public static final int[] reservedAddresses = {0,1,2,3};

    /**
     * Writes nine keys, with ndefOffset 2; detectUltralightTech also uses it when page 0x10 can't
     * be read.
     */
    @Contract("_ -> param1")
    public static HashMap<String,Object> fillTechInfo(@NotNull HashMap<String,Object> techInfo) {
        techInfo.put("kCardTech",   techKey);
        techInfo.put("kCardTechType",   techType);
        techInfo.put("kCardTechName",   techName);

        techInfo.put("kCardTechBlockSize",  blockSize);
        techInfo.put("kCardTechNDEFOffset", ndefOffset);
        techInfo.put("kCardTechLastAddress",    lastAddress);


        techInfo.put("kCardTechFirstUserMemory",    firstUserMemory);
        techInfo.put("kCardTechLastUserMemory",     lastUserMemory);

        techInfo.put("kCardTechReservedAddress",    reservedAddresses);

        return techInfo;
    }

    /**
     * A null card returns the map untouched. Otherwise at most one variant's fillTechInfo runs on
     * the map in place; if none matches, the map keeps what it held, and keys the chosen fill
     * doesn't set keep their earlier values.
     */
    @Contract("null, _ -> param2")
    public static HashMap<String,Object> detectUltralightTech(NFCCard nfcCard, HashMap<String,Object> techInfo) {
        if (nfcCard != null) {
            boolean success = false;
            try {
                // Identify the tag from its version response
                byte[] versionReply = nfcCard.transceive(versionProbeBytes);
                if (versionReply != null) {
                    // A reply shorter than 7 bytes throws on these reads; the catch logs it and
                    // success stays false, so the page-3 path runs.
                    byte vendorID = versionReply[1];
                    byte productType = versionReply[2];
                    byte majorProductVersion = versionReply[4];
                    byte storageSize = versionReply[6];
                    // Byte 1 must be 0x04 in every branch; bytes 2 and 4 pick the group and byte 6
                    // the size. For example, reply bytes 1, 2, 4, 6 = 04, 04, 01, 0F select
                    // UltralightEv1Size15Tech.
                    if ((vendorID == (byte)0x04) && (productType == (byte)0x04) && (majorProductVersion == (byte)0x01)) {
                        // A size byte with no case leaves success false, so the page-3 path
                        // decides.
                        switch (storageSize) {
                            case 0x0b :
                                UltralightEv1Size11Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                            case 0x0e :
                                UltralightEv1Size14Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                            case 0x0f :
                                UltralightEv1Size15Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                            case 0x11 :
                                UltralightEv1Size17Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                            case 0x13 :
                                UltralightEv1Size19Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                        }

                    } else if ((vendorID == (byte)0x04) && (productType == (byte)0x03) && (majorProductVersion == (byte)0x01)) {
                        switch (storageSize) {
                            case 0x0b :
                                UltralightSize11Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                            case 0x0e :
                                UltralightSize14Tech.fillTechInfo(techInfo);
                                success = true;
                                break;
                        }

                    } else if ((vendorID == (byte)0x04) && (productType == (byte)0x04) && (majorProductVersion == (byte)0x03) && (storageSize == (byte)0x0f)) {
                        UltralightVariant3Size15Tech.fillTechInfo(techInfo);
                        success = true;

                    } else if ((vendorID == (byte)0x04) && (productType == (byte)0x04) && (majorProductVersion == (byte)0x02) && (storageSize == (byte)0x0b)) {
                        UltralightVariant2Size11Tech.fillTechInfo(techInfo);
                        success = true;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // The page-3 reads below sit outside the try, so an exception from readPage is not
            // caught in this method.
            if (!success) {
                // Fall back to the capability container on page 3
                byte[] page3 = nfcCard.readPage((byte)3);
                // A null read, fewer than 3 bytes, byte 0 other than 0xE1, or a byte 2 not in the
                // cases below leaves the map unchanged.
                if (page3 != null && page3.length >= 3 && page3[0] == (byte)0xE1) {
                    switch (page3[2]) {
                        case 0x06:
                            // A non-null read of page 0x10, one past lastAddress 15, picks
                            // UltralightEv1Size11Tech; a null read keeps this class's own layout.
                            byte[] page10 = nfcCard.readPage((byte) 0x10);
                            if (page10 != null) {
                                UltralightEv1Size11Tech.fillTechInfo(techInfo);
                            } else {
                                fillTechInfo(techInfo);
                            }
                            break;

                        case 0x10:
                            UltralightEv1Size14Tech.fillTechInfo(techInfo);
                            break;

                        case 0x12:
                            // Both 0x2a and 0x2c readable gives UltralightEv1Size15Tech, only 0x2a
                            // gives MifareUltralightCTechInfo, and a failed 0x2a gives
                            // this class's own layout without reading 0x2c.
                            byte[] page2A = nfcCard.readPage((byte) 0x2a);
                            if (page2A != null) {
                                byte[] page2C = nfcCard.readPage((byte) 0x2c);
                                if (page2C != null) {
                                    UltralightEv1Size15Tech.fillTechInfo(techInfo);
                                } else {
                                    MifareUltralightCTechInfo.fillTechInfo(techInfo);
                                }
                            } else {
                                fillTechInfo(techInfo);
                            }

                            break;
                        case 0x3E:
                            UltralightEv1Size17Tech.fillTechInfo(techInfo);
                            break;

                        case 0x6D:
                        case 0x6F:
                            UltralightEv1Size19Tech.fillTechInfo(techInfo);
                            break;
                    }
                }
            }
        }
        return techInfo;
    }

    /**
     * Takes a byte-indexed memory dump and a page number named sector. Sectors 0 and 1 (and
     * negatives) give 1 without reading the dump, 2 uses byte 10, 3..15 use bytes 10 and 11, and
     * 16 and up stay 0. An index error is logged and returns 0, because rw is only set after the
     * reads.
     */
    public static int accessCondition(byte[] mTagMemory, int sector) {
        int rw = 0;
        try {
            if (sector < 2) {
                rw = 1;
            } else if (sector < 3) {
                // block lock bits in memory byte 10
                int okb = (mTagMemory[10] & 0xFF) & 0x07;
                if (okb == 0) {
                    rw = 3;
                } else if (okb == 7) {
                    rw = 1;
                } else {
                    rw = 2;
                }
            } else if (sector < 16) {
                // static lock bytes (memory bytes 10 and 11)
                int l0l1 = ((mTagMemory[11] & 0xFF) << 8) | (mTagMemory[10] & 0xFF);
                int cond = (l0l1 >> sector);
                if ((cond & 1) == 1) {
                    rw = 1;
                } else {
                    rw = 3;
                }
            }
        } catch (Exception e) {ErrorLogger.log(e);}

        return rw;
    }

}
