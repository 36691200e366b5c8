/*
 * Face tab of the sticker picker: a three-column HeaderGridView with one header, filled from
 * StickerHandler.getFaceStickers, whose clicks go through BaseStickerPanel.onItemClick.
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

public class FaceStickerPanel extends BaseStickerPanel {
   @Override
   protected String getLogTag() {
      return "FaceStickerPanel";
   }

   @Override
   protected BaseStickerModel getStickerModel(int position) {
      // Reads the same list as the adapter; an index below 0, or at or past the list size, returns
      // null.
      List<BaseStickerModel> stickers = StickerHandler.getFaceStickers();
      return position >= 0 && position < stickers.size()?stickers.get(position):null;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Shares the emoji panel's layout, which must contain sticker_gridView; BaseFragment's
      // inflate and its error handling are bypassed.
      return inflater.inflate(R.layout.fragment_emoji_sticker_layout, group, false);
   }

   public void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
   }

   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.gridView = (HeaderGridView)view.findViewById(R.id.sticker_gridView);
      View headerView = View.inflate(this.getContext(), R.layout.sticker_header_view_layout, null);
      this.gridView.addHeaderView(headerView);
      // With 3 columns the header covers 3 cells, so adapter position 4 maps to sticker index 1.
      this.gridView.setNumColumns(3);
      this.gridView.setAdapter(new StickerGridAdapter(SelfieApplication.getAppContext(), 2, StickerHandler.getFaceStickers()));
      this.gridView.setOnItemClickListener(this);
   }
}
