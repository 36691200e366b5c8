/*
 * Main-thread action scheduled after a snapshot frame is converted. It clears snapshotInProgress
 * and frameCaptured, then has the fragment recompute its capture state.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class SnapshotFinishAction implements rx.functions.Action0 {
    final SnapshotSubscriber task;

    SnapshotFinishAction(SnapshotSubscriber snapshotSubscriber){
        this.task = snapshotSubscriber;
    }

    @Override
    public void call() {
        task.fragment.snapshotInProgress = false;
        task.fragment.frameCaptured = false;
        task.fragment.updateCaptureState();
    }
}
