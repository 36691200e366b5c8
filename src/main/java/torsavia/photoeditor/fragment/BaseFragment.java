/*
 * Base for the app's content fragments, whose callbacks depend on onAttach running first: it
 * stores the activity, creates the DialogHelper that tracks, pauses and resumes dialogs, and
 * fetches the shared ItemManager. onCreateView inflates getLayoutId; if that throws, the error
 * view is shown, null is returned and inflateFailed makes onPause and onResume skip the dialog
 * helper. Events go back to the creator through sendMessage on the handler given by setHandler.
 */
package torsavia.photoeditor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovia.photogrid.shotitem.ItemManager;

import torsavia.photoeditor.errorreport.DialogHelper;
import torsavia.photoeditor.errorreport.ErrorViewHelper;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
   /**
    * Read once when the fragment object is constructed, before any lifecycle callback has run.
    */
   public Context appContext = SelfieApplication.getAppContext();
   public Activity activity;
   protected DialogHelper dialogManager;
   protected boolean inflateFailed;
   protected Handler handler;
   protected ItemManager shotManager;

   /**
    * No-op while no handler is set; the four values go onto one Message from the handler's pool.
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

   protected abstract String getLogTag();

   protected void trackDialog(Dialog dialog) {
      // dialogManager is only created in onAttach, so this must not be called before the fragment
      // is attached.
      this.dialogManager.track(dialog);
   }

   public void setHandler(Handler handler) {
      this.handler = handler;
   }

   /**
    * Default layout; a subclass that overrides onCreateView itself bypasses this method and the
    * inflateFailed handling.
    */
   protected int getLayoutId() {
      return R.layout.fragment_sticker_layout;
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.activity = activity;
      this.dialogManager = new DialogHelper();
      this.shotManager = ItemManager.getInstance();
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      View view = null;

      try {
         view = inflater.inflate(this.getLayoutId(), group, false);
      } catch (Exception e) {
         e.printStackTrace();
         this.inflateFailed = true;
         (new ErrorViewHelper(this.getActivity())).showError();
      }

      return view;
   }

   public void onDestroy() {
      Log.e(this.getLogTag(), "onDestroy");
      super.onDestroy();
   }

   public void onDestroyView() {
      Log.e(this.getLogTag(), "onDestroyView");
      super.onDestroyView();
   }

   public void onDetach() {
      super.onDetach();
      Log.e(this.getLogTag(), "onDetach");

      // Reset the support library's child fragment manager through reflection
      try {
         // A missing field or refused access is rethrown unchecked, so it surfaces from onDetach.
         Field childManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
         if(null != childManagerField) {
            childManagerField.setAccessible(true);
            childManagerField.set(this, null);
         }
      } catch (NoSuchFieldException e) {
         throw new RuntimeException(e);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }

   public void onPause() {
      super.onPause();
      if(this.inflateFailed) {
         return;
      }

      this.dialogManager.pause();
   }

   public void onResume() {
      super.onResume();
      if(this.inflateFailed) {
         return;
      }

      this.dialogManager.resume();
   }
}
