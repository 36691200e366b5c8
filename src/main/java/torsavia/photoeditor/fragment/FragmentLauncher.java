/*
 * Creates the two dialog fragments by tag, hands them the caller's Handler and shows them, and
 * removes a shown fragment by the same tag string.
 */
package torsavia.photoeditor.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentLauncher {
   /**
    * Only "StickerFragment" and "EditTextFragment" are recognised; any other tag returns null with
    * no handler set.
    */
   public static BaseDialogFragment createFragment(String tag, Handler handler) {
      BaseDialogFragment fragment = null;
      if(TextUtils.equals(tag, "StickerFragment")) {
         fragment = new StickerFragment();
      } else if(TextUtils.equals(tag, "EditTextFragment")) {
         fragment = new EditTextFragment();
      }

      if(fragment != null) {
         fragment.setHandler(handler);
      }

      return fragment;
   }

   public static EditTextFragment showEditTextFragment(FragmentActivity activity, Handler handler, String text) {
      // The cast holds because this tag always yields an EditTextFragment, whose getFragmentTag
      // returns the same string.
      EditTextFragment fragment = (EditTextFragment)createFragment("EditTextFragment", handler);
      // setText runs before the dialog is shown so pendingText is already in place when the
      // dialog's view is created.
      fragment.setText(text);
      fragment.showDialog(activity.getSupportFragmentManager());
      return fragment;
   }

   public static void showStickerFragment(FragmentActivity activity, Handler handler) {
      createFragment("StickerFragment", handler).showDialog(activity.getSupportFragmentManager());
   }

   /**
    * Returns false for a null activity, an empty or unknown tag, or an IllegalStateException from
    * the transaction. DialogFragment.show pushes no back-stack entry, so none is popped.
    */
   public static boolean removeFragment(FragmentActivity activity, String tag) {
      boolean ret=false;
      if(activity!=null&&!TextUtils.isEmpty(tag)){
         FragmentManager manager=activity.getSupportFragmentManager();
         Fragment frag= manager.findFragmentByTag(tag);
         if(frag!=null){
            FragmentTransaction trans= manager.beginTransaction();
            trans.remove(frag);
            try{
               // Commits even after the activity has saved its state, accepting that the removal
               // may be lost if that state is restored.
               trans.commitAllowingStateLoss();
               ret=true;
            }catch (IllegalStateException e){
               e.printStackTrace();
            }
         }
      }
      return ret;
   }
}
