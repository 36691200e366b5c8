/*
 * Renders an editable caption as a StaticLayout sized to its widest line, and keeps a ten-value
 * local box (four corners, then the centre) in step with that layout. loadSettings reads colour
 * and alignment from preferences, builds the paint and layout through initPaint, places the item
 * and computes the box. setTypeface, setTextColor and setTextSize use textPaint, so they assume
 * that has already run, and each ends in rebuildLayout, which remeasures and resizes the box about
 * its centre. draw renders on screen with selection overlays, while drawToBitmap renders the same
 * local content scaled to an output bitmap. Style 1 spans the full layout width over a dark band;
 * style 2 hugs the text and adds a shadow.
 */
package com.ixvovia.photogrid.shotitem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.ixvovia.photogrid.ColorRes;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import com.ixvovia.photogrid.helper.AndroidUtils;

import java.util.Arrays;

public class TextItem extends TimedItem {

    private int style;
    private TextPaint textPaint;
    private int textColor;
    private int textSize;

    private Layout.Alignment alignment;
    private Typeface typeface;
    private String fontName;
    private String text;
    private PorterDuff.Mode xferMode;
    private StaticLayout layout;

    private boolean textSelected;
    private boolean editing;

    public TextItem(Context context) {
        super(context);
        this.style = 1;
        this.text = "";
        this.textColor = Color.WHITE;
        this.textSize = 24;
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.xferMode = PorterDuff.Mode.SRC_IN;
        this.textSelected = false;
    }

    /**
     * Recomputes localPoints from the current layout. Pairs 0-1, 2-3, 4-5 and 6-7 are the
     * top-left, top-right, bottom-right and bottom-left corners, and 8-9 is the centre, all pushed
     * outward by padding plus borderWidth. Style 1 instead keeps the full layoutWidth, starting at
     * x = 0.
     */
    private void updateBounds() {
        float oldWidth = localPoints[2] - localPoints[0];
        float oldHeight = localPoints[5] - localPoints[1];
        float newWidth = style == 1 ? layoutWidth : layout.getWidth() + (padding + borderWidth) * 2;
        float newHeight = layout.getHeight() + (padding + borderWidth) * 2;
        localPoints[0] = style == 1 ? 0 : -(padding + borderWidth);
        localPoints[1] = -(padding + borderWidth);
        localPoints[2] = localPoints[0] + newWidth;
        localPoints[3] = -(padding + borderWidth);
        localPoints[4] = localPoints[0] + newWidth;
        localPoints[5] = localPoints[1] + newHeight;
        localPoints[6] = style == 1 ? 0 : -(padding + borderWidth);
        localPoints[7] = localPoints[1] + newHeight;
        localPoints[8] = localPoints[0] + newWidth / 2;
        localPoints[9] = localPoints[1] + newHeight / 2;
        // Shifts the transform by half the size change so the box grows or shrinks about its
        // centre: a width going from 200 to 260 gives a preTranslate of -30, adding 30 on each
        // side. A zero old size, as after loadSettings clears localPoints, skips the shift.
        if (oldWidth != 0.0F && oldHeight != 0.0F) {
            transform.preTranslate((oldWidth - newWidth) / 2, (oldHeight - newHeight) / 2);
        }
        // mappedPoints holds the same points in view coordinates.
        transform.mapPoints(mappedPoints, localPoints);
    }

    // Width of the widest line of the text
    private float measureWidth(TextPaint textPaint, String text) {
        float maxWidth = 0;
        // Splitting on the system line separator means "ab\nabcd" measures as the width of "abcd";
        // empty text gives 0.
        String[] textArray = text.split(System.getProperty("line.separator", "\n"));
        for (String s : textArray) {
            if (s != null ) {
                float width = textPaint.measureText(s);
                maxWidth = width > maxWidth ? width : maxWidth;
            }
        }
        return maxWidth;
    }

