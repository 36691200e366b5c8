/*
 * Adapts a list of sticker models to a grid of square image cells. The pixel size is fixed once in
 * the constructor from StickerHandler's size code. Each getView then fetches that sticker's bitmap
 * at this size. Item ids are positions, so they change when the list changes.
 */
package torsavia.photoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvovia.photogrid.helper.AndroidUtils;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;

import torsavia.photoeditor.fragment.StickerHandler;

import java.util.List;

/**
 * Sticker thumbnails of one panel. sizeCode is StickerHandler.getStickerSize's column code; each
 * cell is that square plus 10dp padding around it.
 */
public class StickerGridAdapter extends BaseAdapter {
    private final Context context;
    private final int stickerSize;
    /**
     * Held by reference; getCount and getView read the caller's live list.
     */
    private final List<BaseStickerModel> stickers;

    public StickerGridAdapter(Context context, int sizeCode, List<BaseStickerModel> stickers) {
        this.context = context;
        this.stickerSize = StickerHandler.getStickerSize(sizeCode);
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast straight to ImageView, so the grid must only pass back views made
        // by this adapter.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // If dpToPx returns 20, a 100px sticker gets a row 140px tall.
            int padding = AndroidUtils.dpToPx(context, 10.0f);
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setPadding(padding, padding, padding, padding);
            // The width fills the grid column; only the height is fixed.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickerSize + padding * 2));
        }
        // Set on every bind, including reused views, so a recycled cell never shows the previous
        // sticker.
        view.setImageBitmap(StickerHandler.getStickerBitmap(stickers.get(position).getId(), stickerSize));
        return view;
    }
}
