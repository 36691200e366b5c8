/*
 * Runnable that keeps a view and a visibility value, so the visibility can be posted now and
 * applied later.
 */
package torsavia.photoeditor.selfiecamera.widget;

/**
 * Applies a delayed visibility to the edit image layout.
 */
class ShowEditImageRunnable implements Runnable {
    final SelfieEditControlView view;
    final int visibility;

    ShowEditImageRunnable(SelfieEditControlView view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // The visibility is fixed when the runnable is built, not read when it runs.
        view.setEditImageLayoutVisibility(visibility);
    }
}
