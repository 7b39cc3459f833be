package com.jalvibex.library.util;

import java.util.Objects;

public class ObjectUtils {

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
