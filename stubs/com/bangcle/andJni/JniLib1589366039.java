/*
 * Stand-in for the hardening tool's native layer (com.bangcle.andJni), which holds OrderApi's real
 * method bodies. That layer is hidden and is not part of this build: every entry point throws.
 */
package com.bangcle.andJni;

public class JniLib1589366039 {

    private static final String MESSAGE = "the hardened native layer is not part of this build";

    public static Object cL(Object[] args) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public static void cV(Object[] args) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public static boolean cZ(Object[] args) {
        throw new UnsupportedOperationException(MESSAGE);
    }
}
