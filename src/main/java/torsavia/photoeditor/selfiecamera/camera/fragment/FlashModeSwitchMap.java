package torsavia.photoeditor.selfiecamera.camera.fragment;

import torsavia.photoeditor.selfiecamera.camera.FlashMode;

/**
 * Maps each FlashMode ordinal to 1, 2 or 3, and any other mode stays 0. A constant that is
 * missing is skipped rather than failing class setup.
 */
class FlashModeSwitchMap {
    static final int[] flashModeSwitchMap;

    static {
        flashModeSwitchMap = new int[FlashMode.values().length];

        try {
            flashModeSwitchMap[FlashMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            flashModeSwitchMap[FlashMode.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            flashModeSwitchMap[FlashMode.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
