package torsavia.photoeditor.selfiecamera.camera;

public enum CameraFacing {

    /**
     * Camera that this facing values represent.
     */
    BACK_CAMERA(0),
    FRONT_CAMERA(1),
    /**
     * UNKNOWN carries code 3, which does not match either CameraInfo facing constant.
     */
    UNKNOWN(3);

    /**
     * Code of this camera facing value. Back and front correspond to constants in {@link
     * android.hardware.Camera.CameraInfo#facing}.
     */
    private final int code;

    CameraFacing(int code) {
        this.code = code;
    }

    /**
     * Get front or back camera facing by its code.
     *
     * @param code camera facing code to get.
     * @return Facing for specified code.
     */
    public static CameraFacing fromCode(int code) {
        // Any code other than 0 or 1, including 2, maps to UNKNOWN, so fromCode does not
        // round-trip arbitrary codes.
        switch (code) {
            case 0:
                return BACK_CAMERA;
            case 1:
                return FRONT_CAMERA;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Code of this camera facing value.
     *
     * @return Camera facing code.
     */
    public int getCode() {
        return code;
    }

    /**
     * @return Camera facing as a readable string.
     */
    @Override
    public String toString() {
        switch (code) {
            case 0:
                return "BackCamera";
            case 1:
                return "FrontCamera";
            default:
                return "Unknown";
        }
    }

}
