/*
 * Runnable that shows the promote ad on PhotoPreviewFragment, and does nothing if the fragment is
 * no longer added when it runs.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

class DeferredRefreshRunnable implements Runnable {
    final PhotoPreviewFragment fragment;

    DeferredRefreshRunnable(PhotoPreviewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.isAdded()){
            fragment.showPromoteAd();
        }
    }
}
