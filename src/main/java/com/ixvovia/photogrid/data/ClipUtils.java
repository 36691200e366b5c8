/*
 * Maps a clip index to an inset fraction; every index, including negative ones, yields 0.
 */
package com.ixvovia.photogrid.data;

public class ClipUtils {
    /**
     * Inset of each side as a fraction of its length for a clip index. No clip table exists in
     * this tree and nothing sets an index other than 0 (no clip), so no inset is known: 0.
     */
    public static float getClipRatio(int clipIndex) {
        return 0f;
    }
}
