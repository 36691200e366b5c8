/*
 * Copies an int array element by element.
 */
package com.ixvovia.photogrid.stickermodel;

public class IntArrayUtils {

    /**
     * Varargs, so copyOf(1, 2) gives a new {1, 2}; a null or empty input returns null rather than
     * an empty array.
     */
    public static int[] copyOf(int... source) {
        int[] dst = null;
        if (source != null && source.length != 0) {
            dst = new int[source.length];
            for (int i = 0; i < source.length; i++) {
                dst[i] = source[i];
            }
        }
        return dst;
    }
}
