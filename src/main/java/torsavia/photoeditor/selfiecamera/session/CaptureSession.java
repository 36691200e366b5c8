/*
 * Tracks one capture run for a photo grid: camera settings, the ordered absolute paths of shots
 * taken, a status per shot and autosave bookkeeping. createImageFile names a new file and passes
 * it to addPhoto, which appends up to the template's photo count or, after startReshot, overwrites
 * a chosen slot; each added photo gets an ImageStatus holding a clone of the current camera
 * settings. markProcessed and allReady follow processing of those shots, and saveState and
 * restoreState carry the whole session, AutoSaveState included, through one Bundle.
 */
package torsavia.photoeditor.selfiecamera.session;

import android.net.Uri;
import android.os.Bundle;

import com.ixvovia.photogrid.data.ShotDataManager;

import torsavia.photoeditor.selfiecamera.capture.CaptureManager;
import torsavia.photoeditor.selfiecamera.camera.entity.CameraProperties;
import torsavia.photoeditor.selfiecamera.data.ImageData;
import torsavia.photoeditor.selfiecamera.data.ImageStatus;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;
import torsavia.photoeditor.selfiecamera.util.ImageFileNamer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

public class CaptureSession {

    public static final String CAMERA_PROPERTIES = "CameraProperties";
    private static final String CAPTURED_PHOTO_PATH = "CapturedPhotoPath";
    public static final String GRID_TEMPLATE = "GridTemplate";
    public static final String FROM_OTHER_APP = "FromOtherApp";
    public static final String PHOTO_FILE_PATHS = "PhotoFilePaths";
    public static final String PHOTO_PROPERTIES = "PhotoProperties";
    public static final String CURRENT_PHOTO = "CurrentPhoto";

    private CameraProperties cameraProperties;
    public int captureCount = 0;

    public Uri capturedPhotoPath;
    public int gridTemplate;
    /**
     * Starts at -1, outside any list index, so addPhoto cannot treat it as a reshoot slot until
     * startReshot or createImageFile sets it.
     */
    public int currentPhoto = -1;

    public ArrayList<String> photoFilePaths = new ArrayList<>();
    /**
     * Keyed by the absolute path from resolveFilePath, the same strings held in photoFilePaths, so
     * a reshoot can remove the replaced photo's entry.
     */
    public HashMap<String, ImageStatus> photoProperties = new HashMap<>();
    private AutoSaveState autoSaveState = new AutoSaveState();
    public final PublishSubject<Uri> uriSubject = PublishSubject.create();

    public int deviceOrientation;

    public boolean reshot;
    public boolean snapshot;
    public boolean fromOtherApp = false;
    public String imageName;

    /**
     * Turns a bare file name into the absolute path of the file CaptureManager returns for it in
     * the app context.
     */
    private String resolveFilePath(String path) {
        return CaptureManager.getInstance().getFile(AppContextHolder.getInstance().getAppContext(), path).getAbsolutePath();
    }

