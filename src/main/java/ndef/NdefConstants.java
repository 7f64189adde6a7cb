/*
 * Holds one shared constant, the UTF-8 charset, for the NDEF code.
 */
package ndef;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NdefConstants {

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
