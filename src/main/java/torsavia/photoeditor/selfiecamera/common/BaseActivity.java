/*
 * Base for the app's activities: onCreate runs app initialization, builds the dialog tracker and a
 * BoundController, calls the initLayout hook, then starts the Facebook and Fabric SDKs if they are
 * not yet initialized. setContentView catches any layout failure, shows an error view in its place
 * and sets viewFailed, which makes onPause and onResume skip both helpers. Subclasses also get
 * media picking with a fallback, file sharing, and navigation to settings or feedback that
 * finishes the current screen.
 */
package torsavia.photoeditor.selfiecamera.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import torsavia.photoeditor.errorreport.AppInitializer;
import torsavia.photoeditor.errorreport.DialogHelper;
import torsavia.photoeditor.errorreport.ErrorViewHelper;
import torsavia.photoeditor.errorreport.MediaPickerIntents;
import torsavia.photoeditor.errorreport.ShareHelper;
import torsavia.photoeditor.selfiecamera.ads.BoundController;
import torsavia.photoeditor.selfiecamera.camera.FeedBackActivity;
import torsavia.photoeditor.selfiecamera.settings.SettingActivity;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {

    protected BoundController cameraHelper;
    protected DialogHelper dialogHelper;
    /**
     * Set only when setContentView fails; the lifecycle callbacks then leave cameraHelper and
     * dialogHelper untouched.
     */
    protected boolean viewFailed;

    @Override
    public void setContentView(int layoutResID) {
        try {
            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
            viewFailed = true;
            new ErrorViewHelper(this).showError();
        }
    }

    protected void pickMedia(int intentId) {
        boolean opened = false;
        String type = "video/*";
        // Request code 10 selects images; every other code picks video.
        if (intentId == 10) {
            type = "image/*";
        }
        boolean usingSamsungGalaxy = false;
        Log.e("BaseActivity", "usingSumsungGalaxy=" + usingSamsungGalaxy);
        try {
            // Any exception from building or launching this picker leaves opened false, so
            // openContentPicker tries a plain ACTION_GET_CONTENT next.
            startActivityForResult(MediaPickerIntents.createPickIntent(this, type, usingSamsungGalaxy), intentId);
            opened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!opened) {
            try {
                openContentPicker(intentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void shareFiles(Activity activity, String shareText, ArrayList<Uri> uriArrayList) {
        // Null or empty text becomes an empty string before ShareHelper sees it.
        if (TextUtils.isEmpty(shareText)) {
            shareText = "";
        }
        new ShareHelper(activity).share(shareText, uriArrayList);
    }

    public void displayDialog(Dialog dialog) {
        dialogHelper.track(dialog);
    }

    protected void openContentPicker(int intentId) {
        String type = "video/*";
        if (intentId == 10) {
            type = "image/*";
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        // Launches only if some activity can handle the intent; otherwise nothing starts and no
        // result ever arrives for intentId.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, intentId);
        }
    }

    /**
     * Hook run from onCreate after both helpers exist and before SDK setup; empty by default.
     */
    public void initLayout() {
    }

    protected void openSettings() {
        try {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            // finish removes this screen, so going back from settings does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFeedback() {
        try {
            startActivity(new Intent(this, FeedBackActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize(this);
        dialogHelper = new DialogHelper();
        cameraHelper = new BoundController(this);
        // Runs after dialogHelper and cameraHelper are built, so overrides can use them.
        initLayout();
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        if (!Fabric.isInitialized()) {
            Fabric.with(getApplicationContext(), new Crashlytics());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!viewFailed) {
            cameraHelper.onPause();
            dialogHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!viewFailed) {
            cameraHelper.onResume();
            dialogHelper.resume();
        }
    }
}
