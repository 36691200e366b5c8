/*
 * BaseActivity screen whose initLayout builds a three-row list, sends row clicks to
 * LanguageItemClickListener and prepares the translate invite dialog. The package-private methods
 * mailTranslators, showLanguageDialog and showThanks are entry points for the small listener
 * classes in this package. TranslateInviteClickListener, for instance, calls mailTranslators.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

/**
 * Language, help-translate and thanks rows. Opened from settings, which it replaces, so back
 * returns to a new settings screen.
 */
public class LanguageSettingActivity extends BaseActivity {
    /**
     * Invites the user to help translate, by mail to the feedback address.
     */
    AlertDialog translateInviteDialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_language_setting);
        // When viewFailed is true the views are missing, so setup stops before any findViewById.
        if (viewFailed) {
            return;
        }
        findViewById(R.id.language_back).setOnClickListener(new LanguageBackClickListener(this));
        LanguageListAdapter adapter = new LanguageListAdapter(this, this);
        // The row count is fixed here rather than taken from a data list.
        adapter.setCount(3);
        ListView listView = (ListView) findViewById(R.id.language_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LanguageItemClickListener(this));
        // Built once and kept in the field so it can be shown later without rebuilding; the cancel
        // button has no listener and only dismisses.
        translateInviteDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.page02localization)
                .setMessage(R.string.translate_invite_message)
                .setPositiveButton(R.string.translate_invite_mail, new TranslateInviteClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    void mailTranslators() {
        // ACTION_SENDTO with a mailto: Uri limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.log_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.translate_invite_subject));
        // startActivity throws when no app can handle the intent; the failure is only logged and
        // the screen stays.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showLanguageDialog() {
        // The preselected row is the stored Language preference, 0 when none is saved. The dialog
        // is passed to dialogHelper.track instead of being shown directly here.
        dialogHelper.track(new AlertDialog.Builder(this)
                .setTitle(R.string.page02language)
                .setSingleChoiceItems(R.array.language_names, AppPreferences.getIntPref(this, "Language", 0),
                        new LanguageDialogClickListener(this))
                .create());
    }

    void showThanks() {
        startActivity(new Intent(this, ThanksActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Settings is started anew instead of being returned to, and then this screen finishes.
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }
}
