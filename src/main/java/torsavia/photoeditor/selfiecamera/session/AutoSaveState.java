/*
 * Holds autosave bookkeeping for a capture session: two save counters, two change flags, an
 * animation flag and the Uri of the last autosave. saveToBundle and restoreFromBundle move these
 * six values through an Android Bundle under fixed keys, and CaptureSession calls them from its
 * own saveState and restoreState, so both share one bundle.
 */
package torsavia.photoeditor.selfiecamera.session;

import android.net.Uri;
import android.os.Bundle;

public class AutoSaveState {

    /**
     * Starts true, so a fresh state animates until told otherwise.
     */
    private boolean animateStage = true;
    private int saveTime;
    private Uri autoSavePath;
    private boolean changedSinceSave;
    private boolean itemChanged;
    private int totalSaveTime;

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public void setAutoSavePath(Uri autoSavePath) {
        this.autoSavePath = autoSavePath;
    }

    /**
     * A null bundle is ignored; these keys must match restoreFromBundle and must not clash with
     * the keys CaptureSession writes into the same bundle.
     */
    public void saveToBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("TotalSaveTime", totalSaveTime);
            bundle.putInt("SaveTime", saveTime);
            bundle.putBoolean("AnimateStage", animateStage);
            bundle.putBoolean("itemChangedSinceLastSave", changedSinceSave);
            bundle.putParcelable("AutoSavePath", autoSavePath);
            bundle.putBoolean("itemChanged", itemChanged);
        }
    }

    public void setAnimateStage(boolean animateStage) {
        this.animateStage = animateStage;
    }

    public int getTotalSaveTime() {
        return totalSaveTime;
    }

    public void setTotalSaveTime(int totalSaveTime) {
        this.totalSaveTime = totalSaveTime;
    }

    /**
     * Each value is restored only when its key is present, so a bundle lacking a key leaves that
     * field unchanged; with no AnimateStage key, animateStage keeps its current value, true for a
     * new instance.
     */
    public void restoreFromBundle(Bundle state) {
        if (state != null) {
            if (state.containsKey("TotalSaveTime")) {
                this.totalSaveTime = state.getInt("TotalSaveTime", 0);
            }
            if (state.containsKey("SaveTime")) {
                this.saveTime = state.getInt("SaveTime", 0);
            }
            if (state.containsKey("AnimateStage")) {
                this.animateStage = state.getBoolean("AnimateStage");
            }
            if (state.containsKey("itemChangedSinceLastSave")) {
                this.changedSinceSave = state.getBoolean("itemChangedSinceLastSave");
            }
            if (state.containsKey("AutoSavePath")) {
                this.autoSavePath = state.getParcelable("AutoSavePath");
            }
            if (state.containsKey("itemChanged")) {
                this.itemChanged = state.getBoolean("itemChanged");
            }
        }
    }

    public void setChangedSinceSave(boolean changedSinceSave) {
        this.changedSinceSave = changedSinceSave;
    }

    public boolean isAnimateStage() {
        return animateStage;
    }

    public void setItemChanged(boolean itemChanged) {
        this.itemChanged = itemChanged;
    }

    public boolean isChangedSinceSave() {
        return changedSinceSave;
    }

    public Uri getAutoSavePath() {
        return autoSavePath;
    }

    public boolean isItemChanged() {
        return itemChanged;
    }
}
