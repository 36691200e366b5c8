/*
 * Adds border sizing to BaseItem: the constructor takes the app context from AppContextHolder and
 * converts the handle, stroke and corner sizes from dp to pixels, so subclass constructors can
 * already use context and these values.
 */
package torsavia.photoeditor.selfiecamera.ui;

import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import torsavia.photoeditor.errorreport.DisplayUtils;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

/**
 * 定义UI元素的通用属性
 */
public abstract class BorderedItem extends BaseItem {

    protected int minSize = 0;
    protected int maxSize = Integer.MAX_VALUE;

    /**
     * Clears no paint flags and forces anti-aliasing, bitmap filtering and dithering on any canvas
     * it is set on.
     */
    protected DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    protected int handleSize; // 5dp

    protected int strokeWidth; // 边框宽度(1dp)

    protected int cornerRadius; // 边框圆角(2dp)

    public BorderedItem() {
        this.context = AppContextHolder.getInstance().getAppContext();

        handleSize = DisplayUtils.dpToPx(context, 5);
        strokeWidth = DisplayUtils.dpToPx(context, 1);
        cornerRadius = DisplayUtils.dpToPx(context, 2);
    }
}
