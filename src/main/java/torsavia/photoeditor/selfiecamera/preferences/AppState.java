/*
 * Process-wide static fields shared across the app; they return to these starting values whenever
 * the process restarts.
 */
package torsavia.photoeditor.selfiecamera.preferences;

import android.graphics.Rect;

public class AppState {
    public static Rect previewRect = new Rect();

    public static int counter = 0;

    public static boolean flagOne = false;

    public static boolean flagTwo = false;

    public static int selectedMode = -1;

}
