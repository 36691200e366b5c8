/*
 * Holds a fixed table of five templates in an eagerly created singleton. A template id is its
 * position in the table, from 0 to 4.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

import torsavia.photoeditor.selfiecamera.R;

/**
 * The grid templates, indexed by the template id stored in the GridTemplateType preference.
 */
public class ShotDataManager {
    private static final ShotDataManager instance = new ShotDataManager();
    /**
     * The order defines the ids: 0 single 3:4, 1 square, 2 two side by side, 3 two stacked, 4 a
     * 2x2 grid.
     */
    private final ShotData[] shots = {
            new ShotData(R.drawable.camera_grid_single, 3, 4, rect(0, 0, 100, 100)),
            new ShotData(R.drawable.camera_grid_square, 1, 1, rect(0, 0, 100, 100)),
            new ShotData(R.drawable.camera_grid_two_side, 4, 5, rect(0, 0, 50, 100), rect(50, 0, 100, 100)),
            new ShotData(R.drawable.camera_grid_two_stacked, 3, 4, rect(0, 0, 100, 50), rect(0, 50, 100, 100)),
            new ShotData(R.drawable.camera_grid_four, 1, 1, rect(0, 0, 50, 50), rect(50, 0, 100, 50),
                    rect(0, 50, 50, 100), rect(50, 50, 100, 100))};

    public static ShotDataManager getInstance() {
        return instance;
    }

    private static PointF[] rect(float l, float t, float r, float b) {
        // Corners run clockwise from the top-left: (l,t), (r,t), (r,b), (l,b).
        return new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)};
    }

    public int getCount() {
        return shots.length;
    }

    public ShotData getShotData(int id) {
        // There is no range check: an id outside 0..getCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return shots[id];
    }

    public ShotData getGridLayout(int id) {
        return shots[id];
    }

    public int getPhotoCount(int id) {
        // The photo count is the number of polygons; for example, id 4 gives 4.
        return shots[id].getCells().length;
    }
}
