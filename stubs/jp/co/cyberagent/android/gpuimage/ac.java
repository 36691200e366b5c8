// Stand-in for the forked GPUImage renderer's frame listener: told once a preview frame has been drawn.
package jp.co.cyberagent.android.gpuimage;

public interface ac {
    void onFrameDrawn();
}
