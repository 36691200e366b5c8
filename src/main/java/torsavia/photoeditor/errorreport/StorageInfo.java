package torsavia.photoeditor.errorreport;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * Reports free space on the data partition in megabytes, using 100 as a fallback.
 */
public class StorageInfo
{
    public float getFreeSpaceMb()
    {
        float fallbackMb = 100.0F;
        try
        {
            File dataDir = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            // The int block count times the long block size is computed as a long; for example,
            // 262144 blocks × 4096 bytes ÷ 1024 ÷ 1024.0 gives 1024.0.
            float freeSize = statFs.getFreeBlocks() * blockSize / 1024L / 1024.0F;
            Log.e("total size:", blockSize * blockCount / 1024L / 1024.0F + "M");
            Log.e("free size\uff1a", freeSize + "M");
            // A zero or negative result is replaced by 100.
            if (freeSize > 0)
                return freeSize;
            else
                return 100.0F;

        }catch (VerifyError error){
            error.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error error)
        {
            error.printStackTrace();
        }
        // Reached only when StatFs throws an exception or an Error.
        return fallbackMb;
    }
}
