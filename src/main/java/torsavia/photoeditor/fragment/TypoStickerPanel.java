/*
 * Typo tab of the sticker picker: a three-column HeaderGridView with one header, listing
 * StickerHandler.getCalligraphyStickers, whose clicks go through BaseStickerPanel.onItemClick.
 */
package torsavia.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovia.photogrid.stickermodel.BaseStickerModel;

import torsavia.photoeditor.adapter.StickerGridAdapter;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.widget.HeaderGridView;

import java.util.List;

public class TypoStickerPanel extends BaseStickerPanel {
   @Override
   protected String getLogTag() {
      return "TypoStickerPanel";
   }

   @Override
   protected BaseStickerModel getStickerModel(int position) {
      // Bounds-checked lookup in the list the adapter shows; out-of-range positions give null.
      List<BaseStickerModel> stickers = StickerHandler.getCalligraphyStickers();
      return position >= 0 && position < stickers.size()?stickers.get(position):null;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Reuses the emoji panel layout and bypasses BaseFragment's getLayoutId inflate.
      return inflater.inflate(R.layout.fragment_emoji_sticker_layout, group, false);
   }

   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.gridView = (HeaderGridView)view.findViewById(R.id.sticker_gridView);
      View headerView = View.inflate(this.getContext(), R.layout.sticker_header_view_layout, null);
      this.gridView.addHeaderView(headerView);
      // Three columns and one header: the first three cells are the header, so position 3 is
      // sticker index 0.
      this.gridView.setNumColumns(3);
      this.gridView.setAdapter(new StickerGridAdapter(SelfieApplication.getAppContext(), 4, StickerHandler.getCalligraphyStickers()));
      this.gridView.setOnItemClickListener(this);
   }
}
