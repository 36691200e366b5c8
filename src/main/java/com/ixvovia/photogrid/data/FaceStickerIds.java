/*
 * Fixed tables of chip centres, one array per face sticker, each built from one of three shared
 * layouts.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

/**
 * Chip centres of each face sticker, as fractions of the group bounds, one per chip: one chip sits
 * in the centre, two are stacked (upper face, lower face), three are spread top to bottom.
 */
public class FaceStickerIds {
    /**
     * Each field gets its own new array and PointF objects, so changing one sticker's points
     * leaves the others untouched.
     */
    public static final PointF[] id01 = two(), id02 = two(), id03 = two(), id04 = two(), id05 = one(),
            id06 = one(), id07 = three(), id08 = two(), id09 = one(), id10 = two(), id11 = three(),
            id12 = one(), id13 = two(), id14 = one(), id15 = one();

    private static PointF[] one() {
        return new PointF[]{new PointF(0.5f, 0.5f)};
    }

    private static PointF[] two() {
        // x stays at 0.5 in every layout and only y varies; for example, two chips sit at 35% and
        // 70% of the height.
        return new PointF[]{new PointF(0.5f, 0.35f), new PointF(0.5f, 0.7f)};
    }

    private static PointF[] three() {
        return new PointF[]{new PointF(0.5f, 0.25f), new PointF(0.5f, 0.5f), new PointF(0.5f, 0.75f)};
    }
}
