/*
 * Draws a sticker bitmap, named by a drawable resource, on a canvas under the item's transform.
 * Decoded bitmaps and their decode options are kept in static maps keyed by that name and shared
 * by every instance. loadEmoji stores the name and gets the bitmap through loadBitmap, which
 * checks the cache and then calls decodeFromDisk. It then picks a scale from substrings of the
 * name, builds the transform and calls updateBounds to rebuild the padded local box. draw,
 * drawToBitmap and drawOverlay all draw through that transform, and compareTo orders items by
 * sample size times bitmap width.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixvovia.photogrid.ColorRes;
import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.GeometryUtils;

public class EmojiItem extends TimedItem implements Comparable {
    /**
     * Shared by every EmojiItem, so items using the same resource name reuse one decoded bitmap.
     */
    private static ArrayMap<String, Bitmap> bitmapCache;
    /**
     * Decode options per resource name; getSampleSize reads inSampleSize back from these.
     */
    private static ArrayMap<String, BitmapFactory.Options> optionsCache;
    private Paint paint;
    protected float emojiHeight;
    protected String emojiPath;
    protected float emojiWidth;

    static {
        bitmapCache = new ArrayMap();
        optionsCache = new ArrayMap();
    }

    public EmojiItem(Context context) {
        super(context);
        // Flag value 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
        this.paint = new Paint(3);
        this.paint.setColor(context.getResources().getColor(ColorRes.emoji_selected_color));
        this.paint.setStyle(Paint.Style.FILL);
    }

    public float getEmojiWidth() {
        return this.emojiWidth;
    }

    public boolean layoutChips() {
        return true;
    }

    @Override
    public RectF getBounds() {
        // localPoints holds four corners (indices 0 to 7) and the center (8, 9), so indices 0, 1
        // and 4, 5 are the top-left and bottom-right corners after mapping.
        this.transform.mapPoints(this.mappedPoints, this.localPoints);
        return new RectF(this.mappedPoints[0], this.mappedPoints[1], this.mappedPoints[4], this.mappedPoints[5]);
    }

    protected void updateBounds() {
        // The previous box size; both are zero before the first layout.
        float oldWidth = this.localPoints[2] - this.localPoints[0];
        float oldHeight = this.localPoints[5] - this.localPoints[1];
        // The box is the bitmap plus padding and border on each side, e.g. a 200x100 bitmap with
        // padding 4 and border 2 gives 212x112 with its origin at (-6, -6).
        float newWidth = this.emojiWidth + ((float) ((this.padding + this.borderWidth) * 2));
        float newHeight = this.emojiHeight + ((float) ((this.padding + this.borderWidth) * 2));
        this.localPoints[0] = -((float) (this.padding + this.borderWidth));
        this.localPoints[1] = -((float) (this.padding + this.borderWidth));
        this.localPoints[2] = this.localPoints[0] + newWidth;
        this.localPoints[3] = -((float) (this.padding + this.borderWidth));
        this.localPoints[4] = this.localPoints[0] + newWidth;
        this.localPoints[5] = this.localPoints[1] + newHeight;
        this.localPoints[6] = -((float) (this.padding + this.borderWidth));
        this.localPoints[7] = this.localPoints[1] + newHeight;
        this.localPoints[8] = this.localPoints[0] + (newWidth / 2.0f);
        this.localPoints[9] = this.localPoints[1] + (newHeight / 2.0f);
        // Shifting by half the size change keeps the box centered where it was, e.g. a width
        // change from 200 to 212 moves it 6 units left; on the first layout there is no earlier
        // center to keep.
        if (!(oldWidth == 0.0f || oldHeight == 0.0f)) {
            this.transform.preTranslate((oldWidth - newWidth) / 2.0f, (oldHeight - newHeight) / 2.0f);
        }
        // Refreshes the mapped corners so hit tests and getBounds see the new box.
        this.transform.mapPoints(this.mappedPoints, this.localPoints);
    }

    public RectF getMappedBounds() {
        // Uses the bare bitmap rectangle without padding; mapRect returns the axis-aligned box
        // around the transformed rectangle.
        RectF rectF = new RectF(0.0f, 0.0f, this.emojiWidth, this.emojiHeight);
        RectF bounds = new RectF();
        this.transform.mapRect(bounds, rectF);
        return bounds;
    }

    public int compareSize(EmojiItem emojiItem) {
        // Sample size times decoded width approximates the source width, e.g. sample 2 and width
        // 100 give 200, which sorts above sample 1 and width 150.
        float size = ((float) getSampleSize()) * getEmojiWidth();
        float otherSize = ((float) emojiItem.getSampleSize()) * emojiItem.getEmojiWidth();
        if (size != otherSize) {
            if (size < otherSize) {
                return -1;
            }
            if (size > otherSize) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void drawToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix(this.transform);
        // Ratio of the output's longer side to the layout's longer side, e.g. a 2160 px output
        // over a 1080 px layout gives 2, applied about the origin after the item's own transform.
        float outputScale = ((float) Math.max(bitmap.getWidth(), bitmap.getHeight())) / Math.max(this.layoutWidth, this.layoutHeight);
        matrix.postScale(outputScale, outputScale, 0.0f, 0.0f);
        canvas.setMatrix(matrix);
        canvas.setDrawFilter(this.drawFilter);
        // May decode from disk if the cache holds no valid bitmap for this name.
        Bitmap emoji = loadBitmap(this.emojiPath);
        if (BitmapUtils.isValid(emoji)) {
            canvas.drawBitmap(emoji, 0.0f, 0.0f, this.paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.transform);
        canvas.setDrawFilter(this.drawFilter);
        Bitmap emoji = loadBitmap(this.emojiPath);
        if (BitmapUtils.isValid(emoji)) {
            // Stroke settings do not change how the bitmap is drawn; they stay on the shared
            // paint, so drawOverlay's rectangle drawn with it afterwards is an outline.
            if (this.selected) {
                this.paint.setStyle(Paint.Style.STROKE);
                // Dividing by scale cancels the canvas scale, so the stroke appears borderWidth
                // pixels wide on screen.
                this.paint.setStrokeWidth((float) (((double) this.borderWidth) / this.scale));
                canvas.drawBitmap(emoji, 0.0f, 0.0f, this.paint);
            } else {
                canvas.drawBitmap(emoji, 0.0f, 0.0f, this.paint);
            }
        }
        canvas.restore();
    }

    protected void cacheBitmap(String name, Bitmap bitmap) {
        if (BitmapUtils.isValid(bitmap)) {
            Log.e("EmojiItem", "Add Emoji Bitmap To Cache!");
            // Only valid bitmaps are stored, so a failed decode is retried on the next load.
            bitmapCache.put(name, bitmap);
        }
    }

    protected Bitmap getCachedBitmap(String name) {
        return bitmapCache.get(name);
    }

    /**
     * name is a drawable resource name; returns null when no such drawable exists or both decode
     * attempts run out of memory
     */
    protected Bitmap decodeFromDisk(String name) {
        Bitmap bitmap = null;
        Log.e("EmojiItem", "Get Emoji Bitmap From Disk!");
        int drawableId = AndroidUtils.getDrawableId(this.context, name);
        Uri uri;
        // A positive id counts as a found drawable; otherwise uri stays null and null is returned.
        if (drawableId > 0) {
            uri = AndroidUtils.getResourceUri(this.context, drawableId);
        } else {
            uri = null;
        }
        if (uri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Starts at full resolution.
            options.inSampleSize = 1;
            try {
                bitmap = BitmapUtils.decodeBitmap(this.context, uri, options, 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                // retry once after freeing memory
                try {
                    bitmap = BitmapUtils.decodeBitmap(this.context, uri, options, 2);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    // Returns without storing options, so getSampleSize falls back to 1 for this
                    // name.
                    return bitmap;
                }
            }
            // Stored after any decode that did not throw, even one that produced no bitmap;
            // getSampleSize reads inSampleSize from this same object.
            optionsCache.put(name, options);
        }
        return bitmap;
    }

    public Bitmap loadBitmap(String name) {
        Bitmap cachedBitmap = getCachedBitmap(name);
        // An invalid cached entry falls through to a fresh decode, which then replaces it in the
        // cache.
        if (BitmapUtils.isValid(cachedBitmap)) {
            return cachedBitmap;
        }
        Bitmap decoded = decodeFromDisk(name);
        if (BitmapUtils.isValid(decoded)) {
            cacheBitmap(name, decoded);
        }
        return decoded;
    }

    public boolean loadEmoji(String name) {
        // Set before loading, so the name is kept even when loading fails.
        this.emojiPath = name;
        Bitmap emoji = loadBitmap(name);
        if (!BitmapUtils.isValid(emoji)) {
            Log.e("EmojiItem", "Load Emoji Failed!");
            return false;
        }
        float spanRatio;
        // Substrings are checked in this order and the first match wins, e.g. a name containing
        // both "sticker_" and "face" gets 0.35.
        if (this.emojiPath.contains("right_top_corner_mark")) {
            spanRatio = 0.43f;
        } else if (this.emojiPath.contains("sticker_")) {
            spanRatio = 0.35f;
        } else if (this.emojiPath.contains("face")) {
            spanRatio = 0.75f;
            this.padding = 0;
        } else if (this.emojiPath.contains("calligraphy")) {
            spanRatio = 0.6f;
            this.padding = 0;
        } else {
            spanRatio = 0.13f;
        }
        // e.g. spanRatio 0.13, layoutWidth 1080 and a 200x100 bitmap give 0.13 * 1080 / 200 =
        // 0.702, so the longer side spans about 140 px
        this.scale = spanRatio * this.layoutWidth / Math.max(emoji.getWidth(), emoji.getHeight());
        this.emojiWidth = (float) emoji.getWidth();
        this.emojiHeight = (float) emoji.getHeight();
        // Padding is converted to bitmap units so it keeps its pixel size after scaling, e.g.
        // padding 10 at scale 0.5 becomes 20; the int cast truncates.
        this.padding = (int) (this.padding / this.scale);
        // Drops any earlier placement, so each load starts from the identity.
        this.transform.reset();
        if (this.emojiPath.contains("right_top_corner_mark")) {
            // Puts the bitmap's right edge at the layout's right edge; scaling about (layoutWidth,
            // 0) then keeps that edge pinned to the top-right corner.
            this.transform.postTranslate(((float) this.layoutWidth) - this.emojiWidth, 0.0f);
            this.transform.postScale((float) this.scale, (float) this.scale, (float) this.layoutWidth, 0.0f);
        } else {
            // A random dp offset from GeometryUtils.randomInRange(0, 5) on each axis, converted to
            // pixels.
            int offsetX = AndroidUtils.dpToPx(this.context, (float) GeometryUtils.randomInRange(0, 5));
            int offsetY = AndroidUtils.dpToPx(this.context, (float) GeometryUtils.randomInRange(0, 5));
            // Centers the unscaled bitmap in the layout.
            this.transform.postTranslate((((float) this.layoutWidth) - this.emojiWidth) / 2.0f, (((float) this.layoutHeight) - this.emojiHeight) / 2.0f);
            // Divided by scale because the following postScale multiplies this translation by
            // scale, so the shift ends up as offsetX and offsetY pixels up and to the left.
            this.transform.postTranslate((float) (-((int) (((double) offsetX) / this.scale))), (float) (-((int) (((double) offsetY) / this.scale))));
            this.transform.postScale((float) this.scale, (float) this.scale, this.layoutWidth / 2, this.layoutHeight / 2);
        }
        // Needs the new emoji size and padding, so it runs after both are set.
        updateBounds();
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (this.selected && this.showBound) {
            canvas.save();
            canvas.concat(this.transform);
            canvas.setDrawFilter(this.drawFilter);
            // The rectangle covers the padded box; corner radii are divided by scale so they look
            // roundCornerWidth pixels on screen.
            canvas.drawRoundRect(new RectF(this.localPoints[0], this.localPoints[1], this.localPoints[4], this.localPoints[5]), (float) (((double) this.roundCornerWidth) / this.scale), (float) (((double) this.roundCornerWidth) / this.scale), this.paint);
            canvas.restore();
        }
    }

    @Override
    public void clear() {
        synchronized (EmojiItem.class) {
        }
    }

    public int getSampleSize() {
        int sampleSize = 1;
        // Defaults to 1 when no options were cached for this path.
        if (optionsCache.containsKey(this.emojiPath)) {
            sampleSize = optionsCache.get(this.emojiPath).inSampleSize;
        }
        return sampleSize;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException for anything that is not an EmojiItem.
        return compareSize((EmojiItem) other);
    }

    @Override
    public void saveState() {
        super.saveState();
        // Only the resource name is saved; the transform and flags are saved by the superclass.
        this.bundle.putString("Emoji", this.emojiPath);
    }
}
