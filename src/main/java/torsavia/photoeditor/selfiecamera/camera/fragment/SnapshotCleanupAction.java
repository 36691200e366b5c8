package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Calls cancelCaptureTimeout on the fragment of the owning SnapshotSubscriber.
 */
class SnapshotCleanupAction implements rx.functions.Action0 {
    final SnapshotSubscriber task;

    SnapshotCleanupAction(SnapshotSubscriber snapshotSubscriber){this.task = snapshotSubscriber;}

    @Override
    public void call() {
        task.fragment.cancelCaptureTimeout();
    }
}
