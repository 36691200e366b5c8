/*
 * Checks to run before saving: whether shared storage is mounted for reading and writing, and
 * whether StorageInfo reports at least the given number of free megabytes.
 */
package torsavia.photoeditor.errorreport;

import android.content.Context;
import android.os.Environment;

public class StorageChecker {
    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasEnoughSpace(Context context, long megabytes) {
        return new StorageInfo().getFreeSpaceMb() >= megabytes;
    }
}
