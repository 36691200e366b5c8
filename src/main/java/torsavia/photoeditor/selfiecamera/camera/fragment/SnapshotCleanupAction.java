package torsavia.photoeditor.selfiecamera.camera.fragment;

/**
 * Calls releaseSnapshot on the fragment of the owning SnapshotSubscriber.
 */
class SnapshotCleanupAction implements c.c.a_2 {
    final SnapshotSubscriber task;

    SnapshotCleanupAction(SnapshotSubscriber snapshotSubscriber){this.task = snapshotSubscriber;}

    @Override
    public void a() {
        task.fragment.releaseSnapshot();
    }
}
