/*
 * Emoji tab of the sticker picker: a five-column HeaderGridView with one header, filled from
 * StickerHandler.getEmojiStickers, whose clicks BaseStickerPanel turns into items.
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

public class EmojiStickerPanel extends BaseStickerPanel {
   @Override
   protected String getLogTag() {
      return "EmojiStickerPanel";
   }

   @Override
   protected BaseStickerModel getStickerModel(int position) {
      List<BaseStickerModel> stickers = StickerHandler.getEmojiStickers();
      return position >= 0 && position < stickers.size()?stickers.get(position):null;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Replaces BaseFragment.onCreateView, so getLayoutId and the inflateFailed path are not used
      // for this panel.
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
      // Five columns means the single header takes 5 cells, so adapter position 5 is the first
      // sticker, index 0.
      this.gridView.setNumColumns(5);
      this.gridView.setAdapter(new StickerGridAdapter(SelfieApplication.getAppContext(), 1, StickerHandler.getEmojiStickers()));
      this.gridView.setOnItemClickListener(this);
   }
}
