// Stand-in for the Zebra printer SDK: ZPL text helpers; the stand-in printer takes the standard ^ and ~ prefixes, so both return the command as given.
package com.zebra.sdk.util.internal;

public class ZPLUtilities {

    public static String replaceAllWithInternalCharacters(String zpl) {
        return zpl;
    }

    public static String decorateWithFormatPrefix(String zpl) {
        return zpl;
    }
}
