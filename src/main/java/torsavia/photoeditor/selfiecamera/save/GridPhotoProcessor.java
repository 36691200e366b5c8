/*
 * Renders the shared grid collage from the ItemManager singleton into one bitmap for saving.
 * export checks storage, then calls saveWithSize with sizes from SIZES, largest first or from 720
 * when enhancing, and steps to the next smaller size whenever rendering fails or runs out of
 * memory. saveWithSize asks computeImageSize for pixel dimensions that keep the grid's aspect
 * ratio with the short side at the requested size, allocates the bitmap and has each item draw
 * itself onto it. Failures leave export as a ProcessException carrying an error code.
 */
package torsavia.photoeditor.selfiecamera.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.ShotItemChecks;
import com.ixvovia.photogrid.shotitem.BaseItem;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.GridImageItem;
import com.ixvovia.photogrid.shotitem.ItemManager;

import torsavia.photoeditor.errorreport.StorageChecker;
import torsavia.photoeditor.selfiecamera.exception.ProcessException;

import java.security.InvalidParameterException;

public class GridPhotoProcessor extends PhotoProcessor {

    /**
     * Index into SIZES of the size being tried; reset at the start of each export and left
     * pointing at the size that succeeded.
     */
    private int sizeIndex = 0;

    public GridPhotoProcessor(Context context) {
        super(context);
    }

    /**
     * Candidate lengths in pixels for the short side of the saved image, ordered largest to
     * smallest so that export can fall back by incrementing an index.
     */
    public static final int[] SIZES = new int[]{1920, 1660, 1024, 960, 720, 640, 480, 320};

    /**
     * Returns the index of the entry equal to size, or else of the largest entry below it: for
     * 1000, i=2 finds 1000 < 1024 and 1000 > 960, so 3 is returned. Sizes above 1920 or below 320
     * match no case and get 0.
     */
    public static int getBestSizeIndex(int size) {
        for(int i = 0; i < SIZES.length; i++) {
            if(size == SIZES[i]) {
                return i;
            } else if(size < SIZES[i]) {
                // Find the most close and smaller size
                if(size > SIZES[Math.min(i+1, SIZES.length-1)]) {
                    return Math.min(i+1, SIZES.length-1);
                }
            }
        }
        return 0;
    }

    /**
     * Builds the bitmap at the given short-side size. Watermark items are drawn only when
     * addWatermark is true; any throwable from an item's drawToBitmap recycles the bitmap and
     * becomes ProcessException 261, and an OutOfMemoryError raised elsewhere in the loop also
     * recycles it before propagating.
     */
    private Bitmap saveWithSize(boolean addWatermark, int saveSize) throws ProcessException {
        Log.e("PhotoGridProcess", "SaveImageWithSize="+saveSize);
        Bitmap bm;
        ItemManager itemManager = ItemManager.getInstance();
        GridContainerItem gridImageItem = itemManager.getImageGroup();
        Point dst = computeImageSize(gridImageItem, saveSize);
        if (dst == null) {
            throw new InvalidParameterException("ImageSize is null");
        }
        if (gridImageItem == null) {
            throw new ProcessException(263);
        }
        // ARGB_8888 takes four bytes per pixel, so 1920 by 3840 needs about 29 MB; this allocation
        // can throw the OutOfMemoryError that export answers with a smaller size.
        bm = Bitmap.createBitmap(dst.x, dst.y, Bitmap.Config.ARGB_8888);
        if (bm == null) {
            throw new OutOfMemoryError("createbitmap == null");
        }
        try {
            for(BaseItem item : itemManager.getItems()) {
                if(addWatermark || !ShotItemChecks.isWaterMarkItem(item)) {
                    try {
                        item.drawToBitmap(bm);
                    } catch(Throwable e) {
                        BitmapUtils.recycle(bm);
                        throw new ProcessException(261);
                    }
                }
            }
        } catch(OutOfMemoryError e) {
            BitmapUtils.recycle(bm);
            throw e;
        }
        return bm;
    }

    @Override
    public Bitmap export(boolean enhance, boolean addWatermark) throws ProcessException {
        Bitmap bm = null;
        try {
            if(!StorageChecker.isStorageMounted()) {
                throw new ProcessException(256);
            }
            if(!StorageChecker.hasEnoughSpace(context, 10L)) {
                throw new ProcessException(257);
            }
            sizeIndex = 0;
            if(enhance) {
                // Enhancing starts at index 4, 720 pixels, so the larger sizes are never tried.
                sizeIndex = 4;
            }
            // Step down through the sizes until a bitmap can be rendered
            while(sizeIndex < SIZES.length) {
                try {
                    // Exceptions from saveWithSize, its ProcessException included, are caught
                    // below and only move on to the next size; the loop ends on the first valid
                    // bitmap.
                    bm = saveWithSize(addWatermark, SIZES[sizeIndex]);
                    if(!BitmapUtils.isValid(bm)) {
                        sizeIndex++;
                        continue;
                    }
                    break;
                } catch (OutOfMemoryError e) {
                    sizeIndex ++;
                } catch(Exception e) {
                    logger.recordException(e, false);
                    sizeIndex ++;
                }
            }
            // The index reaches SIZES.length only when every attempt failed or returned an invalid
            // bitmap.
            if (sizeIndex == SIZES.length) {
                throw new ProcessException(261);
            }
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            logger.recordException(e, false);
            if (e instanceof ProcessException) {
                throw (ProcessException) e;
            }
        }
        throw new ProcessException(260);
    }


    /**
     * Returns width and height with the grid's aspect ratio and the short side equal to bestSize,
     * or null for a null group. A grid 300 wide and 600 high at 720 gives 720 by 1440; with a
     * degree that is not a multiple of 180, such as 90, the sides are swapped first and the result
     * is 1440 by 720.
     */
    public Point computeImageSize(GridContainerItem gridImageItem, int saveSize) {
        if (gridImageItem == null) {
            return null;
        }
        int bestSize = saveSize;
        // A single image is saved at its original size
        if(gridImageItem.getItemCount() == 1) {
            GridImageItem item = gridImageItem.getItem(0);
            if(item != null) {
                Log.e("PhotoGridProcess", "request size="+saveSize);
                // The requested size is replaced by the original image's shorter side, whatever
                // saveSize export passed.
                bestSize = Math.min(item.getOrgImageWidth(), item.getOrgImageHeight());
                Log.e("PhotoGridProcess", "single image org size="+bestSize+" getBestSizeIndex="+getBestSizeIndex(bestSize));
            }
        }

        int w = bestSize;
        int h = bestSize;
        float gridWidth = gridImageItem.getWidth();
        float gridHeight = gridImageItem.getHeight();
        if (((int) gridImageItem.getDegree()) % 180 != 0) {
            gridHeight = gridImageItem.getWidth();
            gridWidth = gridImageItem.getHeight();
        }
        if (gridWidth < gridHeight) {
            h = (int) ((gridHeight / gridWidth) * bestSize);
        } else {
            w = (int) ((gridWidth / gridHeight) * bestSize);
        }
        return new Point(w, h);
    }

}