    private void addImageStatus(String path) {
        String file = resolveFilePath(path);
        ImageStatus status = new ImageStatus();
        status.setPath(path);
        status.setProcessed(false);
        status.setStored(snapshot);
        try {
            // Each photo gets its own clone, so later changes to the session's camera settings
            // leave photos already taken unchanged; cameraProperties must be set before any photo
            // is added.
            status.setCameraProperties((CameraProperties) cameraProperties.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        photoProperties.put(file, status);
    }

    public AutoSaveState getAutoSaveState() {
        return autoSaveState;
    }

    public void setGridTemplate(int gridTemplate) {
        this.gridTemplate = gridTemplate;
    }

    /**
     * Stores the Uri and pushes it to current uriSubject subscribers; a PublishSubject gives later
     * subscribers no earlier values.
     */
    public void setCapturedPhotoPath(Uri path) {
        capturedPhotoPath = path;
        uriSubject.onNext(path);
    }

    /**
     * Reads back every key saveState writes; a missing list or map key leaves that field null, and
     * autoSaveState restores from the same bundle.
     */
    public void restoreState(Bundle bundle) {
        cameraProperties = bundle.getParcelable(CAMERA_PROPERTIES);
        capturedPhotoPath = bundle.getParcelable(CAPTURED_PHOTO_PATH);
        fromOtherApp = bundle.getBoolean(FROM_OTHER_APP);
        gridTemplate = bundle.getInt(GRID_TEMPLATE);
        photoFilePaths = bundle.getStringArrayList(PHOTO_FILE_PATHS);
        photoProperties = (HashMap<String, ImageStatus>) bundle.getSerializable(PHOTO_PROPERTIES);
        currentPhoto = bundle.getInt(CURRENT_PHOTO);
        reshot = bundle.getBoolean("Reshot");
        snapshot = bundle.getBoolean("Snapshot");
        imageName = bundle.getString("imageName");
        deviceOrientation = bundle.getInt("deviceOrientation", 0);
        if (autoSaveState != null) {
            autoSaveState.restoreFromBundle(bundle);
        }
    }

    public void setCameraProperties(CameraProperties cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    public void setAutoSaveState(AutoSaveState autoSaveState) {
        this.autoSaveState = autoSaveState;
    }

    /**
     * In reshoot mode with an index inside the list, the slot is overwritten and the replaced
     * photo's status gives way to the new one's. Otherwise the photo is appended only while fewer
     * photos exist than the template holds. Example: a template of 4 with 4 stored ignores the call.
     */
    public void addPhoto(String photoFileName) {
        String file = resolveFilePath(photoFileName);
        if (reshot && (currentPhoto >= 0) && (currentPhoto < photoFilePaths.size())) {
            //replace a photo
            String replaced = photoFilePaths.set(currentPhoto, file);
            //noinspection SuspiciousMethodCalls
            photoProperties.remove(replaced);
            addImageStatus(photoFileName);
        } else if (photoFilePaths.size() < ShotDataManager.getInstance().getPhotoCount(gridTemplate)) {
            photoFilePaths.add(file);
            addImageStatus(photoFileName);
        }
    }

    public Uri getCapturedPhotoPath() {
        return capturedPhotoPath;
    }

    /**
     * Marks the slot at index for replacement; neither this method nor addPhoto clears reshot, so
     * following addPhoto calls keep overwriting that slot while the index stays in range.
     */
    public void startReshot(int index) {
        currentPhoto = index;
        reshot = true;
    }

    public void saveState(Bundle bundle) {
        bundle.putParcelable(CAMERA_PROPERTIES, cameraProperties);
        bundle.putParcelable(CAPTURED_PHOTO_PATH, capturedPhotoPath);
        bundle.putInt(GRID_TEMPLATE, gridTemplate);
        bundle.putBoolean(FROM_OTHER_APP, fromOtherApp);
        bundle.putStringArrayList(PHOTO_FILE_PATHS, photoFilePaths);
        bundle.putSerializable(PHOTO_PROPERTIES, photoProperties);
        bundle.putInt(CURRENT_PHOTO, currentPhoto);
        bundle.putBoolean("Reshot", reshot);
        bundle.putBoolean("Snapshot", snapshot);
        bundle.putInt("deviceOrientation", deviceOrientation);
        bundle.putString("imageName", imageName);
        if (autoSaveState != null) {
            autoSaveState.saveToBundle(bundle);
        }
    }

    /**
     * fileName must be an absolute-path key present in photoProperties, otherwise get returns null
     * and setProcessed throws.
     */
    public void markProcessed(String fileName) {
        ImageStatus status = photoProperties.get(fileName);
        status.setProcessed(true);
    }

    public int getGridTemplate() {
        return gridTemplate;
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    /**
     * Resets currentPhoto to 0 rather than -1; with reshot set, addPhoto sees 0 as out of range
     * for the now empty list and appends instead.
     */
    public void clearPhotos() {
        currentPhoto = 0;
        photoFilePaths.clear();
        photoProperties.clear();
    }

    public boolean isSinglePhoto() {
        return ShotDataManager.getInstance().getPhotoCount(gridTemplate) == 1;
    }

    public Map<String, ImageStatus> getPhotoProperties() {
        return photoProperties;
    }

    /**
     * True when every status is processed, and also when the map is empty.
     */
    public boolean allReady() {
        boolean ready = true;
        for (ImageStatus status : photoProperties.values()) {
            if (!status.isProcessed()) {
                ready = false;
            }
        }
        return ready;
    }

    public ImageData createImageFile() {
        ImageData imageData = new ImageData();
        // The name comes from the current time in milliseconds; snapshots get the .lsbmp
        // extension, other captures .jpg.
        imageData.setName(ImageFileNamer.getInstance().formatName(new Date().getTime()) + (snapshot ? ".lsbmp" : ".jpg"));
        addPhoto(imageData.getName());
        // Points one past the last path, for example 3 after the third photo, which is out of
        // range for a reshoot until startReshot sets it again.
        currentPhoto = photoFilePaths.size();
        imageName = imageData.getName();
        return imageData;
    }
}
