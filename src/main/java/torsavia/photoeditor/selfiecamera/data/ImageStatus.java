/*
 * Per-photo record of a captured image: its path, processed and stored flags, and the camera
 * settings used for the shot. It moves between components as a Parcelable rebuilt through
 * ImageStatusCreator, and CaptureSession keys these records by absolute file path. toGridParams
 * copies crop, filter, orientation and a sharpness derived from blur level into a GridParams, and
 * toGridParamsMap applies that across a whole map.
 */
package torsavia.photoeditor.selfiecamera.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.data.GridParams;

import torsavia.photoeditor.selfiecamera.camera.CameraFacing;
import torsavia.photoeditor.selfiecamera.camera.entity.CameraProperties;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ImageStatus implements Parcelable {

    public static final Creator<ImageStatus> CREATOR = new ImageStatusCreator();

    private String path;
    private boolean processed;
    private boolean stored;
    private CameraProperties cameraProperties;

    public ImageStatus() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, two flag bytes, then
     * camera properties; changing one side without the other misreads every field after the
     * change.
     */
    public ImageStatus(Parcel in) {
        path = in.readString();
        processed = in.readByte() == 1;
        stored = in.readByte() == 1;
        cameraProperties = in.readParcelable(CameraProperties.class.getClassLoader());
    }

    public void setCameraProperties(CameraProperties cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isProcessed() {
        return processed;
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    /**
     * Without camera properties, returns default GridParams. Mirror is set only for front-camera
     * shots when cameraMirrorEnabled is passed and the mirror preference is on.
     */
    public GridParams toGridParams(boolean cameraMirrorEnabled) {
        GridParams gridParams = new GridParams();
        if (cameraProperties != null) {
            gridParams.setCropLeft(cameraProperties.getCropLeft());
            gridParams.setCropTop(cameraProperties.getCropTop());
            gridParams.setCropRight(cameraProperties.getCropRight());
            gridParams.setCropBottom(cameraProperties.getCropBottom());
            gridParams.setFilterProperty(cameraProperties.getFilterProperty());
            gridParams.setFilterId(cameraProperties.getFilterId());
            gridParams.setFilterAlpha(cameraProperties.getFilterAlpha());
            gridParams.setOrientation(cameraProperties.getOrientation());
            // Sharpness falls by one tenth per blur level: blur 0 gives 1.0, blur 3 gives 0.7,
            // blur 10 gives 0.0; the 1f factor forces floating-point division.
            gridParams.setSharpness(1f - cameraProperties.getBlurLevel() * 1f / 10);
            gridParams.setMirror(cameraProperties.getCameraFacing() == CameraFacing.FRONT_CAMERA && cameraMirrorEnabled && AppPreferences.getMirrorMode(AppContextHolder.getInstance().getAppContext()));
        }
        return gridParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // Each flag goes as a single byte, 1 or 0, because the reading constructor compares the
        // byte against 1.
        dest.writeByte(processed ? (byte) 1 : 0);
        dest.writeByte(stored ? (byte) 1 : 0);
        dest.writeParcelable(cameraProperties, flags);
    }

    /**
     * Builds a fresh map with the same keys; a null input gives an empty map, and entries with a
     * null key or value are dropped rather than passed to toGridParams.
     */
    public static HashMap<String, GridParams> toGridParamsMap(Map<String, ImageStatus> photoProperties, boolean mirrorMode) {
        HashMap<String, GridParams> photoParams = new HashMap<>();
        if (photoProperties != null) {
            Set<Map.Entry<String, ImageStatus>> entries = photoProperties.entrySet();
            for (Map.Entry<String, ImageStatus> entry : entries) {
                String key = entry.getKey();
                ImageStatus value = entry.getValue();
                if (key != null && value != null) {
                    photoParams.put(key, value.toGridParams(mirrorMode));
                }
            }
        }
        return photoParams;
    }
}
