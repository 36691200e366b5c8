/*
 * Tests CaptureSession on its own: how the grid cells take photo files in order, how a reshot
 * replaces one cell, and how processing status decides allReady. A second test sends the session
 * through saveState, a real Parcel and restoreState into a fresh session, and checks each field
 * that comes back. setUp gives every test a front camera with filter 3, grid template 2 and
 * snapshot on, and the restore test expects exactly those values back.
 */
package torsavia.photoeditor.selfiecamera.session;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import torsavia.photoeditor.selfiecamera.camera.CameraFacing;
import torsavia.photoeditor.selfiecamera.camera.entity.CameraProperties;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The session's grid cells, and the session across an activity's save and restore. */
@RunWith(RobolectricTestRunner.class)
public class CaptureSessionTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty session.
     */
    private final CaptureSession session = new CaptureSession();

    @Before
    public void setUp() {
        // The application context holder is set up before the session creates any files.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CameraProperties front = new CameraProperties();
        front.setCameraFacing(CameraFacing.FRONT_CAMERA);
        front.setFilterId(3);
        session.setCameraProperties(front);
        session.setGridTemplate(2);
        session.snapshot = true;
    }

    private String shoot() {
        return session.createImageFile().getName();
    }

    @Test
    public void gridCellsFillInOrderAndAReshotReplacesOne() {
        // Two shots fill the two cells of template 2 and get different names ending in ".lsbmp".
        String first = shoot(), second = shoot();
        assertNotEquals(first, second);
        assertTrue(first.endsWith(".lsbmp"));
        assertEquals(2, session.currentPhoto);
        // A third shot on a full grid does not add a third path; the first two paths stay in
        // place.
        shoot();
        assertEquals(2, session.photoFilePaths.size());
        assertTrue(session.photoFilePaths.get(0).endsWith(first));
        assertTrue(session.photoFilePaths.get(1).endsWith(second));
        assertFalse(session.allReady());
        // allReady is true only after every path has been marked processed.
        for (String path : session.photoFilePaths) {
            session.markProcessed(path);
        }
        assertTrue(session.allReady());

        // startReshot(0) makes the next shot replace cell 0 and leave cell 1 alone.
        session.startReshot(0);
        String again = shoot();
        assertEquals(2, session.photoFilePaths.size());
        assertTrue(session.photoFilePaths.get(0).endsWith(again));
        assertTrue(session.photoFilePaths.get(1).endsWith(second));
        assertEquals("the replaced photo's status is gone", 2, session.getPhotoProperties().size());
        // The new photo starts unprocessed, so allReady goes back to false until it is marked.
        assertFalse(session.allReady());
        session.markProcessed(session.photoFilePaths.get(0));
        assertTrue(session.allReady());

        // clearPhotos empties the paths and resets currentPhoto to 0.
        session.clearPhotos();
        assertTrue(session.photoFilePaths.isEmpty());
        assertEquals(0, session.currentPhoto);
    }

    @Test
    public void stateSurvivesTheParcelOfASavedInstance() {
        shoot();
        session.markProcessed(session.photoFilePaths.get(0));
        shoot();
        session.fromOtherApp = true;
        session.reshot = true;
        session.deviceOrientation = 90;
        session.capturedPhotoPath = Uri.parse("file:///sdcard/DCIM/Camera/a.jpg");
        session.getAutoSaveState().setTotalSaveTime(1);
        session.getAutoSaveState().setAutoSavePath(Uri.parse("file:///sdcard/DCIM/Camera/b.jpg"));

        Bundle out = new Bundle();
        session.saveState(out);
        Parcel parcel = Parcel.obtain();
        // The bundle goes through a real Parcel, so every saved value has to survive writing and
        // reading rather than just staying in the Bundle's map.
        out.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, or readBundle would start from the end
        // of the written data.
        parcel.setDataPosition(0);
        Bundle in = parcel.readBundle(getClass().getClassLoader());
        CaptureSession restored = new CaptureSession();
        restored.restoreState(in);

        assertEquals(2, restored.gridTemplate);
        assertEquals(session.photoFilePaths, restored.photoFilePaths);
        assertEquals(2, restored.currentPhoto);
        assertTrue(restored.fromOtherApp && restored.reshot && restored.snapshot);
        assertEquals(90, restored.deviceOrientation);
        assertEquals(session.imageName, restored.imageName);
        assertEquals(session.capturedPhotoPath, restored.getCapturedPhotoPath());
        assertEquals(CameraFacing.FRONT_CAMERA, restored.getCameraProperties().getCameraFacing());
        boolean[] processed = new boolean[2];
        for (int i = 0; i < 2; i++) {
            // Each photo's processed flag and filter id come back with it, with the filter copied
            // from the camera properties in effect when the photo was taken.
            processed[i] = restored.getPhotoProperties().get(restored.photoFilePaths.get(i)).isProcessed();
            assertEquals(3, restored.getPhotoProperties().get(restored.photoFilePaths.get(i)).getCameraProperties().getFilterId());
        }
        // Only the first photo was marked processed before the second shot, so the flags read true
        // and false.
        assertEquals("[true, false]", Arrays.toString(processed));
        assertEquals(1, restored.getAutoSaveState().getTotalSaveTime());
        assertEquals("file:///sdcard/DCIM/Camera/b.jpg", restored.getAutoSaveState().getAutoSavePath().toString());
    }
}
