/*
 * Full-screen, title-less dialog for typing a caption with the soft keyboard held open. Text given
 * through setText waits in pendingText until onViewCreated builds the view, applies the text style
 * saved in AppPreferences and enables editing. The two style buttons switch between a dark
 * background band (style 1) and a drop shadow (style 2) and save the choice, while the color bar
 * recolors text and hint. Showing posts message 5 with false, dismissal posts message 5 with true,
 * and a closing keyboard posts message 4 through SoftKeyboardListener.
 */
package torsavia.photoeditor.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvovia.photogrid.helper.AndroidUtils;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.widget.ColorSelectionListener;
import torsavia.photoeditor.selfiecamera.widget.ColorSelectorBar;
import torsavia.photoeditor.selfiecamera.widget.SoftKeyboardObserver;
import torsavia.photoeditor.selfiecamera.widget.UIEditText;

public class EditTextFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, ColorSelectionListener {
   private ImageView bgFontButton;
   private ImageView shadowFontButton;
   private ColorSelectorBar colorSelector;
   private UIEditText editText;
   /**
    * Never null: setText maps null or empty input to an empty string.
    */
   private String pendingText = "";

   @Override
   public String getFragmentTag() {
      return "EditTextFragment";
   }

   /**
    * Style 1: no shadow, 18sp, black background at alpha 102 of 255 (40%), 36dp tall. Style 2: 4dp
    * shadow blur offset 1px down at alpha 128 (about 50%), 24sp, transparent background, 48dp
    * tall. Any other value, or no view yet, changes nothing; only the height of the existing
    * layout params is edited in place.
    */
   protected void applyStyle(int style) {
      RelativeLayout.LayoutParams params;
      if(this.editText != null && style == 1) {
         this.editText.setStyle(1);
         this.editText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
         this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
         this.editText.setBackgroundColor(Color.argb(102, 0, 0, 0));
         params = (RelativeLayout.LayoutParams)this.editText.getLayoutParams();
         params.height = AndroidUtils.dpToPx(SelfieApplication.getAppContext(), 36.0F);
      } else if(this.editText != null && style == 2) {
         this.editText.setStyle(2);
         this.editText.setShadowLayer(AndroidUtils.dpToPx(SelfieApplication.getAppContext(), 4.0F), 0.0F, 1.0F, Color.argb(128, 0, 0, 0));
         this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
         this.editText.setBackgroundColor(Color.TRANSPARENT);
         params = (RelativeLayout.LayoutParams)this.editText.getLayoutParams();
         params.height = AndroidUtils.dpToPx(SelfieApplication.getAppContext(), 48.0F);
      }

   }

   @Override
   public void showDialog(FragmentManager manager) {
      super.showDialog(manager);
      // obj false marks opening; the dismissal paths send the same what with true.
      this.sendMessage(5, Boolean.valueOf(false), -1, -1);
   }

   @Override
   public void onSelectionStart(View view) {
   }

   public void setText(String text) {
      this.pendingText = TextUtils.isEmpty(text)?"":text;
   }

   @Override
   public void dismissDialog() {
      super.dismissDialog();
      this.sendMessage(5, Boolean.valueOf(true), -1, -1);
   }

   @Override
   public void onColorChanged(int color) {
      if(this.editText != null) {
         this.editText.setHintTextColor(color);
         this.editText.setTextColor(color);
      }

   }

   @Override
   public void onSelectionEnd(View view) {
   }

   /**
    * Called at the end of onViewCreated; before the view exists editText is null and this does
    * nothing.
    */
   public void enableEditing() {
      if(this.editText != null) {
         this.editText.setEditEnabled(true);
         this.editText.setInputActive(true);
      }

   }

   public void onClick(View view) {
      // Each button restyles the field now and also stores the style, so onViewCreated restores it
      // the next time the dialog opens.
      switch(view.getId()) {
      case R.id.shadow_font_btn:
         this.applyStyle(2);
         AppPreferences.setTextStyle(SelfieApplication.getAppContext(), 2);
         break;
      case R.id.bg_font_btn:
         this.applyStyle(1);
         AppPreferences.setTextStyle(SelfieApplication.getAppContext(), 1);
      }

   }

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Input-method Holo theme with no title; the window flags themselves are set in
      // onCreateDialog.
      this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_InputMethod);
   }

   public Dialog onCreateDialog(Bundle bundle) {
      Dialog dialog = super.onCreateDialog(bundle);
      // requestFeature has to come before the dialog receives its content view, which
      // DialogFragment sets after this method returns.
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // ADJUST_PAN pans the window instead of resizing it when the keyboard appears, and
      // STATE_ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      return dialog;
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_edit_text_layout, group, false);
   }

   public void onDestroyView() {
      // Editing and input are switched off while the view is torn down.
      super.onDestroyView();
      if(this.editText != null) {
         this.editText.setEditEnabled(false);
         this.editText.setInputActive(false);
      }

   }

   public void onDismiss(DialogInterface dialogInterface) {
      // Runs for every dismissal of the dialog, so message 5 with true reaches the handler even
      // when dismissDialog was not the path taken.
      super.onDismiss(dialogInterface);
      this.sendMessage(5, Boolean.valueOf(true), -1, -1);
   }

   public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      boolean handled = false;
      // Only KEYCODE_BACK is consumed. Other keys return false and get the dialog's default
      // handling.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         this.dismissDialog();
         handled = true;
      }

      return handled;
   }

   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      // getDialog is null when the fragment is not shown as a dialog; otherwise, after
      // super.onStart, the window is stretched to the full screen with a transparent background.
      if(dialog != null) {
         dialog.setOnKeyListener(this);
         dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

   }

   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.bgFontButton = (ImageView)view.findViewById(R.id.bg_font_btn);
      this.shadowFontButton = (ImageView)view.findViewById(R.id.shadow_font_btn);
      this.colorSelector = (ColorSelectorBar)view.findViewById(R.id.font_color_selector_bar);
      this.editText = (UIEditText)view.findViewById(R.id.edittext_input);
      this.editText.setTextColor(Color.WHITE);
      this.editText.setHintTextColor(Color.WHITE);
      this.editText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
      // The edit field posts to the same handler the fragment reports to.
      this.editText.setHandler(this.handler);
      this.applyStyle(AppPreferences.getTextStyle(SelfieApplication.getAppContext()));
      this.bgFontButton.setOnClickListener(this);
      this.shadowFontButton.setOnClickListener(this);
      this.colorSelector.setColorSelectionListener(this);
      // pendingText is only applied here because the field does not exist yet when setText runs.
      this.editText.setText(this.pendingText);
      // Watches the root view for keyboard open and close changes and routes them to
      // SoftKeyboardListener.
      SoftKeyboardObserver.observe(view, new SoftKeyboardListener(this));
      this.enableEditing();
   }
}
