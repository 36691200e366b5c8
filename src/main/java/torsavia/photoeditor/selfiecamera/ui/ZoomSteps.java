/*
 * Maps zoom levels 1, 2 and 3 to steps of 0.025, 0.05 and 0.075; any other level gives 0.
 */
package torsavia.photoeditor.selfiecamera.ui;

public class ZoomSteps {
    public static float getZoomStep(int zoom) {
        float step = 0.0F;
        switch (zoom) {
            case 1:
                step = 0.025F;
                break;
            case 2:
                step = 0.05F;
                break;
            case 3:
                step = 0.075F;
                break;
        }
        return step;
    }
}
