package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.camera.ImageFlashMode;

/**
 * Maps each ImageFlashMode ordinal to 1, 2 or 3, and any other mode stays 0. A constant that is
 * missing is skipped rather than failing class setup.
 */
class FlashModeSwitchMap {
    static final int[] flashModeSwitchMap;

    static {
        flashModeSwitchMap = new int[ImageFlashMode.values().length];

        try {
            flashModeSwitchMap[ImageFlashMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            flashModeSwitchMap[ImageFlashMode.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            flashModeSwitchMap[ImageFlashMode.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
