/*
 * Static hashing helpers: a streaming SHA-1 over an InputStream, and MD5 of a string returned
 * either as raw bytes or as a hex string.
 */
package app.commons;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Hasher {

    public static byte[] computeSha1(InputStream inputStream) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");

        byte[] buffer = new byte[8192];
        int count = 0;

        // read returns -1 at end of stream, which ends the loop; zero-length reads are skipped,
        // and the stream is left open for the caller.
        while (count != -1) {
            count = inputStream.read(buffer);
            if (count > 0) {
                md.update(buffer, 0, count);
            }
        }

        return md.digest();
    }

    public static @NotNull String md5Hex(@NotNull String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can give different
            // digests on different machines.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Each byte is masked to 0..255 before conversion; toHexString adds no padding, so
                // 0x0A becomes "a" rather than "0a".
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log(e);
        }

        // Reached only when MD5 is unavailable; md5Bytes returns null in the same case.
        return "";
    }

    public static @Nullable byte[] md5Bytes(@NotNull String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log(e);
        }

        return null;
    }
}
