/*
 * Builds three static catalogues of sticker models (emoji, calligraphy and face) from drawable
 * resources, works out grid item sizes from the screen width, and serves sticker bitmaps through
 * one shared LRU cache keyed by resource URI. The static initializer runs once, when the class is
 * first used: it creates the cache first and then fills the lists, so getStickerBitmap can read
 * the cache without a null check. Callers usually ask getStickerSize for a pixel size from a
 * column code and pass that size, with a drawable id, to getStickerBitmap, which decodes on a
 * cache miss and stores the result. clearBitmapCache empties the cache without dropping it, so
 * later loads just decode again.
 */
package torsavia.photoeditor.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.ixvovia.photogrid.data.FaceStickerIds;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.IntArrayUtils;
import com.ixvovia.photogrid.helper.BitmapUtils;
import com.ixvovia.photogrid.helper.AndroidUtils;

import torsavia.photoeditor.errorreport.DisplayUtils;
import android.support.v4.util.LruCache;
import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.app.SelfieApplication;

import java.util.ArrayList;
import java.util.List;

public class StickerHandler {


    /**
     * Emoji models in insertion order: 111 drawables numbered 000 to 110, grouped as people,
     * emotion, celebration, nature, activity and food. The getter hands out this same list, so a
     * caller that changes it changes it for every other caller.
     */
    private static final List<BaseStickerModel> emojiStickers = new ArrayList<BaseStickerModel>();

    /**
     * Face models in insertion order, from set 15 down to set 01. Each pairs a thumbnail with one
     * to three face drawables and an id from FaceStickerIds.
     */
    private static final List<BaseStickerModel> faceStickers = new ArrayList<BaseStickerModel>();

    /**
     * Typography models made with createTypoSticker, held in reverse file order so index 0 is
     * calligraphy21 and the last index is calligraphy01.
     */
    private static final List<BaseStickerModel> calligraphyStickers = new ArrayList<BaseStickerModel>();

    /**
     * Shared across all callers and created once by initBitmapCache. LruCache's default sizeOf
     * counts every entry as 1, so its capacity is a number of bitmaps, not bytes.
     */
    private static LruCache<String, Bitmap> bitmapCache;

