package app.commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class managing data conversion
 */
public class DataProcessing {

    // Charset names
    public final static String UTF8_NAME = "UTF-8";
    public final static String US_ASCII_NAME = "US-ASCII";

    public final static int NOT_FOUND = -1;
    public final static int ZERO = 0;
    public final static int ONE = 1;

    // Decimal to hexadecimal
    final protected static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Convert a byte array into hexadecimal string using BigInteger
     *
     * @param data the byte array to convert
     * @return the converted string
     */
    public static String toHexBigInteger(@NotNull byte[] data) {
        // Width is two digits per byte, so leading zero bytes survive that BigInteger would drop:
        // {0x00, 0x0A} gives "000A", not "A".
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    /**
     * Convert a byte array into hexadecimal string
     *
     * @param bytes the byte array to convert
     * @return the converted string
     */
    @NotNull
    @Contract("_ -> new")
    public static String bytesToHex(@NotNull byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking stops bytes 0x80..0xFF from going negative and indexing out of the table.
            // For 0xAB, v is 171, giving HEX_DIGITS[10] 'A' and HEX_DIGITS[11] 'B'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    @NotNull
    public static String byteToHex(byte mByte) {
        return bytesToHex(new byte[]{mByte});
    }

    /**
     * Unbox Byte[] object into a byte array
     *
     * @param bytesObject the Byte[] object
     * @return a byte[] array
     */
    @Contract(pure = true)
    public static byte[] unboxBytes(@NotNull Byte[] bytesObject) {
        byte[] bytes = new byte[bytesObject.length];
        for (int i = 0; i < bytesObject.length; i++) {
            bytes[i] = bytesObject[i];
        }
        return bytes;
    }

    /**
     * Box primitive byte array into a object Byte[] array
     *
     * @param mBytes the byte[] object
     * @return a Byte[] array
     */
    @Contract(pure = true)
    public static Byte[] boxBytes(@NotNull byte[] mBytes) {
        Byte[] bytes = new Byte[mBytes.length];
        for (int i = 0; i < mBytes.length; i++) {
            bytes[i] = mBytes[i];
        }
        return bytes;
    }

    /**
     * Convert Hexadecimal string representation to byte array
     *
     * @param hex the string
     * @return converted byte array
     */
    @Contract("null -> null")
    public static byte[] hexToBytes(String hex) {
        if (hex == null) return null;
        // Reads pairs from the start, so an odd trailing digit is ignored: "ABC" gives {0xAB}.
        // Non-hex pairs throw NumberFormatException.
        if (hex.length() < 2) return null;

        int len = hex.length() / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }

    /**
     * Allocate a byte[] array of size {@param length} from
     * the InputStream {@param inputStream}
     *
     * @param inputStream the InputStream to read
     * @param length      the byte[] length to allocate
     * @return the allocated and filled byte[] array, cut short when the stream ends first
     */
    @Nullable
    public static byte[] readBytes(InputStream inputStream, int length) {
        try {
            if (inputStream == null || length <= 0) return null;
            return inputStream.readNBytes(length);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    /**
     * Extract short type at index {@param offset} from the byte[] array {@param data}
     *
     * @param data   the byte[] array
     * @param offset the index in byte[] array
     * @return short value
     */
    @Contract(pure = true)
    public static short readShort(@NotNull byte[] data, int offset) {
        // Big-endian: {0x12, 0x34} gives 0x1234. The low byte is masked so its sign extension
        // cannot overwrite the high byte.
        return (short) ((data[offset] << 8) | (data[offset + 1] & 0xff));
    }

    /**
     * Extract a byte {@param value} into a int type
     *
     * @param value byte value
     * @return int value
     */
    @Contract(pure = true)
    public static int toUnsignedInt(byte value) {
        // Gives 0..255: byte -1 becomes 255.
        return value & 0xFF;
    }

    /**
     * Extract byte[] type {@param bytes} into long type
     *
     * @param bytes                         byte array to parse
     * @param firstByteIsTheLeastSignificant Endianess
     * @return long value
     */
    @Contract(pure = true)
    public static long bytesToLong(byte[] bytes, boolean firstByteIsTheLeastSignificant) {
        long value = 0;
        if (firstByteIsTheLeastSignificant) {
            for (int i = 0; i < bytes.length; i++) {
                value += ((long) bytes[i] & 0xffL) << (8 * i);
            }
        } else {
            for (byte aByte : bytes) {
                value = (value << 8) + (aByte & 0xff);
            }
        }
        return value;
    }

    /**
     * Return index in byte[] array {@param byteArray} of
     * byte {@param searchByte}. Return NOT_FOUND if not found
     *
     * @param byteArray  the byte[] to parse
     * @param searchByte the search value
     * @return the index of the byte
     */
    @Contract(pure = true)
    public static int indexOfByte(@NotNull byte[] byteArray, byte searchByte) {
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray[i] == searchByte) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Split short into byte[] array
     *
     * @param s short to split
     * @return byte[] split result
     */
    @NotNull
    @Contract(value = "_ -> new", pure = true)
    public static byte[] shortToBytes(short s) {
        return new byte[]{
                (byte) ((s & 0xFF00) >> 8),
                (byte) (s & 0xFF)
        };
    }

    /**
     * Split short[] into byte[] array
     *
     * @param sData short[] array
     * @return byte[] result
     */
    public static byte[] shortArrayToBytes(@NotNull short[] sData) {
        int shortArraySize = sData.length;
        byte[] bytes = new byte[shortArraySize * 2];
        for (int i = 0; i < shortArraySize; i++) {
            bytes[i * 2] = (byte) (sData[i] & 0xFF);
            bytes[i * 2 + 1] = (byte) (sData[i] >> 8);
            sData[i] = 0; // unloading
        }
        return bytes;
    }

    /**
     * Merge two byte[] arrays
     *
     * @param array1 array1 to merge
     * @param array2 array2 to merge
     * @return merged array
     */
    public static byte[] concatBytes(@NotNull byte[] array1, @NotNull byte[] array2) {
        byte[] tmp = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, tmp, 0, array1.length);
        System.arraycopy(array2, 0, tmp, array1.length, array2.length);
        return tmp;
    }

    /**
     * Get a sub byte[] array of size {@param count} from the index
     * {@param start} from the array {@param array}
     *
     * @param array the array to parse
     * @param start the start index
     * @param count the length
     * @return (Sub)byte[] array
     */
    public static byte[] subBytes(byte[] array, int start, int count) {
        byte[] tmp = new byte[count];
        System.arraycopy(array, start, tmp, 0, count);
        return tmp;
    }

    /**
     * Merge two T[] arrays
     *
     * @param array1 array1 to merge
     * @param array2 array2 to merge
     * @return merged array
     */
    public static <T> T[] concatArrays(T[] array1, @NotNull T[] array2) {
        T[] result = Arrays.copyOf(array1, array1.length + array2.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * Concat an array to a list of arrays.
     *
     * <pre>
     * Example:
     * concatAll(buff1, buff2, buff3, buff4) = result
     * </pre>
     *
     * @param array1 the first array to merge
     * @param rest   the remaining arrays
     * @param <T>    generic type T
     * @return merged array
     */
    @SafeVarargs
    public static <T> T[] concatAllArrays(@NotNull T[] array1, @NotNull T[]... rest) {
        int totalLength = array1.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // Copying array1 also fixes the result's component type. The rest arrays are appended in
        // argument order.
        T[] result = Arrays.copyOf(array1, totalLength);
        int offset = array1.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Split a byte[] array into a arraylist of byte[] array of size {@param size}
     *
     * @param byteArray the byte[] array to parse
     * @param size      the max chunk size
     * @return arraylist of split byte[] arrays
     */
    public static ArrayList<byte[]> splitBytes(@NotNull byte[] byteArray, int size) {
        ArrayList<byte[]> result = new ArrayList<>();
        byte[] subResult = new byte[size];
        int subResultIndex = 0;
        for (byte mByte : byteArray) {
            subResult[subResultIndex] = mByte;
            ++subResultIndex;
            if (subResultIndex == size) {
                result.add(subResult);
                subResult = new byte[size];
                subResultIndex = 0;
            }
        }
        if (subResultIndex != 0) {
            result.add(Arrays.copyOf(subResult, subResultIndex));
        }
        return result;
    }

    /**
     * Merge list of byte arrays into a single byte[] array
     *
     * @param myByteArrayList the arraylist of byte[] array
     * @return the merged byte[] array
     */
    public static byte[] joinByteArrays(ArrayList<byte[]> myByteArrayList) {
        byte[] myByteArray = null;
        // A null or empty list gives null, not an empty array. Each step copies the bytes gathered
        // so far again.
        if (myByteArrayList != null && !myByteArrayList.isEmpty()) {
            myByteArray = new byte[0];
            for (byte[] byteArray : myByteArrayList) {
                myByteArray = DataProcessing.concatBytes(myByteArray, byteArray);
            }
        }
        return myByteArray;
    }

    /**
     * Convert binary to hexadecimal
     *
     * @param bin the binary to convert
     * @return the converted string
     */
    @NotNull
    public static String binaryToHex(String bin) {
        int i = Integer.parseInt(bin, 2);
        return Integer.toHexString(i);
    }

    /**
     * Convert hexadecimal to binary
     *
     * @param hex the hexadecimal to convert
     * @return the converted string
     */
    @NotNull
    public static String hexToBinary(String hex) {
        // No leading zeros: "0F" gives "1111". Values above 7FFFFFFF throw NumberFormatException.
        int i = Integer.parseInt(hex, 16);
        return Integer.toBinaryString(i);
    }

    /**
     * Convert hexadecimal to binary
     *
     * @param hex          the hexadecimal to convert
     * @param binaryLength the binary size
     * @return the converted string
     */
    @NotNull
    public static String hexToBinaryPadded(String hex, int binaryLength) {
        int i = Integer.parseInt(hex, 16);
        StringBuilder bin = new StringBuilder(Integer.toBinaryString(i));
        while (bin.length() < binaryLength) {
            bin.insert(0, "0");
        }
        return bin.toString();
    }

    /**
     * Get the binary value at a given index
     *
     * @param mByte       byte to extract value from
     * @param binaryIndex the index to get
     * @return the value at the index (0 or 1)
     */
    public static int getBit(byte mByte, int binaryIndex) {
        String bin = hexToBinaryPadded(byteToHex(mByte), 8);
        if (!bin.isEmpty()) {
            int start = 8 - binaryIndex;
            int end = 8 - binaryIndex + 1;
            if ("1".equals(bin.substring(start, end)))
                return 1;
            else
                return 0;
        }
        return -1;
    }

    /**
     * Convert binary base to decimal base
     *
     * @param bin the binary string
     * @return the decimal string
     */
    @NotNull
    public static String binaryToDecimal(String bin) {
        int decimalValue = Integer.parseInt(bin, 2);
        return String.valueOf(decimalValue);
    }

    /**
     * Convert integer to binary string
     *
     * @param integer the integer
     * @return the binary string
     */
    @Nullable
    public static String intToBinary(String integer) {
        String bin = null;
        try {
            bin = Integer.toBinaryString(Integer.parseInt(integer));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return bin;
    }

    /**
     * Pad a given number
     *
     * @param bin         number to pad
     * @param digitNumber number of padding digit
     * @return the padded number
     */
    @Nullable
    public static String padNumber(String bin, int digitNumber) {
        String binValue = null;
        try {
            binValue = String.format("%0" + digitNumber + "d", Integer.parseInt(bin));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return binValue;
    }

    /**
     * Add string separator between group of characters
     *
     * @param src          source string
     * @param separator    the separator string
     * @param insertAfterN the numbre of character before insert
     * @return the insert result
     */
    public static String insertSeparator(String src, String separator, int insertAfterN, boolean includeLast) {
        StringBuilder sb = new StringBuilder(src);
        for (int i = 0; i < src.length() / insertAfterN; i++) {
            // The index adds i for the separators already inserted. "AABBCC", ":", 2 gives
            // "AA:BB:CC:".
            sb.insert((i + 1) * insertAfterN + i, separator);
        }
        if (!includeLast) {
            // Drops exactly one trailing character. This is the last separator only if the
            // separator is one character long and src length is a multiple of insertAfterN.
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Insert a string into a source string at given periodicity
     *
     * @param src     the source
     * @param insert  the string to insert
     * @param period  the period in number of char
     * @return the merged string
     */
    @NotNull
    public static String insertStringPeriodically(@NotNull String src, @NotNull String insert, int period) {
        final StringBuilder builder = new StringBuilder(src.length() + insert.length() * (src.length() / period) + 1);
        int index = 0;
        String prefix = "";
        // The prefix starts empty, so insert goes only between chunks: "ABCDEFG", "-", 3 gives
        // "ABC-DEF-G". period must be positive.
        while (index < src.length()) {
            builder.append(prefix);
            prefix = insert;
            builder.append(src, index, Math.min(index + period, src.length()));
            index += period;
        }
        return builder.toString();
    }

    /**
     * Convert UUID to byte[] array
     *
     * @param uuid the UUID to convert
     * @return UUID converted to byte array
     */
    @NotNull
    public static byte[] uuidToBytes(@NotNull UUID uuid) {
        // ByteBuffer is big-endian by default, giving the 16-byte layout that bytesToUuid reads
        // back.
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    /**
     * Convert byte[] array to UUID
     *
     * @param bId byte[] array to convert
     * @return UUID obj
     */
    @NotNull
    public static UUID bytesToUuid(byte[] bId) {
        ByteBuffer bb = ByteBuffer.wrap(bId);
        // Java evaluates arguments left to right, so the first 8 bytes are the most significant
        // bits. Fewer than 16 bytes throws BufferUnderflowException.
        return new UUID(bb.getLong(), bb.getLong());
    }

    /**
     * Convert hexadecimal string to UTF8 string
     *
     * @param hex the string to converted
     * @return the characters read
     */
    @NotNull
    public static String hexToUtf8(String hex) {
        return hexToCharset(hex, UTF8_NAME);
    }

    /**
     * Convert hexadecimal string to ASCII string
     *
     * @param hex the string to converted
     * @return the characters read
     */
    @NotNull
    public static String hexToAscii(String hex) {
        return hexToCharset(hex, US_ASCII_NAME);
    }

    /**
     * Convert hexadecimal string to string
     *
     * @param hex     the string to converted
     * @param charset the charset to use
     * @return the characters read
     */
    @NotNull
    public static String hexToCharset(String hex, String charset) {
        try {
            final ByteBuffer buff = ByteBuffer.allocate(hex.length() / 2);

            for (int i = 0; i < hex.length(); i += 2) {
                buff.put((byte) Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            // Sets the position back to 0 so the decode reads every byte put. Malformed bytes are
            // replaced, not rejected, by Charset.decode.
            buff.rewind();
            Charset cs = Charset.forName(charset);
            CharBuffer cb = cs.decode(buff);
            return cb.toString();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * Pad a string with spaces to be a multiple of 16 bytes
     *
     * @param source the string to pad
     * @return string padded with spaces
     */
    @NotNull
    public static String padString(@NotNull String source) {
        char paddingChar = ' ';
        int size = 16;
        // Always adds 1..16 spaces; a 16-character string gets 16 more. Length 5 gets 11, reaching
        // 16. Counts chars, not encoded bytes.
        int padLength = size - source.length() % size;

        StringBuilder sourceBuilder = new StringBuilder(source);

        for (int i = 0; i < padLength; i++) {
            sourceBuilder.append(paddingChar);
        }
        return sourceBuilder.toString();

    }

    @Contract("null, _, _ -> null")
    public static String truncate(String text, int length, boolean etc) {
        // With etc, the result is length + 3 characters long. Null is returned unchanged.
        if (text != null && text.length() > length) {
            text = text.substring(0, length);
            if (etc)
                text += "...";
        }
        return text;
    }

    /**
     * Get the query string as a Map element
     *
     * @param query the query string Ex: param1=value1&param2=value2
     * @return the Map
     */
    public static Map<String, String> getQueryMap(@NotNull String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();

        for (String param : params) {
            // A pair without "=" gets an empty value. Values are not URL-decoded, and a repeated
            // name keeps its last value.
            String[] pair = param.split("=", 2);
            String name = pair[0];
            String value = pair.length > 1 ? pair[1] : "";
            map.put(name, value);
        }
        return map;
    }

    /**
     * Convert a big endian hexadecimal String into int
     *
     * @param bigEndianHexString the big endian String
     * @return the integer value
     */
    public static int hexStringToInt(@NotNull String bigEndianHexString) {
        int val = 0;
        // Shifts after every digit but the last: "1A2" gives 0x1A2 (418). Digits before the last 8
        // are shifted out.
        for (int i = 0; i < bigEndianHexString.length(); i++) {
            val |= Character.digit(bigEndianHexString.charAt(i), 16);
            if (i < bigEndianHexString.length() - 1) {
                val <<= 4;
            }
        }
        return val;
    }

    /**
     * Remove every character that is not a letter or a digit
     *
     * @param text the String to filter
     * @return String only AlphaDigit
     */
    @NotNull
    @Contract(pure = true)
    public static String AlphaDigitOnly(@NotNull String text) {
        // \p{Alpha} and \p{Digit} are US-ASCII only here, so accented letters and other scripts
        // are removed too.
        return text.replaceAll("[^\\p{Alpha}\\p{Digit}]+", "");
    }

    /**
     * Convert Celsius to Fahrenheit
     *
     * @param celsius the temperature in Celsius
     * @return the temperature in Fahrenheit
     */
    @Contract(pure = true)
    public static float celsiusToFahrenheit(float celsius) {
        // 100 gives 212.
        return (float) (1.8 * celsius) + 32f;
    }

    /**
     * Convert Fahrenheit to Celsius
     *
     * @param fahrenheit the temperature in Fahrenheit
     * @return the temperature in Celsius
     */
    @Contract(pure = true)
    public static float fahrenheitToCelsius(float fahrenheit) {
        // The factor is 5/9 rounded to float: 212 gives about 100.
        return 0.5555556f * (fahrenheit - 32f);
    }

    /**
     * Round the number with only 1 decimal
     * @param value the value to round
     * @return the rounded value
     */
    @Contract(pure = true)
    public static float roundOneDecimal(float value) {
        // Casting before dividing keeps the fraction: 3.14 becomes 31, giving 3.1. Math.round
        // rounds half up, so -2.25 gives -2.2.
        return (float) (Math.round(value * 10)) / 10;
    }

    /**
     * Read data from an input stream and return it as a String
     * @param inputStream the InputStream to read
     * @return the read data
     */
    @NotNull
    public static String inputStreamToString(InputStream inputStream) {
        // Decodes with the platform default charset. Every line, including the last, ends with
        // '\n' whatever the source terminators were.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                // Closes the caller's stream in every case. After an IOException the text read so
                // far is still returned.
                inputStream.close();
            } catch (IOException e) {
                ErrorLogger.logException(e);
            }
        }
        return stringBuilder.toString();
    }

    @NotNull
    public static String padBinaryString(String value, int toSize) {
        StringBuilder padded = new StringBuilder(value);
        // The bound stays fixed because value never changes: "101" to 8 gives "00000101".
        for (int i = 0; i < toSize - value.length(); i++) {
            padded.insert(0, "0");
        }
        return padded.toString();
    }

    /**
     * Return the given position unchanged
     * @param data the byte[] array
     * @param position the position
     * @return the position result
     */
    @Contract(value = "_, _ -> param2", pure = true)
    public static int positionOf(byte[] data, int position) {
        return position;
    }

    @Contract(pure = true)
    public static int bytesToUnsignedShort(byte[] bytes) {
        // Big-endian, 0..65535: {0xFF, 0xFF} gives 65535, where readShort gives -1. Null or any
        // other length gives 0, the same as {0, 0}.
        if (bytes != null && bytes.length == 2) {
            return (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF;
        } else {
            return 0;
        }
    }
}
