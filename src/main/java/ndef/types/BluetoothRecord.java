/*
 * Interprets a raw Bluetooth out-of-band payload and builds one from a MAC address. A
 * class-of-device field is located by scanning past the address. getClassOfDevice feeds
 * getClassOfDeviceString and getServiceClasses, and describeServices turns the service list into
 * text. The static getRecord writes the address in the layout getMacAddress reads, so the two
 * round-trip.
 */
package ndef.types;

import java.util.ArrayList;

import app.commons.DataProcessing;
import ndef.NdefRecord;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class BluetoothRecord {

    public static final byte[] MIME_TYPE = {'a', 'p', 'p', 'l', 'i', 'c', 'a', 't', 'i', 'o', 'n', '/', 'v', 'n', 'd', '.', 'b',
            'l', 'u', 'e', 't', 'o', 'o', 't', 'h', '.', 'e', 'p', '.', 'o', 'o', 'b'};

    public enum BluetoothService {
        LIMITED_DISCOVERABLE_MODE,
        POSITIONING,
        NETWORKING,
        RENDERING,
        CAPTURING,
        OBJECT_TRANSFER,
        AUDIO,
        TELEPHONY,
        INFORMATION,
        RESERVED
    }

    private static final byte[] HEADER_PREFIX = {-1, (byte)0xE0, 0};
    private static final byte[] HEADER_SUFFIX = {0, 31, 0};
    private static final byte[] HEADER_TAIL = {0, 0, (byte) 255};

    private byte[] data;

    public BluetoothRecord(byte[] data) {
        this.data = data;
    }

    /**
     * The MAC address is stored in reverse byte order at offsets 2 to 7.
     */
    public String getMacAddress() {
        StringBuilder macAddress = new StringBuilder();

        // Under eight bytes the result is an empty string, never a partial address.
        if (data != null && data.length >= 8) {
            // Example: bytes 11 22 33 44 55 66 at offsets 2 to 7 give the hex of 66, 55, 44, 33,
            // 22, 11, joined by colons with none after the last.
            for (int j = 7; j >= 2; j--) {
                macAddress.append(DataProcessing.bytesToHex(new byte[]{data[j]}));
                if (j > 2) {
                    macAddress.append(":");

                }
            }
        }

        return macAddress.toString();
    }

    public byte[] getClassOfDevice() {

        if (data == null || data.length < 12) {
            return new byte[0];
        }

        // Scans for the pair 0x04 0x0d while data[i + 4] is still in range, and returns the three
        // following bytes reversed, so 04 0d 0c 02 5a yields 5a 02 0c. The first match wins, and
        // no match gives an empty array.
        for (int i = 8; i < data.length; i++) {
            if (data.length > i + 4 &&
                    data[i] == 0x04 &&
                    data[i + 1] == 0x0d) {
                return new byte[]{data[i + 4], data[i + 3], data[i + 2]};
            }
        }
        return new byte[0];
    }

    public String getClassOfDeviceString() {
        byte[] classData = getClassOfDevice();
        // Stays null, not an empty string, when no class of device is found.
        String hexString = null;

        if (classData != null && classData.length > 0) {
            hexString = DataProcessing.bytesToHex(classData);
        }
        return hexString;
    }

    public ArrayList<BluetoothService> getServiceClasses() {
        ArrayList<BluetoothService> services = new ArrayList<>();

        byte[] classOfDevice = getClassOfDevice();

        if (classOfDevice.length == 3) {
            // Service-class bits 13 to 23 of the class of device, most significant byte first.
            int value = (classOfDevice[0] & 0xFF) << 16 | (classOfDevice[1] & 0xFF) << 8 | classOfDevice[2] & 0xFF;
            // Index k names bit 13 + k, so indexes 1 and 2 (bits 14 and 15) both map to RESERVED,
            // which can therefore appear twice in one result.
            BluetoothService[] bits = {BluetoothService.LIMITED_DISCOVERABLE_MODE, BluetoothService.RESERVED,
                    BluetoothService.RESERVED, BluetoothService.POSITIONING, BluetoothService.NETWORKING,
                    BluetoothService.RENDERING, BluetoothService.CAPTURING, BluetoothService.OBJECT_TRANSFER,
                    BluetoothService.AUDIO, BluetoothService.TELEPHONY, BluetoothService.INFORMATION};
            // Example: class bytes 20 04 04 form 0x200404, whose only set bit from 13 to 23 is bit
            // 21, index 8, so the list holds just AUDIO.
            for (int bit = 0; bit < bits.length; bit++) {
                if ((value & (1 << (13 + bit))) != 0) {
                    services.add(bits[bit]);
                }
            }
        }

        return services;
    }

    public String describeServices() {

        StringBuilder services = new StringBuilder();

        ArrayList<BluetoothService> serviceClasses = getServiceClasses();

        if (serviceClasses != null && !serviceClasses.isEmpty()) {

            for (BluetoothService service : serviceClasses) {
                switch (service) {
                    case LIMITED_DISCOVERABLE_MODE:
                        services.append(", Limited Discoverable Mode");
                        break;
                    case POSITIONING:
                        services.append(", Positioning");
                        break;
                    case NETWORKING:
                        services.append(", Networking");
                        break;
                    case RENDERING:
                        services.append(", Rendering");
                        break;
                    case CAPTURING:
                        services.append(", Capturing");
                        break;
                    case OBJECT_TRANSFER:
                        services.append(", Object Transfer");
                        break;
                    case AUDIO:
                        services.append(", Audio");
                        break;
                    case TELEPHONY:
                        services.append(", Telephony");
                        break;
                    case INFORMATION:
                        services.append(", Information");
                        break;
                    case RESERVED:
                        services.append(", Reserved");
                        break;
                }
            }
        }

        // Every label carries a leading ", ", so dropping two characters turns ", Audio,
        // Telephony" into "Audio, Telephony"; an empty list gives "".
        if (services.length() > 0) {
            services = new StringBuilder(services.substring(2));
        }

        return services.toString();
    }

    @NotNull
    @Contract("_ -> new")
    public static NdefRecord getRecord(@NotNull String macAddress) {

        String mimeType = "application/vnd.bluetooth.ep.oob";

        // Needs at least six colon-separated hex parts: fewer throw
        // ArrayIndexOutOfBoundsException, and non-hex parts throw NumberFormatException.
        String[] macAddressParts = macAddress.split(":");

        byte[] mimeData = new byte[2 + 6];
        // These two bytes equal the array length of eight, low byte first.
        mimeData[0] = 0x08;
        mimeData[1] = 0x00;
        int p = 2;
        // Copies parts 5 down to 0, so "01:02:03:04:05:06" lands as 06 05 04 03 02 01 at offsets 2
        // to 7.
        for (int i = 5; i >= 0; i--) {
            mimeData[p] = (byte) Integer.parseInt(macAddressParts[i], 16);
            p++;
        }

        return new NdefRecord((byte) 2, false, mimeType.getBytes(), new byte[0], mimeData);
    }
}
