/*
 * Base for the app's dialog fragments: subclasses supply a tag, receive a Handler from their
 * creator, and report events back by posting Messages to it, while exceptions from showing and
 * dismissing are printed and not passed to the caller.
 */
package torsavia.photoeditor.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ixvovia.photogrid.shotitem.ItemManager;

public abstract class BaseDialogFragment extends DialogFragment {
   protected Handler handler;
   protected ItemManager shotManager;

   public abstract String getFragmentTag();

   /**
    * Does nothing until setHandler has supplied a handler; otherwise what, obj, arg1 and arg2 are
    * set on one Message taken from the handler's pool and queued.
    */
   protected void sendMessage(int what, Object obj, int arg1, int arg2) {
      if(this.handler != null) {
         Message message = this.handler.obtainMessage();
         message.what = what;
         message.obj = obj;
         message.arg1 = arg1;
         message.arg2 = arg2;
         this.handler.sendMessage(message);
      }

   }

   public void setHandler(Handler handler) {
      this.handler = handler;
   }

   public void showDialog(FragmentManager manager) {
      try {
         // The tag from getFragmentTag is the string FragmentManager.findFragmentByTag, and so
         // FragmentLauncher.removeFragment, later looks up.
         this.show(manager, this.getFragmentTag());
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   public void dismissDialog() {
      try {
         this.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.shotManager = ItemManager.getInstance();
   }
}
