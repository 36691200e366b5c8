/*
 * Holds a collage: one GridImageItem cell per file path, drawn over a BlurBackgroundItem.
 * setLayout matches the cells to a list of paths and a parallel array of polygon points. It
 * reuses, adds or removes cells, lays each one out and applies that path's GridParams, so
 * setGridParams and the grid size setters must come before it. draw and drawToBitmap paint the
 * background and then the cells, or, when a mask shape is enabled, go through drawMasked, which
 * composes mask, background and cells with Porter-Duff modes. contains hit-tests cells to move the
 * selection, and measure, clear, saveState and the mask setters are passed on to the background,
 * the cells or both.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.filter.ISGPUFilter;
import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GridContainerItem extends ImageItem {
    /**
     * Created in the constructor and drawn behind the cells unless the first cell is in position
     * mode 7.
     */
    private BlurBackgroundItem backgroundItem;
    private int gridHeight;
    private float gridScale = 1.0f;
    private int gridWidth;
    private boolean initialized = false;
    private boolean layoutChanged = false;
    private boolean showBorder;
    /**
     * Saved under "selectedCollageTemplate" by saveState.
     */
    private int templateId;

    public float getCornerRadius() {
        // Passed to every cell's layout, so cell corners are drawn square.
        return 0.0f;
    }

    /**
     * After setLayout, cell i holds paths[i], layout[i] and has selectedIndex i; removal in
     * setLayout relies on that.
     */
    private List<GridImageItem> gridItems = new ArrayList();
    /**
     * The layout last applied by setLayout; null until then, which makes isSameLayout false on the
     * first call.
     */
    private PointF[][] gridPoints;
    /**
     * Edit settings keyed by file path, read by applyFilter.
     */
    private HashMap<String, GridParams> gridParams = new HashMap<>();
    private List<String> filePaths = new ArrayList();
    private int selectedIndex = 0;
    /**
     * Selection before the latest contains call.
     */
    private int previousSelectedIndex = 0;
    /**
     * 1 when the grid has a single cell, 0 otherwise, set at the end of setLayout.
     */
    private int selectedState = 0;

    private boolean isSameLayout(List<String> paths, PointF[][] layout) {
        boolean same = true;
        boolean sameFiles = filePaths.equals(paths);
        boolean sameLayout = true;
        // Differs when no layout was applied yet or the cell counts differ; otherwise each row of
        // points is compared with Arrays.equals.
        if (gridPoints == null || gridPoints.length != layout.length) {
            sameLayout = false;
        } else {
            for (int row = 0; row < layout.length; row++) {
                if (!Arrays.equals(gridPoints[row], layout[row])) {
                    sameLayout = false;
                }
            }
        }
        if (!sameFiles || !sameLayout) {
            same = false;
        }
        return same;
    }

    private void setSelectedState(int state) {
        this.selectedState = state;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public int getItemCount() {
        return this.gridItems.size();
    }

    public GridContainerItem(Context context) {
        super(context);
        this.backgroundItem = new BlurBackgroundItem(context);
    }

    @Override
    public Uri getBlurUri() {
        // Prefers the background's own blur source; a multi-cell grid without one falls back to
        // the background photo's original uri; otherwise null.
        Uri uri = null;
        if (this.backgroundItem.hasBackground()) {
            uri = this.backgroundItem.getBlurUri();
        } else if (!isSingleItem() && this.backgroundItem.getPhotoSource() != null) {
            uri = this.backgroundItem.getPhotoSource().getOriginalUri();
        }
        return uri;
    }

    @Override
    public int getBlurLevel() {
        return this.backgroundItem.getBlurLevel();
    }

    @Override
    public int getPositionMode() {
        // A single cell reports its own mode; multi-cell grids always report 2.
        return isSingleItem() ? getSelectedItem().getPositionMode() : 2;
    }

    public boolean isBorderShown() {
        return this.showBorder;
    }

    public boolean isSingleItem() {
        return this.gridItems.size() == 1;
    }

    public GridImageItem getSelectedItem() {
        // null when the index is past the end, e.g. on an empty grid
        if (this.selectedIndex >= this.gridItems.size()) {
            return null;
        }
        return this.gridItems.get(this.selectedIndex);
    }

    @Override
    public boolean isActiveAt(int time) {
        // The container counts as active at every time.
        return true;
    }

    @Override
    public void saveState() {
        super.saveState();
        this.backgroundItem.saveState();
        // The container's keys go into its own bundle, and the background and each cell save their
        // own state.
        this.bundle.putInt("selectedCollageTemplate", this.templateId);
        this.bundle.putInt("mSelectedGridImageItemIndex", this.selectedIndex);
        for (int i = 0; i < this.gridItems.size(); i++) {
            this.gridItems.get(i).saveState();
        }
    }

    @Override
    public int measure(int w, int h) {
        // Cells are measured last to first; only the background's measurement is returned.
        for (int i = this.gridItems.size() - 1; i >= 0; i--) {
            this.gridItems.get(i).measure(w, h);
        }
        return this.backgroundItem.measure(w, h);
    }

    public GridImageItem getItem(int i) {
        if (i < 0 || i >= this.gridItems.size()) {
            return null;
        }
        return this.gridItems.get(i);
    }

    @Override
    public void drawToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Matrix matrix = new Matrix(this.transform);
        // With a mask, the background is sized to the output, and drawMasked draws the background
        // and cells, so the rest is skipped.
        if (this.maskShapeEnabled) {
            this.backgroundItem.measure(canvas.getWidth(), canvas.getHeight());
            drawMasked(canvas, matrix, paint, this.maskScale);
            return;
        }
        // Reads cell 0, so this path needs at least one cell; the background is drawn only with a
        // source uri and when cell 0 is not in mode 7.
        if (this.gridItems.get(0).getPositionMode() != 7 && this.backgroundItem.getOriginalUri() != null) {
            this.backgroundItem.measure(canvas.getWidth(), canvas.getHeight());
            this.backgroundItem.drawToBitmap(bitmap);
        }
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridImageItem = this.gridItems.get(i);
            // Each cell is measured to the output size and its bitmap paint reset before it
            // renders into the bitmap.
            gridImageItem.measure(canvas.getWidth(), canvas.getHeight());
            gridImageItem.resetBitmapPaint();
            gridImageItem.drawToBitmap(bitmap);
        }
    }

    @Override
    public void setLayoutWidth(int width) {
        // Layout, original image and item width are kept equal.
        this.layoutWidth = width;
        this.orgImageWidth = width;
        this.width = width;
    }

    @Override
    public int getWidth() {
        // In mode 7 the size comes from the first cell instead of the container.
        return getPositionMode() == 7 ? this.gridItems.get(0).getWidth() : super.getWidth();
    }

    @Override
    public int getHeight() {
        return getPositionMode() == 7 ? this.gridItems.get(0).getHeight() : super.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Class-wide lock shared by every GridContainerItem.
        synchronized (GridContainerItem.class) {
            if (this.gridItems != null && this.gridItems.size() > 0) {
                Bitmap defaultBlurBgBitmap = this.gridItems.get(0).getDefaultBlurBgBitmap();
                if (defaultBlurBgBitmap == null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("defaultBlurBgBitmap=");
                    stringBuilder.append(defaultBlurBgBitmap);
                    Log.e("GridContainerItem", stringBuilder.toString());
                }
                // Nothing is drawn in this pass unless cell 0 has a valid default blur bitmap or
                // blur is switched off with level -1.
                if (BitmapUtils.isValid(defaultBlurBgBitmap) || this.blurLevel == -1) {
                    // Flag value 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
                    Paint paint = new Paint(3);
                    if (this.maskShapeEnabled) {
                        drawMasked(canvas, this.transform, paint, this.maskScale);
                        return;
                    }
                    if (this.gridItems.get(0).getPositionMode() != 7) {
                        this.backgroundItem.draw(canvas);
                    }
                    for (int i = 0; i < this.gridItems.size(); i++) {
                        GridImageItem gridImageItem = this.gridItems.get(i);
                        // drawMasked installs its compositing paint on every cell, so resetPaint
                        // is called on each cell before a plain draw.
                        gridImageItem.resetPaint();
                        gridImageItem.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // Cell overlays are shown only for multi-cell grids while the container is selected.
        if (!isSingleItem() && this.selected) {
            for (int i = 0; i < this.gridItems.size(); i++) {
                this.gridItems.get(i).drawOverlay(canvas);
            }
        }
    }

    @Override
    public boolean load() {
        // Returns the last cell's result, or the background's result when the background has a
        // source uri.
        boolean loaded = false;
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridImageItem = this.gridItems.get(i);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(gridImageItem.getSelectedIndex());
            stringBuilder.append(" before init,matrix=");
            stringBuilder.append(gridImageItem.getTransform().toString());
            stringBuilder.append(",viewRect=");
            stringBuilder.append(gridImageItem.getViewPort().getViewRect());
            Log.d("GridContainerItem", stringBuilder.toString());
            loaded = gridImageItem.load();
            stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(gridImageItem.getSelectedIndex());
            stringBuilder.append(" after init,matrix=");
            stringBuilder.append(gridImageItem.getTransform().toString());
            stringBuilder.append(",viewRect=");
            stringBuilder.append(gridImageItem.getViewPort().getViewRect());
            Log.d("GridContainerItem", stringBuilder.toString());
        }
        if (this.backgroundItem.getOriginalUri() != null) {
            boolean bgLoaded = this.backgroundItem.load();
            // Rebuilt whether or not loading succeeded.
            this.backgroundItem.rebuildBackground();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("mBackgroundItem init result: ");
            stringBuilder2.append(bgLoaded);
            Log.d("GridContainerItem", stringBuilder2.toString());
            loaded = bgLoaded;
        }
        return loaded;
    }

    public int getGridWidth() {
        return this.gridWidth;
    }

    public int getGridHeight() {
        return this.gridHeight;
    }

    public void drawMasked(Canvas canvas, Matrix matrix, Paint paint, float maskScale) {
        if (this.maskShapeEnabled && BitmapUtils.isValid(this.maskBitmap)) {
            // The blurred background is built lazily, first from the blur source and otherwise
            // from the filtered bitmap.
            if (!BitmapUtils.isValid(this.backgroundItem.blurBgBitmap)) {
                if (BitmapUtils.isValid(this.backgroundItem.blurSourceBitmap)) {
                    this.backgroundItem.blurBgBitmap = this.backgroundItem.blurBitmap(this.backgroundItem.blurSourceBitmap);
                } else if (BitmapUtils.isValid(this.backgroundItem.filteredBitmap)) {
                    this.backgroundItem.blurBgBitmap = this.backgroundItem.blurBitmap(this.backgroundItem.filteredBitmap);
                }
            }
            Bitmap background;
            // Blur level -1 selects the mask resource bitmap; with -1 and no valid resource, no
            // background is drawn.
            if (this.backgroundItem.blurLevel == -1 && BitmapUtils.isValid(this.backgroundItem.maskResBitmap)) {
                background = this.backgroundItem.maskResBitmap;
            } else if (this.backgroundItem.blurLevel != -1) {
                background = this.backgroundItem.blurBgBitmap;
            } else {
                background = null;
            }
            // Draws the mask shape first, scaled so its width is maskScale of the canvas width,
            // e.g. 0.8 on a 1080 px canvas with a 540 px mask gives 1.6.
            drawMask(this.maskBitmap, canvas, paint, (((float) canvas.getWidth()) * maskScale) / ((float) this.maskBitmap.getWidth()));
            // SRC_IN keeps later pixels only where the mask has alpha, so the background and the
            // cells are cut to the mask shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (BitmapUtils.isValid(background)) {
                this.backgroundItem.drawBlurBackground(background, canvas, paint);
            }
            applyClip(canvas, this.layoutWidth, this.layoutHeight);
            canvas.save();
            // Cells shrink about the canvas center by the same factor as the mask, so they stay
            // inside it.
            canvas.scale(maskScale, maskScale, ((float) canvas.getWidth()) / 2.0f, ((float) canvas.getHeight()) / 2.0f);
            try {
                for (int i = 0; i < this.gridItems.size(); i++) {
                    GridImageItem gridImageItem = this.gridItems.get(i);
                    // The cells draw with the SRC_IN paint, so they are clipped to the mask too.
                    gridImageItem.setPaint(paint);
                    gridImageItem.setBitmapPaint(paint);
                    gridImageItem.drawWithFallback(canvas);
                }
            } catch (Exception e) {
                // a failing item ends the pass; the canvas is still restored below
            }
            canvas.restore();
            // DST_ATOP keeps the pixels already drawn where the background covers them, fills
            // transparent areas there with the background and drops drawn pixels where the
            // background is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            if (BitmapUtils.isValid(background)) {
                this.backgroundItem.drawBlurBackground(background, canvas, paint);
            }
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Every cell is tested, so when cells overlap, the last one hit becomes selected.
        this.previousSelectedIndex = this.selectedIndex;
        boolean hit = false;
        for (int i = 0; i < this.gridItems.size(); i++) {
            GridImageItem gridImageItem = this.gridItems.get(i);
            if (gridImageItem.contains(x, y)) {
                this.selectedIndex = i;
                gridImageItem.selected = true;
                hit = true;
            } else {
                // Cells that were not hit lose selection and highlight; when no cell is hit,
                // selectedIndex stays unchanged and false is returned.
                gridImageItem.selected = false;
                gridImageItem.setHighlighted(false);
            }
        }
        return hit;
    }

    protected void applyFilter(GridImageItem gridImageItem, String path) {
        if (!TextUtils.isEmpty(path) && gridImageItem != null) {
            // path must be a key of gridParams, since a missing key gives null and the next line
            // throws
            GridParams gridParams = (GridParams) this.gridParams.get(path);
            gridImageItem.isActiveAt(gridParams.getPosition());
            gridImageItem.setHFlip(gridParams.isMirror());
            // Crop edges become left, top, width and height, e.g. left 0.1 and right 0.9 give
            // width 0.8.
            gridImageItem.getCropFilter().setCropRect(gridParams.getCropLeft(), gridParams.getCropTop(), gridParams.getCropRight() - gridParams.getCropLeft(), gridParams.getCropBottom() - gridParams.getCropTop());
            ISGPUFilter gpuFilter = gridImageItem.getGpuFilter();
            gpuFilter.setFilterType(gridParams.getFilterType());
            gpuFilter.setFlagOne(gridParams.getFlagOne());
            gpuFilter.setVignette(gridParams.hasVignette());
            gpuFilter.setExposure(gridParams.getExposure());
            gpuFilter.setStrength(gridParams.getStrength());
        }
    }

    public void setGridParams(HashMap<String, GridParams> params) {
        if (params != null) {
            // Replaces the whole map with the new entries; a null argument leaves the current map
            // in place.
            this.gridParams.clear();
            this.gridParams.putAll(params);
        }
    }

    @Override
    public int getBgColor() {
        return this.backgroundItem.getBgColor();
    }

    public void setLayout(List<String> paths, PointF[][] layout) {
        // The paths and the point rows must pair one to one, or nothing changes.
        if (paths == null || layout == null || paths.size() != layout.length) {
            Log.e("GridContainerItem", "All the conditions are not satisfied, and return");
            return;
        }
        if (isSameLayout(paths, layout)) {
            Log.d("GridContainerItem", "isSameGridInfo= true, and return");
        } else {
            StringBuilder stringBuilder;
            int i;
            // A grid with no earlier paths that receives more than one path builds every cell
            // fresh; a single first path goes through the else branch, where the add loop creates
            // it.
            if (this.filePaths.size() == 0 && paths.size() - this.filePaths.size() > 1) {
                for (int index = 0; index < paths.size(); index++) {
                    GridImageItem gridImageItem = new GridImageItem(this.context);
                    gridImageItem.setMaxWidth(getGridWidth());
                    gridImageItem.setMaxHeight(getGridHeight());
                    gridImageItem.setSelectedIndex(index);
                    gridImageItem.setContext(getContext());
                    gridImageItem.setOriginalUri(AndroidUtils.fileToUri((String) paths.get(index)));
                    gridImageItem.setMode(1);
                    // isSingleItem reflects the cells built so far, not the final count, so this
                    // mode is set again after the layout loop.
                    gridImageItem.setPositionMode(isSingleItem() ? 1 : 2);
                    gridImageItem.setMaskScale(this.maskScale);
                    gridImageItem.setMaskShapeEnabled(this.maskShapeEnabled);
                    this.gridItems.add(gridImageItem);
                }
            } else {
                // Existing cells are reused up to the smaller count, pointed at their new path and
                // then cleared.
                for (i = 0; i < Math.min(paths.size(), this.gridItems.size()); i++) {
                    GridImageItem gridImageItem = this.gridItems.get(i);
                    gridImageItem.setMaxWidth(getGridWidth());
                    gridImageItem.setMaxHeight(getGridHeight());
                    gridImageItem.setSelectedIndex(i);
                    gridImageItem.setContext(getContext());
                    gridImageItem.setOriginalUri(AndroidUtils.fileToUri((String) paths.get(i)));
                    gridImageItem.setMode(1);
                    gridImageItem.setPositionMode(isSingleItem() ? 1 : 2);
                    gridImageItem.setMaskScale(this.maskScale);
                    gridImageItem.setMaskShapeEnabled(this.maskShapeEnabled);
                    gridImageItem.clear();
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append("Reset: Before add or remove item info: gridItemsSize=");
                stringBuilder.append(this.gridItems.size());
                Log.e("GridContainerItem", stringBuilder.toString());
                // The cell count after reuse and before any additions or removals.
                i = this.gridItems.size();
                if (paths.size() > i) {
                    for (int index = i; index < paths.size(); index++) {
                        GridImageItem gridImageItem = new GridImageItem(getContext());
                        gridImageItem.setMaxWidth(getGridWidth());
                        gridImageItem.setMaxHeight(getGridHeight());
                        gridImageItem.setSelectedIndex(index);
                        gridImageItem.setContext(getContext());
                        gridImageItem.setOriginalUri(AndroidUtils.fileToUri((String) paths.get(index)));
                        gridImageItem.setMode(1);
                        gridImageItem.setPositionMode(isSingleItem() ? 1 : 2);
                        gridImageItem.setMaskScale(this.maskScale);
                        gridImageItem.setMaskShapeEnabled(this.maskShapeEnabled);
                        this.gridItems.add(gridImageItem);
                    }
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("Add: filePaths.size()=");
                    stringBuilder.append(paths.size());
                    stringBuilder.append(", gridItemsSize=");
                    stringBuilder.append(this.gridItems.size());
                    Log.d("GridContainerItem", stringBuilder.toString());
                }
                if (paths.size() < i) {
                    Iterator it = this.gridItems.iterator();
                    while (it.hasNext()) {
                        GridImageItem gridImageItem = (GridImageItem) it.next();
                        int gridIndex = gridImageItem.getSelectedIndex();
                        // Removes the cells past the new count, e.g. going from 4 paths to 2
                        // clears and removes cells 2 and 3.
                        if (gridIndex >= paths.size() && gridIndex < i) {
                            gridImageItem.clear();
                            it.remove();
                        }
                    }
                    // a selected cell that was removed hands the selection to the first cell
                    if (this.selectedIndex >= paths.size()) {
                        this.selectedIndex = 0;
                    }
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("Remove: filePaths.size()=");
                    stringBuilder.append(paths.size());
                    stringBuilder.append(", gridItemsSize=");
                    stringBuilder.append(this.gridItems.size());
                    Log.d("GridContainerItem", stringBuilder.toString());
                }
            }
            // recorded only after the cells match the paths, so isSameLayout compares against what
            // was applied
            this.filePaths.clear();
            this.filePaths.addAll(paths);
            this.gridPoints = layout;
            if (isSingleItem()) {
                setSelectedState(1);
            } else {
                setSelectedState(0);
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("mGridLayout.size= ");
            stringBuilder.append(this.gridPoints.length);
            stringBuilder.append(", param filePaths.size()=");
            stringBuilder.append(paths.size());
            Log.e("GridContainerItem", stringBuilder.toString());
            // By this point there is one cell per path and per layout row, so layout[i] exists for
            // each cell.
            for (i = 0; i < this.gridItems.size(); i++) {
                GridImageItem gridImageItem = this.gridItems.get(i);
                gridImageItem.layout(Arrays.asList(layout[i]), getCornerRadius(), this.layoutWidth, this.layoutHeight, true);
                // Set again here because every cell now exists and isSingleItem gives the final
                // answer.
                gridImageItem.setPositionMode(isSingleItem() ? 1 : 2);
                gridImageItem.setMaskScale(this.maskScale);
                gridImageItem.setMaskShapeEnabled(this.maskShapeEnabled);
                // Each path must already be in gridParams, so setGridParams must be called before
                // setLayout.
                applyFilter(gridImageItem, (String) paths.get(i));
            }
            // The background is sized to the container's layout and does not take part in the cell
            // reconciliation.
            this.backgroundItem.setContext(getContext());
            this.backgroundItem.setLayoutWidth(this.layoutWidth);
            this.backgroundItem.setLayoutHeight(this.layoutHeight);
        }
    }

    public void setShowBorder(boolean show) {
        this.showBorder = show;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Deselecting the container deselects every cell; selecting it leaves the cells unchanged.
        if (!selected) {
            for (GridImageItem item : this.gridItems) {
                item.setSelected(false);
            }
        }
    }

    @Override
    public RectF getBounds() {
        // A single-cell grid reports its selected cell's bounds; otherwise the full layout
        // rectangle is mapped through the container transform.
        if (isSingleItem()) {
            return getSelectedItem().getBounds();
        }
        RectF rectF = new RectF(0.0f, 0.0f, (float) this.layoutWidth, (float) this.layoutHeight);
        RectF bounds = new RectF();
        this.transform.mapRect(bounds, rectF);
        return bounds;
    }

    @Override
    public void setPositionMode(int positionMode) {
        // Only single-cell grids pass a position mode on; multi-cell grids ignore the call.
        if (isSingleItem()) {
            this.backgroundItem.setPositionMode(positionMode);
            getSelectedItem().setPositionMode(positionMode);
        }
    }

    public void setItemsShowBorder(boolean show) {
        for (int i = 0; i < this.gridItems.size(); i++) {
            // Sets each cell's highlight; the showBorder field is not changed here.
            this.gridItems.get(i).setHighlighted(show);
        }
    }

    @Override
    public void clear() {
        Log.e("GridContainerItem", "cleanUp");
        // Clears the background and every cell, but the cells stay in the list.
        this.backgroundItem.clear();
        for (GridImageItem item : this.gridItems) {
            item.clear();
        }
    }

    @Override
    public void setMaskScale(float maskScale) {
        super.setMaskScale(maskScale);
        for (GridImageItem item : this.gridItems) {
            // Passed to every cell; the background does not receive it here.
            item.setMaskScale(maskScale);
        }
    }

    @Override
    public void setLayoutHeight(int height) {
        // Layout, original image and item height are kept equal.
        this.layoutHeight = height;
        this.orgImageHeight = height;
        this.height = height;
    }

    public void setGridWidth(int gridWidth) {
        // Used as the maximum cell width for cells that later setLayout calls create or reuse.
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(int gridHeight) {
        // Used as the maximum cell height for cells that later setLayout calls create or reuse.
        this.gridHeight = gridHeight;
    }

    @Override
    public void setMaskShapeEnabled(boolean enabled) {
        super.setMaskShapeEnabled(enabled);
        // Checked for null before use; the enabled flag is also passed to every cell.
        if (this.backgroundItem != null) {
            this.backgroundItem.setMaskShapeEnabled(enabled);
        }
        for (GridImageItem item : this.gridItems) {
            item.setMaskShapeEnabled(enabled);
        }
    }
}
