/*
 * Builds the settings rows in initLayout by appending to items in display order: one head, four
 * switch rows, a second head and five icon rows. Each row stores its own OnItemClickListener, and
 * SettingsItemDispatcher, installed on the ListView, passes a tap to the listener of the row at
 * that position. Switch state lives in AppPreferences. refreshList copies it into the four
 * FlaggedItem fields and redraws, so a changed preference shows only after refreshList runs.
 */
package torsavia.photoeditor.selfiecamera.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.promote.model.PromoteApp;

import torsavia.photoeditor.errorreport.RateDialog;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraActivity;
import torsavia.photoeditor.selfiecamera.common.BaseActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.session.DefaultListItem;
import torsavia.photoeditor.selfiecamera.session.FlaggedItem;
import torsavia.photoeditor.selfiecamera.session.ItemInfo;
import torsavia.photoeditor.selfiecamera.session.ListItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list: section heads, switch rows and plain rows, each row with its own click listener.
 * Opened by BaseActivity.openSettings, which finishes the camera, so back starts the camera again.
 */
public class SettingActivity extends BaseActivity {
    static boolean promoteClicked;

    /**
     * In adapter order; SettingsItemDispatcher indexes it by list position.
     */
    List<ListItemBase> items = new ArrayList<>();

    /**
     * The app to cross-promote. Nothing sets it, so the promote row stays hidden.
     */
    PromoteApp promoteApp;
    private SettingsListAdapter adapter;
    /**
     * Kept so refreshList can set their flags without searching items; they are null until
     * initLayout has built them.
     */
    private FlaggedItem autoSaveItem;
    private FlaggedItem highResolutionItem;
    private FlaggedItem waterMarkItem;
    private FlaggedItem mirrorModeItem;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_setting);
        if (viewFailed) {
            return;
        }
        findViewById(R.id.setting_back).setOnClickListener(new SettingsButtonClickListener(this));
        // Order matters: items is filled in display order, so the positions the ListView reports
        // match indexes in items.
        addHead(R.string.setting_section_camera);
        autoSaveItem = addSwitch(R.string.setting_auto_save, R.string.setting_auto_save_sub, new AutoSaveItemClickListener(this));
        highResolutionItem = addSwitch(R.string.setting_high_resolution, R.string.setting_high_resolution_sub, new AutoSaveToggleItemClickListener(this));
        waterMarkItem = addSwitch(R.string.setting_watermark, R.string.setting_watermark_sub, new WaterMarkItemClickListener(this));
        mirrorModeItem = addSwitch(R.string.setting_mirror_mode, R.string.setting_mirror_mode_sub, new MirrorModeItemClickListener(this));
        addHead(R.string.setting_section_about);
        addRow(R.string.setting_language, R.string.setting_language_sub, R.drawable.ic_setting_language, new LanguageOpenItemListener(this));
        addRow(R.string.setting_rate, R.string.setting_rate_sub, R.drawable.ic_setting_rate, new RateItemClickListener(this));
        addRow(R.string.setting_feedback, R.string.setting_feedback_sub, R.drawable.ic_setting_feedback, new FeedbackItemClickListener(this));
        addRow(R.string.setting_share, R.string.setting_share_sub, R.drawable.ic_setting_share, new ShareItemClickListener(this));
        addRow(R.string.setting_legal, R.string.setting_legal_sub, R.drawable.ic_setting_legal, new LegalItemClickListener(this));

        // refreshList must run after the adapter is assigned, because it calls
        // notifyDataSetChanged, and after the four switch items exist.
        adapter = new SettingsListAdapter(this, this);
        refreshList();
        ListView listView = (ListView) findViewById(R.id.setting_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingsItemDispatcher(this));

        // The promote row keeps its layout visibility unless a promote app is present.
        if (promoteApp != null) {
            View promoteView = findViewById(R.id.setting_promote);
            ((TextView) findViewById(R.id.setting_promote_text)).setText(promoteApp.name);
            promoteView.setOnClickListener(new PromoteClickListener(this, promoteApp));
            promoteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Heads get a label only, with no subtitle or icon.
     */
    private void addHead(int labelId) {
        DefaultListItem item = new DefaultListItem();
        item.setLabel(getString(labelId));
        item.setItemClickListener(new SettingsActionItemListener(this));
        items.add(item);
    }

    /**
     * Returns the item so initLayout can keep it for refreshList; its flag is left unset here and
     * filled in by refreshList.
     */
    private FlaggedItem addSwitch(int labelId, int subtitleId, AdapterView.OnItemClickListener listener) {
        FlaggedItem item = new FlaggedItem();
        item.setLabel(getString(labelId));
        item.setTitle(getString(subtitleId));
        item.setItemClickListener(listener);
        items.add(item);
        return item;
    }

    /**
     * Plain rows are not returned because nothing updates them after they are created.
     */
    private void addRow(int labelId, int subtitleId, int iconId, AdapterView.OnItemClickListener listener) {
        ItemInfo item = new ItemInfo();
        item.setLabel(getString(labelId));
        item.setTitle(getString(subtitleId));
        item.setIconId(iconId);
        item.setItemClickListener(listener);
        items.add(item);
    }

    /**
     * Reads the switch flags back from the preferences and redraws the list.
     */
    void refreshList() {
        autoSaveItem.setFlag(AppPreferences.getAutoSave(this));
        highResolutionItem.setFlag(AppPreferences.getHighResolution(this));
        waterMarkItem.setFlag(AppPreferences.getWaterMark(this));
        mirrorModeItem.setFlag(AppPreferences.getMirrorMode(this));
        // One redraw after all four flags are set, rather than one redraw per flag.
        adapter.notifyDataSetChanged();
    }

    void sendFeedback() {
        openFeedback();
    }

    void showLegal() {
        startActivity(new Intent(this, LegalActivity.class));
    }

    void rate() {
        new RateDialog(this, dialogHelper).show();
    }

    void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name is passed as the format argument of setting_share_text.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_share_text, getPackageName()));
        // A chooser wraps the intent; if starting it throws, the exception is logged and settings
        // stays open.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Section heads carry no action.
     */
    void handleActionItem() {
    }

    void returnToCamera() {
        // Starts the camera and then finishes settings, so settings is not left on the stack below
        // the camera.
        startActivity(new Intent(this, CameraActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key does not simply close the screen; it goes through returnToCamera.
        returnToCamera();
    }
}
