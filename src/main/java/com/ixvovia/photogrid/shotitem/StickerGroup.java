/*
 * A composite emoji whose children, called chips, are EmojiItems, each tied to a relative position
 * at the same index of points. addChips builds chips from a face sticker model's sub-stickers.
 * layoutChips scales each chip against the group's mapped bounds and moves it to its point. draw
 * and drawToBitmap pass through to the chips in list order. contains doubles as chip selection,
 * which ItemManager reads through getSelectedChip.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.GeometryUtils;
import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.ChipStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerGroup extends EmojiItem {
    /**
     * Kept in step with chips by index; each point is a fraction of the group's mapped bounds.
     */
    private final List<PointF> points = new ArrayList<>();
    private final List<EmojiItem> chips = new ArrayList<>();
    /**
     * Starts at 0, so the first chip counts as selected once one exists; saveState stores it.
     */
    private int selectedIndex = 0;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerGroup(Context context) {
        super(context);

        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean layoutChips() {
        RectF dstRect = getMappedBounds();
        // Bounding the loop by the shorter list keeps both lookups in range.
        for (int i = 0; i < Math.min(points.size(), chips.size()); i++) {
            PointF point = points.get(i);
            EmojiItem chip = chips.get(i);

            // chipRect is captured before either scale. Both scales pivot on its centre, so the
            // translate below still moves from that centre. Example: group 400 wide, chip 100
            // gives a factor of 4, then base 50 over max 100 gives 0.5.
            RectF chipRect = chip.getMappedBounds();
            // 先以当前尺寸为基准缩放贴纸
            chip.scale(dstRect.width()/chipRect.width(),chipRect.centerX(),chipRect.centerY());
            // 再以初始尺寸为基准缩放贴纸
            chip.scale(chip.getSampleSize() * chip.getEmojiWidth() / getMaxChipWidth(),chipRect.centerX(),chipRect.centerY());

            // 平移
            float dx = point.x * dstRect.width() + dstRect.left;
            float dy = point.y * dstRect.height() + dstRect.top;
            chip.translate(dx - chipRect.centerX(), dy - chipRect.centerY());
        }
        return true;
    }

    public EmojiItem getSelectedChip() {
        // Null when there are no chips or the index is out of range.
        return selectedIndex >= 0 && selectedIndex < chips.size() ? chips.get(selectedIndex) : null;
    }

    public int getChipCount() {
        return chips != null ? chips.size() : 0;
    }

    protected float getMaxChipWidth() {
        float width = 0;
        // Collections.max uses EmojiItem's natural ordering and throws NoSuchElementException on
        // an empty list. layoutChips only calls it inside its loop, when a chip exists.
        EmojiItem chip = Collections.max(chips);
        // 基准尺寸
        Log.e("StickerGroup","MaxChipStickerWidth="+chip.getSampleSize() * chip.getEmojiWidth());
        width = chip.getSampleSize() * chip.getEmojiWidth();
        return width;
    }

    @Override
    public void drawToBitmap(Bitmap bitmap) {
        for (EmojiItem chip : chips) {
            chip.drawToBitmap(bitmap);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // save/restore undoes any canvas state that the chips' draws leave behind.
        canvas.save();
        for (EmojiItem chip : chips) {
            chip.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Deselecting the group deselects every chip; selecting it leaves the chips unchanged.
        if (!selected) {
            for (BaseItem item : chips) {
                item.setSelected(false);
            }
        }
    }

    public boolean removeChip(BaseItem item) {
        if (ShotItemChecks.isEmojiItem(item)) {
            int position = chips.indexOf(item);
            chips.remove(item);
            // remove(int) removes by position, so points stays aligned with chips.
            points.remove(position);
            return true;
        }
        return false;
    }

    public boolean addChips(BaseStickerModel model) {
        boolean success = false;
        if (ShotItemChecks.isFaceSticker(model)) {
            FaceStickerModel faceSticker = (FaceStickerModel) model;
            List<ChipStickerModel> subStickers = faceSticker.getChips();

            // Sub-stickers that are null or have an empty label are skipped. success reflects only
            // the last load attempted, so a later failure returns false even after earlier chips
            // were added.
            for (int i = 0; i < subStickers.size(); i++) {
                ChipStickerModel subSticker = subStickers.get(i);
                if (subSticker != null && !TextUtils.isEmpty(subSticker.getLabel(context))) {
                    EmojiItem chip = new EmojiItem(context);
                    // Each chip gets the group's layout size before layout and loading.
                    chip.setLayoutWidth(layoutWidth);
                    chip.setLayoutHeight(layoutHeight);
                    chip.layoutChips();
                    boolean result = chip.loadEmoji(subSticker.getLabel(context));
                    success = result;
                    if (result) {
                        // Point and chip are added only after a successful load, and always
                        // together.
                        chip.saveState();
                        points.add(subSticker.getPosition());
                        chips.add(chip);
                    }
                }
            }
        }
        return success;
    }

    @Override
    public boolean loadEmoji(String label) {
        // Loads no image; it only sets up the group's box. The box is 75% of the shorter layout
        // side, nudged up-left by a random 0–5 dp. Example: layout 1000x800 gives emojiWidth 600
        // and an x offset of 200 before the nudge, then a 0.75 scale about the layout centre.
        // padding becomes padding / 0.75, for example 12 becomes 16.
        this.emojiPath = label;
        scale = 0.75f;
        emojiWidth = Math.min(layoutWidth, layoutHeight) * 0.75f;
        emojiHeight = 0.75f * Math.min(layoutWidth, layoutHeight);
        padding = (int) (padding / scale);

        transform.reset();

        int dx = AndroidUtils.dpToPx(context, (float) GeometryUtils.randomInRange(0, 5));
        int dy = AndroidUtils.dpToPx(context, (float) GeometryUtils.randomInRange(0, 5));
        transform.postTranslate((layoutWidth - emojiWidth) / 2.0f - (int)(dx/scale), (layoutHeight - emojiHeight) / 2.0f - (int)(dy/scale));
        transform.postScale((float) scale, (float) scale, layoutWidth / 2, layoutHeight / 2);

        updateBounds();
        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        // Every chip's flag is refreshed because the loop never stops early. If several chips
        // contain the point, the last one sets selectedIndex. A miss on all chips leaves
        // selectedIndex unchanged.
        boolean contained = false;
        for (int i = 0; i < chips.size(); i++) {
            EmojiItem chip = chips.get(i);
            if (chip.contains(x, y)) {
                selectedIndex = i;
                contained = true;
                chip.selected = true;
            } else {
                chip.selected = false;
            }
        }

        return contained;
    }

    public boolean containsChip(BaseItem item) {
        return ShotItemChecks.isEmojiItem(item) && chips.contains(item);
    }

    @Override
    public void saveState() {
        super.saveState();
        bundle.putInt("mSelectedStickerIndex", selectedIndex);
    }
}
