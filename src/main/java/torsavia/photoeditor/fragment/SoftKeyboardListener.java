/*
 * Forwards soft keyboard changes from SoftKeyboardObserver to an EditTextFragment.
 */
package torsavia.photoeditor.fragment;

import android.util.Log;

import torsavia.photoeditor.selfiecamera.widget.OnSoftKeyboardChangeListener;

class SoftKeyboardListener implements OnSoftKeyboardChangeListener {
   final EditTextFragment editFragment;

   SoftKeyboardListener(EditTextFragment fragment) {
      this.editFragment = fragment;
   }

   @Override
   public void onSoftKeyboardChanged(boolean isOpen) {
      Log.e("EditTextFragment", "Soft keyboard:isOpen=" + isOpen);
      // Opening only logs; closing posts message 4 with arg1 1 through the fragment's handler.
      if(!isOpen) {
         this.editFragment.sendMessage(4, null, 1, -1);
      }

   }
}