    static {

        // Must come before any list is filled so the cache exists whenever a static method runs.
        // Later calls to initBitmapCache with another context return early, so only the
        // application context given here sets the capacity.
        initBitmapCache(SelfieApplication.getAppContext());

        //people
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_000));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_001));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_002));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_003));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_004));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_005));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_006));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_007));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_008));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_009));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_010));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_011));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_012));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_013));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_014));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_015));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_016));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_017));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_018));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_019));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_020));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_021));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_022));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_023));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_024));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_025));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_026));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_027));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_028));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_029));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_030));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_031));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_032));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_033));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_034));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_035));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_036));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_037));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_038));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_039));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_040));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.people_emoji_041));
        // The emotion group carries on the numbering of the people group, so list positions still
        // follow the 000 to 110 drawable numbers.
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_042));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_043));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_044));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_045));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_046));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_047));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_048));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_049));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_050));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_051));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_052));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_053));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.emotion_emoji_054));
        //celebration
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_055));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_056));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_057));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_058));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_059));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_060));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_061));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_062));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_063));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_064));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_065));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_066));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_067));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.celebration_emoji_068));
        //nature
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_069));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_070));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_071));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_072));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_073));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_074));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_075));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_076));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_077));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_078));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_079));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_080));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_081));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.nature_emoji_082));
        //activity
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_083));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_084));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_085));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_086));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_087));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_088));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_089));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_090));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_091));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_092));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_093));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_094));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_095));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.activity_emoji_096));
        //food
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_097));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_098));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_099));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_100));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_101));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_102));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_103));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_104));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_105));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_106));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_107));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_108));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_109));
        emojiStickers.add(BaseStickerModel.createEmojiSticker(R.drawable.food_emoji_110));

        // Added from 21 down to 01 on purpose, so a grid bound to this list shows the
        // highest-numbered calligraphy first.
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy21));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy20));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy19));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy18));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy17));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy16));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy15));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy14));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy13));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy12));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy11));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy10));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy09));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy08));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy07));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy06));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy05));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy04));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy03));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy02));
        calligraphyStickers.add(BaseStickerModel.createTypoSticker(R.drawable.calligraphy01));

        // Face models take a context, unlike emoji and typo models, so the application context is
        // fetched once here and reused for all fifteen calls.
        Context context = SelfieApplication.getAppContext();
        // Each call gives the thumbnail drawable, the face drawables passed through
        // IntArrayUtils.copyOf, and the matching FaceStickerIds value. Sets 11 and 07 have three
        // face drawables, several have two and the rest one, so callers must not assume a fixed
        // count.
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_15, IntArrayUtils.copyOf(R.drawable.face15_1), FaceStickerIds.id15));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_14, IntArrayUtils.copyOf(R.drawable.face14_1), FaceStickerIds.id14));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_13, IntArrayUtils.copyOf(R.drawable.face13_1, R.drawable.face13_2), FaceStickerIds.id13));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_12, IntArrayUtils.copyOf(R.drawable.face12_1), FaceStickerIds.id12));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_11, IntArrayUtils.copyOf(R.drawable.face11_1, R.drawable.face11_2, R.drawable.face11_3), FaceStickerIds.id11));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_10, IntArrayUtils.copyOf(R.drawable.face10_1, R.drawable.face10_2), FaceStickerIds.id10));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_09, IntArrayUtils.copyOf(R.drawable.face09_1), FaceStickerIds.id09));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_08, IntArrayUtils.copyOf(R.drawable.face08_1, R.drawable.face08_2), FaceStickerIds.id08));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_07, IntArrayUtils.copyOf(R.drawable.face07_1, R.drawable.face07_2, R.drawable.face07_3), FaceStickerIds.id07));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_06, IntArrayUtils.copyOf(R.drawable.face06_1), FaceStickerIds.id06));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_05, IntArrayUtils.copyOf(R.drawable.face05_1), FaceStickerIds.id05));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_04, IntArrayUtils.copyOf(R.drawable.face04_1, R.drawable.face04_2), FaceStickerIds.id04));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_03, IntArrayUtils.copyOf(R.drawable.face03_1, R.drawable.face03_2), FaceStickerIds.id03));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_02, IntArrayUtils.copyOf(R.drawable.face02_1, R.drawable.face02_2), FaceStickerIds.id02));
        faceStickers.add(BaseStickerModel.createFaceSticker(context, R.drawable.thumbface_01, IntArrayUtils.copyOf(R.drawable.face01_1, R.drawable.face01_2), FaceStickerIds.id01));


    }

    /**
     * Splits the screen width, less 32 dp of padding on each side, into five columns, then takes
     * 10 dp off each side of the cell. Integer division rounds down. Example: if the width is 1080
     * px and dpToPx gives 96 px for 32 dp and 30 px for 10 dp, the result is (1080 - 192) / 5 - 60
     * = 177 - 60 = 117.
     */
    public static int getFiveColumnItemSize() {
        Context context = SelfieApplication.getAppContext();
        int horizontalPadding = DisplayUtils.dpToPx(context, 32.0f) * 2;
        return (DisplayUtils.getScreenWidth(context) - horizontalPadding) / 5 - (DisplayUtils.dpToPx(context, 10.0f) * 2);
    }

    /**
     * Same formula as the five-column size, divided by 3. With the same numbers, (1080 - 192) / 3
     * - 60 = 296 - 60 = 236. On a narrow enough screen the result can reach zero or below, and
     * getStickerBitmap then returns null.
     */
    public static int getThreeColumnItemSize() {
        Context context = SelfieApplication.getAppContext();
        int horizontalPadding = DisplayUtils.dpToPx(context, 32.0f) * 2;
        return (DisplayUtils.getScreenWidth(context) - horizontalPadding) / 3 - (DisplayUtils.dpToPx(context, 10.0f) * 2);
    }

    public static int getTwoColumnItemSize() {
        Context context = SelfieApplication.getAppContext();
        int horizontalPadding = DisplayUtils.dpToPx(context, 32.0f) * 2;
        return (DisplayUtils.getScreenWidth(context) - horizontalPadding) / 3 - (DisplayUtils.dpToPx(context, 10.0f) * 2);
    }

    /**
     * Returns the shared static list itself, filled once in the static initializer. Positions in
     * it follow the drawable numbering.
     */
    public static List<BaseStickerModel> getEmojiStickers() {
        return emojiStickers;
    }

    /**
     * Returns the shared static face list, highest set first. Each entry already holds the context
     * it was built with.
     */
    public static List<BaseStickerModel> getFaceStickers() {

        return faceStickers;
    }

    /**
     * Returns the shared calligraphy list, in the reversed order set up in the static initializer.
     */
    public static List<BaseStickerModel> getCalligraphyStickers() {
        return calligraphyStickers;
    }

    /**
     * Turns a column code into a pixel size: 1 gives the five-column size, 2 gives
     * getTwoColumnItemSize and 4 gives the three-column size. Any other code, such as 3 or 0,
     * leaves size at 0, and getStickerBitmap treats that as a request to return null.
     */
    public static int getStickerSize(int columnCode) {
        int size = 0;
        if (columnCode == 1) {
            size = getFiveColumnItemSize();
        } else if (columnCode == 2) {
            size = getTwoColumnItemSize();
        } else if (columnCode == 4) {
            size = getThreeColumnItemSize();
        }
        return size;
    }

    /**
     * Drops every cached bitmap but keeps the cache object and its capacity, so the next
     * getStickerBitmap call for any sticker decodes it again. The null check covers a call before
     * the cache is created.
     */
    public static void clearBitmapCache() {
        if (bitmapCache != null) {
            synchronized (bitmapCache) {
                bitmapCache.evictAll();
            }
        }
    }

    /**
     * Sets the cache up once. If it already exists the call does nothing, so calling it again with
     * another context cannot change the capacity.
     */
    public static void initBitmapCache(Context context) {
        if (bitmapCache != null) {
            return;
        }
        // The memory class is the app's heap limit in megabytes, as reported by ActivityManager.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // cache capacity scales with the app's memory class, at least 1
        int memClass = (activityManager.getMemoryClass() / 24);

        // Falls back to one entry when integer division gives 0. Example: a memory class of 192
        // gives 192 / 24 = 8 entries, while 16 gives 0, so the size stays 1.
        int size = 1;

        if (memClass > 0) {
            size = memClass;
        }

        // Since the default sizeOf counts each entry as 1, this limits the number of bitmaps held,
        // whatever their pixel size. Adding one more evicts the least recently used bitmap.
        bitmapCache = new LruCache<String, Bitmap>(size);
    }

    /**
     * Returns a bitmap for a drawable id at the given square size, or null if the id yields no
     * URI, the size is not positive, or decoding fails. Hits come from the shared LRU cache, and
     * misses are decoded and stored.
     */
    public static Bitmap getStickerBitmap(int stickerId, int stickerSize) {
        Bitmap bitmap = null;
        Context context = SelfieApplication.getAppContext();
        Uri uri = AndroidUtils.getResourceUri(context, stickerId);
        // Returns before the cache is touched, so a zero size from an unknown column code never
        // creates a cache entry.
        if (uri == null || stickerSize <= 0) {
            return null;
        }

        // The key is the resource URI string alone, with no size in it. A drawable first loaded at
        // one stickerSize is handed back at that size to later callers asking for another size,
        // until it is evicted or the cache is cleared.
        bitmap = bitmapCache.get(uri.toString());
        // Decodes again both on a miss (null) and when BitmapUtils.isBitmapValid rejects the
        // cached entry. Storing under the same key then replaces the rejected bitmap.
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            // Passes stickerSize as both width and height, so the load is asked for a square
            // target.
            bitmap = BitmapUtils.loadStickerBitmap(
                    SelfieApplication.getAppContext(), stickerSize, stickerSize, uri);
            // A failed decode is logged and returns null without touching the cache, so the next
            // call for the same id tries to decode again.
            if (bitmap == null) {
                Log.e("StickerHandler", "Get sticker bitmap is null");
                return null;
            }
            // Stores the decoded bitmap so later calls for the same resource skip decoding. This
            // may evict the least recently used entry once the capacity set in initBitmapCache is
            // reached.
            bitmapCache.put(uri.toString(), bitmap);
        }
        return bitmap;
    }

}
