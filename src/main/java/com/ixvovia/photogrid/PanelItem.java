/*
 * Constant aliases of the template panel's list layout and its row layout.
 */
package com.ixvovia.photogrid;

import torsavia.photoeditor.selfiecamera.R;

/**
 * Layouts of the grid template panel.
 */
public final class PanelItem {
    public static final int grid_list = R.layout.grid_list;
    public static final int list_item_grid = R.layout.list_item_grid;
}
