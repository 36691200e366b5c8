/*
 * Shared behaviour of the three sticker tabs. Static helpers map a tab index to its panel name and
 * icon and build the panel fragment; subclasses inflate a HeaderGridView and supply
 * getStickerModel. A grid click becomes a sticker model, then an EmojiItem sized to
 * AppState.previewRect, which is added to the shared ItemManager before the creator's handler gets
 * message 1 and the enclosing StickerFragment is dismissed.
 */
package torsavia.photoeditor.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.shotitem.EmojiItem;
import com.ixvovia.photogrid.shotitem.ItemManager;
import com.ixvovia.photogrid.shotitem.StickerGroup;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.preferences.AppState;
import torsavia.photoeditor.selfiecamera.widget.HeaderGridView;

public abstract class BaseStickerPanel extends BaseFragment implements AdapterView.OnItemClickListener {
   /**
    * The three arrays are indexed in parallel by tab position: 0 face, 1 emoji, 2 typo.
    */
   protected static final int[] titles = new int[]{R.string.face, R.string.emoji, R.string.typo};
   protected static final int[] icons = new int[]{R.drawable.tab_face, R.drawable.tab_emoji, R.drawable.tab_typo};
   protected static final String[] panelClassNames = new String[]{"FaceStickerPanel", "EmojiStickerPanel", "TypoStickerPanel"};
   protected HeaderGridView gridView;

   /**
    * Only titles and class names bound the count, so with three entries each this gives 3; icons
    * are not consulted.
    */
   public static int getPanelCount() {
      return Math.min(titles.length, panelClassNames.length);
   }

   /**
    * Returns null for any name outside the three known ones, and in that case no handler is set.
    */
   public static Fragment createPanel(String panelName, Handler handler) {
      BaseFragment fragment = null;
      if(TextUtils.equals(panelName, "EmojiStickerPanel")) {
         fragment = new EmojiStickerPanel();
      } else if(TextUtils.equals(panelName, "FaceStickerPanel")) {
         fragment = new FaceStickerPanel();
      } else if(TextUtils.equals(panelName, "TypoStickerPanel")) {
         fragment = new TypoStickerPanel();
      }

      if(fragment != null) {
         fragment.setHandler(handler);
      }

      return fragment;
   }

   /**
    * Out-of-range indices, such as -1 or 3, fall back to entry 0, "FaceStickerPanel", instead of
    * failing.
    */
   public static String getPanelClassName(int index) {
      return index >= 0 && index < panelClassNames.length?panelClassNames[index]:panelClassNames[0];
   }

   public static int getIconResId(int index) {
      return index >= 0 && index < icons.length ? icons[index] : icons[0];
   }

   protected EmojiItem createStickerItem(BaseStickerModel model) {
      // Emoji and typo models become a plain EmojiItem and face models a StickerGroup; anything
      // else yields null, which onItemClick ignores.
      return ShotItemChecks.isEmojiOrTypoSticker(model) ? this.createImageItem(model) : (ShotItemChecks.isFaceSticker(model) ? this.createFaceItem(model) : null);
   }

   protected EmojiItem createImageItem(BaseStickerModel model) {
      if(ShotItemChecks.isEmojiOrTypoSticker(model) && !TextUtils.isEmpty(model.getLabel(appContext))) {
         EmojiItem item = new EmojiItem(SelfieApplication.getAppContext());
         item.setLayoutWidth(AppState.previewRect.width());
         item.setLayoutHeight(AppState.previewRect.height());
         // The item is sized and laid out before the label is loaded; if loadEmoji reports failure
         // the item is dropped and null returned, otherwise its state is saved.
         item.layoutChips();
         if(item.loadEmoji(model.getLabel(appContext))) {
            item.saveState();
            return item;
         }
      }

      return null;
   }

   protected EmojiItem createFaceItem(BaseStickerModel model) {
      if(ShotItemChecks.isFaceSticker(model) && !TextUtils.isEmpty(model.getLabel(appContext))) {
         StickerGroup group = new StickerGroup(SelfieApplication.getAppContext());
         group.setLayoutWidth(AppState.previewRect.width());
         group.setLayoutHeight(AppState.previewRect.height());
         group.loadEmoji(model.getLabel(SelfieApplication.getAppContext()));
         // Success is decided by addChips alone; only then are the chips laid out and the state
         // saved.
         if(group.addChips(model)) {
            group.layoutChips();
            group.saveState();
            return group;
         }
      }

      return null;
   }

   protected abstract BaseStickerModel getStickerModel(int position);

   protected void dismissParent() {
      // Only a StickerFragment parent is dismissed; a panel hosted anywhere else stays open.
      Fragment parent = this.getParentFragment();
      if(parent != null && parent instanceof StickerFragment) {
         ((StickerFragment)parent).dismissDialog();
      }

   }

   public void onDestroyView() {
      super.onDestroyView();
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Skip the cells taken by the grid's header rows
      position -= this.gridView.getHeaderViewCount() * this.gridView.getNumColumns();
      // With one header row and 5 columns the header covers 5 cells, so a tap at adapter position
      // 7 becomes sticker index 2; taps on the header go negative and are ignored.
      if(position < 0) {
         return;
      }

      BaseStickerModel model = this.getStickerModel(position);
      EmojiItem item = this.createStickerItem(model);
      if(item != null) {
         ItemManager.getInstance().addItem(item);
         // The item is added and the selection cleared on the singleton before the handler gets
         // message 1 and the sticker dialog closes.
         ItemManager.getInstance().clearSelection();
         if(!ShotItemChecks.isStickerGroup(item)) {
         }

         this.sendMessage(1, null, -1, -1);
         this.dismissParent();
      }

   }

   public void onStop() {
      super.onStop();
   }
}
