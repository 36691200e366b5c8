/*
 * Sends an image Uri to other apps through ACTION_SEND intents and counts each successful launch
 * in AppPreferences. shareImage always goes through the system chooser. shareToApp targets one
 * package when AppInstallChecker finds it installed; otherwise it shows a dialog whose buttons use
 * DownloadAppClickListener, ShareClickListener and DismissClickListener.
 */
package torsavia.photoeditor.selfiecamera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.TextView;

import torsavia.photoeditor.errorreport.AppInstallChecker;
import torsavia.photoeditor.errorreport.ToastUtil;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

public class ShareHelper {
    /**
     * The Uri is put in the stream extra as given. An exception from launching the chooser is only
     * printed, and the share count then stays unchanged.
     */
    public static void shareImage(Activity activity, Uri imageUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType(mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
            // Each share counts towards the rate prompt.
            AppPreferences.incrementShareTimes(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the package only after the install check. One specific package also gets a hashtag
     * in EXTRA_TEXT and is started with startActivityForResult and request code 1; the others use
     * startActivity. The share count grows only when the launch succeeds, and a failure prints the
     * error and shows the error toast. packageName must not be null, since equals is called on it.
     */
    public static void shareToApp(Activity activity, String packageName, Uri imageUri, String mimeType) {
        boolean isInstalled = true;
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (AppInstallChecker.isAppInstalled(activity, packageName)) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            isInstalled = true;
        } else {
            // When the app is not installed, this intent is still filled in below but never
            // started, because the dialog builds its own.
            isInstalled = false;
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        if (packageName.equals("com.instagram.android")) {
            intent.putExtra(Intent.EXTRA_TEXT, "#loveselfie");
        }
        intent.setType(mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        if (isInstalled) {
            try {
                if ("com.instagram.android".equals(packageName)) {
                    activity.startActivityForResult(intent, 1);
                } else {
                    activity.startActivity(intent);
                }
                AppPreferences.incrementShareTimes(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(activity, R.string.error_text);
            }
        } else {
            showAppNotInstalledDialog(activity, packageName, imageUri, mimeType);
        }
    }

    /**
     * The dialog offers three buttons: install the app, share elsewhere using shareIntent, or
     * cancel. shareIntent names no package.
     */
    private static void showAppNotInstalledDialog(Activity activity, String packageName, Uri imageUri, String mimeType) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType(mimeType);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_app_dialog);
        // The transparent window background means only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Known package names map to display names; any other package leaves appName empty, and
        // the formatted strings get an empty substitution.
        String appName = "";
        if (packageName.equals("com.instagram.android")) {
            appName = "Instagram";
        } else if (packageName.equals("com.facebook.katana")) {
            appName = "Facebook";
        } else if (packageName.equals("com.twitter.android")) {
            appName = "Twitter";
        } else if (packageName.equals("com.whatsapp")) {
            appName = "Whatsapp";
        } else if (packageName.equals("com.tencent.mm")) {
            appName = "WeChat";
        }

        String title = String.format(activity.getString(R.string.app_not_installed_title), appName);
        String content = String.format(activity.getString(R.string.app_not_installed_content), appName);
        // The download button shows the name in upper case.
        String download = String.format(activity.getString(R.string.app_not_installed_download_app), appName.toUpperCase());

        TextView textTitle = (TextView) dialog.findViewById(R.id.no_app_dialog_title);
        TextView textContent = (TextView) dialog.findViewById(R.id.no_app_dialog_content);
        TextView textDownload = (TextView) dialog.findViewById(R.id.btn_download_app);
        TextView textCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        textTitle.setText(title);
        textContent.setText(content);
        textDownload.setText(download);
        // A failure to show the dialog is swallowed, and the listeners are still attached
        // afterwards. Each listener dismisses the dialog when clicked.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        dialog.findViewById(R.id.btn_download_app).setOnClickListener(new DownloadAppClickListener(dialog, activity, packageName));
        dialog.findViewById(R.id.btn_share_with_other_app).setOnClickListener(new ShareClickListener(activity, shareIntent, dialog));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(dialog));

    }


}
