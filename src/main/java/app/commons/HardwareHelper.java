/*
 * Detects the host operating system and builds a hardware-derived identifier. getPlatform maps the
 * lowercased os.name property to an enum value, while getUIDBasedOnHardware repeats the same
 * checks to get a text tag. It then appends the CPU architecture, the processor count and the hex
 * of one network interface's hardware address, and passes the result to Hasher.md5Hex. Each part
 * is read in its own try block, so a failure leaves only that part empty.
 */
package app.commons;

import java.net.NetworkInterface;

import org.jetbrains.annotations.NotNull;

public class HardwareHelper {

    public enum Platform {
        WINDOWS,
        MAC,
        LINUX,
        SOLARIS,
        UNKNOWN
    }

    /**
     * Get the current platform
     *
     * @return enum result
     */
    public static Platform getPlatform() {
        Platform currentPlatform = Platform.UNKNOWN;
        String OSName = System.getProperty("os.name").toLowerCase();

        // The first match wins; a name matching none of these stays UNKNOWN.
        if (OSName.contains("windows"))
            currentPlatform = Platform.WINDOWS;
        else if (OSName.contains("linux"))
            currentPlatform = Platform.LINUX;
        else if (OSName.contains("solaris") || OSName.contains("sunos"))
            currentPlatform = Platform.SOLARIS;
        else if (OSName.contains("os x") || OSName.contains("mac"))
            currentPlatform = Platform.MAC;

        return currentPlatform;
    }

    /**
     * Get a UID from Hardware resources
     *
     * @return the UID as a string
     */
    @NotNull
    public static String getUIDBasedOnHardware() {
        String OSType = "";
        String CPUArchi = "";
        String CPUNum = "";
        String MACAddress = "";

        try {
            String OSName = System.getProperty("os.name").toLowerCase();

            // These tags are lowercased into the UID, so renaming one changes every identifier
            // produced on that platform.
            if (OSName.contains("windows")) {
                OSType = "WINDOWS";
            } else if (OSName.contains("linux")) {
                OSType = "LINUX";
            } else if (OSName.contains("solaris") || OSName.contains("sunos")) {
                OSType = "SOLARIS";
            } else if (OSName.contains("os x") || OSName.contains("mac")) {
                OSType = "MACOSX";
            } else {
                OSType = "UNKNOWN";
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        try {
            CPUArchi = System.getProperty("os.arch");
        } catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        try {
            CPUNum = String.valueOf(Runtime.getRuntime().availableProcessors());
        } catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        try {
            // Only the first interface in the enumeration is used; if its hardware address is
            // null, bytesToHex throws, which is caught, and MACAddress stays empty.
            NetworkInterface networkInterface = NetworkInterface.getNetworkInterfaces().nextElement();
            byte[] address = networkInterface.getHardwareAddress();
            MACAddress = DataProcessing.bytesToHex(address);
        } catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        // Parts are joined with no separator, e.g. "linux" + "amd64" + "8" + the lowercased MAC
        // hex.
        String uid = "";

        if (!OSType.isEmpty())
            uid += OSType.toLowerCase();

        // Only os.arch can be null here; the other parts start as "" and get non-null values.
        if (CPUArchi != null && !CPUArchi.isEmpty())
            uid += CPUArchi.toLowerCase();

        if (!CPUNum.isEmpty())
            uid += CPUNum.toLowerCase();

        if (!MACAddress.isEmpty())
            uid += MACAddress.toLowerCase();

        return Hasher.md5Hex(uid);
    }
}
