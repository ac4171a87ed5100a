/*
 * Decodes URL-encoded text as UTF-8 without losing plus signs, and falls back to the input when it
 * cannot.
 */
package com.weltevia.reader.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtil {

    /** URL-decodes s as UTF-8; a literal "+" stays a plus. Returns "" for null. */
    public static String getURLDecoderString(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLDecoder reads + as a space, so each + is escaped first: "a+b%20c" becomes
            // "a%2Bb%20c" and decodes to "a+b c".
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the text then
            // comes back undecoded.
            return s;
        }
    }
}
