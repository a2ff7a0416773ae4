/*
 * Stand-in for the runtime of the app's hidden strings (the build tool that encodes them is not part of
 * this project). It decodes nothing: every call returns the string it is given.
 */
package com.xmbranch.app;

public final class StepCipher {
    private StepCipher() {
    }

    public static String encrypt(String s) {
        return s;
    }
}
