/*
 * Draws an emoji bitmap as a movable, scalable item over the camera preview. Bitmaps come from
 * drawable resources found by emojiKey and live in static maps shared by every instance, so each
 * emoji is decoded once until clearBitmapCache recycles them. updateLayout turns the square
 * item-space matrix into drawMatrix for the real preview; drawItem and drawBorder draw through it,
 * dividing stroke width and corner radius by the current scale to keep them a fixed size on
 * screen.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixvovia.photogrid.helper.AndroidUtils;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.util.BitmapUtil;

import java.util.Map;

/**
 * the emoji item object in the camera preview
 */
public class EmojiItem extends BorderedItem {

    // 表情图片与其解码参数的缓存
    private static ArrayMap<String, Bitmap> bitmapCache = new ArrayMap<String, Bitmap>();
    private static ArrayMap<String, BitmapFactory.Options> optionsCache = new ArrayMap<String, BitmapFactory.Options>();

    private String emojiKey; // 表情的名称
    private Paint paint;

    public EmojiItem() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        // The implicit BorderedItem constructor has already run and set context, which this colour
        // lookup needs.
        paint.setColor(context.getResources().getColor(R.color.emoji_selected_color));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Recycles every usable cached bitmap and then empties both maps; the next drawItem of any
     * item reloads its emoji through loadEmoji.
     */
    public static void clearBitmapCache() {
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (BitmapUtil.isBitmapUsable(bitmap)) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        optionsCache.clear();
        Log.e("EmojiItem", "Emoji Bitmap Cache destory");
    }

    /**
     * 获取表情图片, 缓存中没有时从磁盘加载
     * @param emojiKey 表情的名字
     * @return 表情的图片
     */
    public Bitmap loadEmoji(String emojiKey) {
        // A missing or unusable cache entry triggers a reload; an unusable result is returned
        // uncached, so the next call tries the resources again.
        Bitmap bitmap = getCachedBitmap(emojiKey);
        if (!BitmapUtil.isBitmapUsable(bitmap)) {
            bitmap = loadBitmapFromDisk(emojiKey); // 从磁盘加载
            if (BitmapUtil.isBitmapUsable(bitmap)) {
                cacheBitmap(emojiKey, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * 根据变换后的matrix更新item在画布上对应的坐标
     */
    @Override
    public void updateLayout() {

        drawMatrix = new Matrix(matrix);
        // Item space is a previewSize square that ratio scales to cover the longer preview side:
        // for a 1080x1920 preview with previewSize 960, ratio is 2.0, making a 1920 square that
        // the else branch shifts left by (1920 - 1080) / 2 = 420 to centre it. With previewSize 0
        // the ratio is infinite or NaN.
        float ratio = Math.max(previewWidth, previewHeight) * 1.0f / previewSize;
        Log.d("EmojiItem", "new scale "+ratio+" preview("+previewWidth+","+previewHeight+")--"+previewSize);
        drawMatrix.postScale(ratio, ratio, 0, 0);
        if (previewWidth > previewHeight) {
            drawMatrix.postTranslate(0, -(previewWidth - previewHeight) / 2);
        } else {
            drawMatrix.postTranslate(-(previewHeight - previewWidth) / 2, 0);
        }
        drawMatrix.mapPoints(points, originalPoints); // 重新映射points(originalPoints是原始点, points是绘图点)
    }

    /**
     * 画item
     * @param canvas 画布
     */
    @Override
    public void drawItem(Canvas canvas) {
        // save and restore keep the concatenated drawMatrix from affecting later drawing on the
        // same canvas.
        canvas.save();

        canvas.concat(drawMatrix); // 追加matrix到canvas
        canvas.setDrawFilter(drawFilter); // 设置画笔的参数
        Bitmap bitmap = loadEmoji(emojiKey); // 加载表情
        if (BitmapUtil.isBitmapUsable(bitmap)) { // 绘制发生了形变后的表情
            if (selected) {
                paint.setStyle(Paint.Style.STROKE);
                // Matches the screen scale of the item, ratio times scaleFactor, so dividing keeps
                // the outline strokeWidth pixels wide on screen: a 1920 long side, previewSize 960
                // and scaleFactor 2 give 4, so a 4 px stroke becomes 1 unit. The STROKE style set
                // here also makes the later drawBorder call draw an outline rather than a fill.
                float scale = (float) (Math.max(previewWidth, previewHeight) * scaleFactor) / previewSize;
                paint.setStrokeWidth(strokeWidth / scale);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }

        canvas.restore();
    }

    protected void cacheBitmap(String emojiKey, Bitmap bitmap) {
        if (BitmapUtil.isBitmapUsable(bitmap)) {
            Log.e("EmojiItem", "Add Emoji Bitmap To Cache!");
            bitmapCache.put(emojiKey, bitmap);
        }
    }

    /**
     * 获得emojiKey对应的缓存的表情图
     * @param emojiKey 表情名
     * @return emojiKey对应的表情的图片
     */
    protected Bitmap getCachedBitmap(String emojiKey) {
        return bitmapCache.get(emojiKey);
    }

    @Override
    public void release() {
        synchronized (EmojiItem.class) {

        }
    }

    /**
     * 画表情周围的边框
     * @param canvas 画布
     */
    @Override
    public void drawBorder(Canvas canvas) {
        // Draws only while selected. The rectangle spans the first to the third original corner,
        // so it is axis-aligned in item space and turns with the item through drawMatrix; the
        // radius is divided by the same scale as the stroke in drawItem.
        if (selected) {
            canvas.save();
            canvas.concat(drawMatrix);
            canvas.setDrawFilter(drawFilter);
            float scale = (float) (Math.max(previewWidth, previewHeight) * scaleFactor) / previewSize;
            canvas.drawRoundRect(new RectF(originalPoints[0], originalPoints[1], originalPoints[4], originalPoints[5])
                    , cornerRadius / scale, cornerRadius / scale, paint);
            canvas.restore();
        }
    }

    protected Bitmap loadBitmapFromDisk(String emojiKey) {
        Bitmap bitmap = null;
        Log.e("EmojiItem", "Get Emoji Bitmap From Disk!");
        // Finds a drawable by the emoji name; a non-positive id leaves uri null, so the method
        // returns null without storing options.
        int emojiRes = AndroidUtils.getDrawableId(context, emojiKey);
        Uri uri = null;
        if (emojiRes > 0) {
            uri = AndroidUtils.getResourceUri(context, emojiRes);
        }
        if (uri != null) {
            BitmapFactory.Options cacheOption = new BitmapFactory.Options();
            cacheOption.inSampleSize = 1;

            try {
                // On OutOfMemoryError it requests a garbage collection and retries once with 2 as
                // the last argument; a second OutOfMemoryError returns null.
                bitmap = BitmapUtil.loadBitmapWithRetry(context, uri, cacheOption, 1);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                System.gc();
                try {
                    bitmap = BitmapUtil.loadBitmapWithRetry(context, uri, cacheOption, 2);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
            optionsCache.put(emojiKey, cacheOption);
        }

        return bitmap;
    }
}
