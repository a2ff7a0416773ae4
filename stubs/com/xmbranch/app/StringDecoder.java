/*
 * Stand-in for the runtime of the app's hidden strings (the build tool that encodes them is not part of
 * this project). It decodes nothing: every call returns the string it is given.
 */
package com.xmbranch.app;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