    private void drawLayout(Canvas canvas, boolean forDraw) {
        canvas.save();
        if (style == 1) {
            // Centres the layout horizontally in the full item width: layoutWidth 720 and a 300 px
            // layout give a 210 px shift.
            canvas.translate((layoutWidth - layout.getWidth()) / 2.0f, 0.0f);
        } else if (style == 2) {
            // The shadow is set on the shared textPaint, so it stays on that paint after this
            // call.
            textPaint.setShadowLayer(AndroidUtils.dpToPx(context, 4.0f), 0.0f, 1.0f, Color.argb(128, 0, 0, 0));
        }
        layout.draw(canvas);
        // Restoring drops the centring translation so it does not leak into later drawing.
        canvas.restore();
    }

    public void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        // textSize is kept in sp and converted to pixels only on the paint.
        textPaint.setTextSize(AndroidUtils.spToPx(context, textSize));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The layout width is the widest line's measured width, rounded to whole pixels.
        layout = new StaticLayout(text, textPaint, Math.round(measureWidth(textPaint, text)),
                alignment, 1.0f, 0.0f, true);

    }

    public int getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    /**
     * Rebuilds from the current text, paint and alignment, then calls updateBounds so the box
     * resizes about its centre. textPaint must already exist.
     */
    public void rebuildLayout() {
        layout = new StaticLayout(text, textPaint, Math.round(measureWidth(textPaint, text)),
                alignment, 1.0f, 0.0f, true);
        updateBounds();
    }

    public boolean isTextSelected() {
        return textSelected;
    }

    public boolean isEditing() {
        return editing;
    }

    @Override
    public void drawToBitmap(Bitmap bmp) {
        Log.e("", "bmpWidth=" + bmp.getWidth() + ", bmpHeight=" + bmp.getHeight());
        Canvas canvas = new Canvas(bmp);
        Matrix matrix = new Matrix(transform);
        // Scales layout space up to the bitmap by the ratio of the longer sides: a 2160 px bitmap
        // for a 720 px layout gives 3. postScale applies after the item transform, so position and
        // size scale together.
        float outputScale = (float) Math.max(bmp.getWidth(), bmp.getHeight()) / Math.max(layoutWidth, layoutHeight);
        matrix.postScale(outputScale, outputScale, 0, 0);
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.setDrawFilter(drawFilter);
        // Paint flag 3 combines anti-aliasing and bitmap filtering.
        drawBackground(canvas, new Paint(3));
        drawLayout(canvas, true);
        canvas.restore();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void draw(Canvas canvas) {
        canvas.save();
        // Concatenating the transform lets everything below draw in the same local coordinates as
        // localPoints.
        canvas.concat(transform);
        canvas.setDrawFilter(drawFilter);
        Paint paint = new Paint(3);
        if (selected) {
            // Dividing by scale keeps the stroke, and below it the corner radius, the same size on
            // screen however far the item is scaled.
            paint.setStrokeWidth((float) (borderWidth / scale));
            if (isEditing()) {
                paint.setColor(context.getResources().getColor(ColorRes.text_input_background_color));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(localPoints[0], localPoints[1], localPoints[4], localPoints[5]), (float) (roundCornerWidth / scale), (float) (roundCornerWidth / scale), paint);
            }
            if (isTextSelected()) {
                paint.setColor(context.getResources().getColor(ColorRes.text_selected_color));
                paint.setStyle(Paint.Style.FILL);
                RectF textRect = new RectF();
                // The highlight is inset by padding from the box edges.
                textRect.left = localPoints[0] + padding;
                textRect.top = localPoints[1] + padding;
                textRect.right = localPoints[4] - padding;
                textRect.bottom = localPoints[5] - padding;
                canvas.drawRect(textRect, paint);
            }
            // Order matters: the background and text are drawn over the highlights, and the
            // outline last so it stays on top.
            drawBackground(canvas, paint);
            drawLayout(canvas, false);
            if (showBound) {
                paint.setColor(context.getResources().getColor(ColorRes.text_font_selected_color));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(new RectF(localPoints[0], localPoints[1], localPoints[4], localPoints[5]), (float) (roundCornerWidth / scale), (float) (roundCornerWidth
                        / scale), paint);
            }
        } else {
            drawBackground(canvas, paint);
            drawLayout(canvas, false);
        }
        canvas.restore();
    }

    protected void drawBackground(Canvas canvas, Paint paint) {
        // Only style 1 has a background: a black fill at alpha 102 of 255, about 40 percent,
        // across the whole local box. The passed paint keeps the style and colour set here.
        if (style != 1 || paint == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(102, 0, 0, 0));
        RectF rectF = new RectF(localPoints[0], localPoints[1], localPoints[4], localPoints[5]);
        canvas.drawRect(rectF, paint);
    }

    public void setTypeface(Typeface typeface) {
        // Identity comparison skips the rebuild when the same Typeface object is passed again.
        if (this.typeface != typeface) {
            this.typeface = typeface;
            textPaint.setTypeface(this.typeface);
            rebuildLayout();
        }
    }

    public void setText(String text) {
        // Only stores the string; the layout and box pick it up on the next rebuildLayout.
        this.text = text;
    }

    public boolean loadSettings() {
        SharedPreferences sharedPreferences = AppPreferences.getPrefs(context);
        this.textColor = sharedPreferences.getInt("KEY_TEXT_COLOR", Color.WHITE);
        // Text size follows the screen width in dp: 360 dp gives 360 * 30 / 320 = 33 in integer
        // division.
        this.textSize = AndroidUtils.pxToDp(context, AndroidUtils.getScreenWidth(context)) * 30 / 320;
        // valueOf needs the stored string to be an exact Layout.Alignment name and throws
        // IllegalArgumentException otherwise. The default is centre.
        this.alignment = Layout.Alignment.valueOf(
                sharedPreferences.getString("KEY_TEXT_ALIGNMENT", Layout.Alignment.ALIGN_CENTER.toString()));
        this.fontName = sharedPreferences.getString("KEY_TEXT_FONT", "Roboto-Medium.ttf");
        this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

        initPaint();
        transform.reset();
        // Style 1 sits three quarters of the way down the free vertical space: layoutHeight 1000
        // and a 200 px layout give y = 600. Style 2 is centred on both axes.
        if (style == 1) {
            transform.postTranslate(0, (layoutHeight - layout.getHeight()) * 3.0f / 4.0f);
        } else if (style == 2) {
            transform.postTranslate((layoutWidth - layout.getWidth()) / 2, (layoutHeight - layout.getHeight()) / 2);
        }

        // Zeroing the points makes updateBounds skip its recentring shift, so the placement set
        // above stands.
        Arrays.fill(localPoints, 0);
        updateBounds();
        return false;
    }

    @Override
    public void saveState() {
        super.saveState();
        this.bundle.putBoolean("SaveTextState", true);
        this.bundle.putInt("KEY_TEXT_COLOR", this.textColor);
        this.bundle.putString("KEY_TEXT_ALIGNMENT", this.alignment.toString());
        this.bundle.putString("KEY_TEXT_FONT", this.fontName);
        this.bundle.putString("TextItemText", this.text);
        // Points and matrix values are stored as Arrays.toString text.
        this.bundle.putString("TextItemPos", Arrays.toString(localPoints));
        this.bundle.putString("TextItemMatrixValue", Arrays.toString(getMatrixValues()));
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public RectF getBounds() {
        // Maps the whole layout area through the transform, not just the text box.
        RectF rectF = new RectF(0.0f, 0.0f, (float) this.layoutWidth, (float) this.layoutHeight);
        RectF bounds = new RectF();
        transform.mapRect(bounds, rectF);
        return bounds;
    }

    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            textPaint.setColor(this.textColor);
            rebuildLayout();
        }
    }

    @Override
    public void clear() {

    }

    public void setTextSize(int size) {
        Log.e("devtag", "textSize=" + size);
        // An unchanged size returns early without rebuilding the layout.
        if (this.textSize != size) {
            this.textSize = size;
            textPaint.setTextSize(AndroidUtils.spToPx(context, this.textSize));
            rebuildLayout();
        }
    }

    public void setTextSelected(boolean textSelected) {
        this.textSelected = textSelected;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
