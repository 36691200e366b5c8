/*
 * Listener an AutoSaveTask calls around one save: onStart before the work, then either onSaved or
 * onCancel.
 */
package torsavia.photoeditor.selfiecamera.autosave;

/**
 * AutoSaveTask's progress, reported on the main thread.
 */
public interface AutoSaveCallback {
    void onStart();

    /** The task ended; its getResultUri() is null when the save failed. */
    void onSaved(AutoSaveTask task);

    void onCancel();
}
