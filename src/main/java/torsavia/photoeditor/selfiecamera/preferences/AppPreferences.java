/*
 * Typed static helpers over the app's default SharedPreferences, with one fixed key per setting.
 * Setters write through putInt, putString or putBoolean, and each applies its own edit. Getters
 * read through the matching get*Pref helper with a default fixed in code. Camera sizes are stored
 * as "width#height" strings and split back into ImageSize. Filter alphas are stored as Gson JSON
 * and seeded with defaults on first read.
 */
package torsavia.photoeditor.selfiecamera.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.camera.CameraFacing;
import torsavia.photoeditor.selfiecamera.util.ImageSize;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {

    /**
     * Every getter and setter goes through here, so all keys share the single default preferences
     * file for the context's package.
     */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    ////////////////////
    //// Setters
    ////////////////////
    public static void setImageBgBlurLevel(Context context, int level) {
        // The key is lower camel case, unlike most keys here; getImageBgBlurLevel reads the same
        // spelling.
        putInt(context, "imageBgBlurLevel", level);
    }

    public static void setFrontCameraPreviewSize(Context context, ImageSize size) {
        if (size != null) {
            // Stored as "width#height"; 1280 by 720 becomes "1280#720". A null size leaves any
            // earlier value in place.
            putString(context, "FrontCameraPreviewSize", "" + size.getWidth() + "#" + size.getHeight());
        }
    }

    public static void setFilterAlphas(Context context, HashMap<String, Float> alphas) {
        if (alphas != null) {
            // Serialised as a JSON object mapping filter name to alpha; a null map writes nothing.
            putString(context, "FilterAlphas", new Gson().toJson(alphas));
        }
    }

    public static void setTextStyle(Context context, int style) {
        putInt(context, "TextStyle", style);
    }

    public static void setMirrorMode(Context context, boolean mirrorMode) {
        putBoolean(context, "MirrorMode", mirrorMode);
    }

    public static void setGridTipTwo(Context context, boolean gridTip) {
        // Stored under "GridTip", which isGridTipTwo reads.
        putBoolean(context, "GridTip", gridTip);
    }

    public static void setWaterMark(Context context, boolean value) {
        putBoolean(context, "WaterMark", value);
    }

    public static void setSaveToast(Context context, boolean saveToast) {
        putBoolean(context, "SaveToast", saveToast);
    }

    public static void setRated(Context context) {
        // Only ever writes true; no method in this class sets "Rated" back to false.
        putBoolean(context, "Rated", true);
    }

    public static void setDefaultStickerPager(Context context, int pager) {
        putInt(context, "DefaultStickerPager", pager);
    }

    public static void setBackCameraPreviewSize(Context context, ImageSize size) {
        if (size != null) {
            putString(context, "BackCameraPreviewSize", "" + size.getWidth() + "#" + size.getHeight());
        }
    }

    public static void setFrontCameraPictureSize(Context context, ImageSize size) {
        if (size != null) {
            putString(context, "FrontCameraPictureSize", "" + size.getWidth() + "#" + size.getHeight());
        }
    }

    public static void setUseDarkCorner(Context context, boolean use) {
        putBoolean(context, "UseDarkCorner", use);
    }

    public static void incrementShareTimes(Context context) {
        // Read then write: apply updates the in-memory copy at once, so successive calls in one
        // process count 0, 1, 2 and so on.
        int shareTimes = getShareTimes(context);
        putInt(context, "ShareTimes", shareTimes + 1);
    }

    public static void setGridTemplateType(Context context, int type) {
        putInt(context, "GridTemplateType", type);
    }

    public static void setCountDownTime(Context context, int time) {
        putInt(context, "CountDownTime", time);
    }

    public static void setEffectFilter(Context context, int which) {
        AppPreferences.putInt(context, "EffectFilter", which);
    }

    public static void setAutoSave(Context context, boolean autoSave) {
        putBoolean(context, "AutoSave", autoSave);
    }

    public static void setUseSmooth(Context context, boolean use) {
        putBoolean(context, "UseSmooth", use);
    }

    public static void setCameraType(Context context, int cameraType) {
        putInt(context, "CameraType", cameraType);
    }

    public static void setStickerTip(Context context, boolean tip) {
        // Snake-case key; getStickerTip reads it with a default of true.
        putBoolean(context, "sticker_tip", tip);
    }

    public static void setBackCameraPictureSize(Context context, ImageSize size) {
        if (size != null) {
            putString(context, "BackCameraPictureSize", "" + size.getWidth() + "#" + size.getHeight());
        }
    }

    public static void setHighResolution(Context context, boolean highResolution) {
        putBoolean(context, "HighResolution", highResolution);
    }

    ////////////////////
    //// Getters
    ////////////////////
    public static int getShareTimes(Context context) {
        // 0 until incrementShareTimes is first called.
        return getIntPref(context, "ShareTimes", 0);
    }

    public static boolean isRated(Context context) {
        return getBooleanPref(context, "Rated", false);
    }

    public static int getDefaultStickerPager(Context context) {
        return getIntPref(context, "DefaultStickerPager", 0);
    }

    public static int getTextStyle(Context context) {
        // Defaults to style 1, not 0.
        return getIntPref(context, "TextStyle", 1);
    }

    public static ImageSize getFrontCameraPreviewSize(Context context) {
        // Null means no size was ever stored; callers must handle it.
        ImageSize size = null;
        String sizeStr = getStringPref(context, "FrontCameraPreviewSize", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] strSize = sizeStr.split("#");
            // Parses the setter's format: "1280#720" gives width 1280 and height 720.
            size = new ImageSize(Integer.valueOf(strSize[0]), Integer.valueOf(strSize[1]));
        }
        return size;
    }

    public static ImageSize getFrontCameraPictureSize(Context context) {
        ImageSize size = null;
        // Same parsing as the preview size, under the front picture key; returns null when the key
        // is absent.
        String sizeStr = getStringPref(context, "FrontCameraPictureSize", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] strSize = sizeStr.split("#");
            size = new ImageSize(Integer.valueOf(strSize[0]), Integer.valueOf(strSize[1]));
        }
        return size;
    }

    public static ImageSize getBackCameraPreviewSize(Context context) {
        ImageSize size = null;
        // Same "width#height" parsing, under the back preview key.
        String sizeStr = getStringPref(context, "BackCameraPreviewSize", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] strSize = sizeStr.split("#");
            size = new ImageSize(Integer.valueOf(strSize[0]), Integer.valueOf(strSize[1]));
        }
        return size;
    }

    public static ImageSize getBackCameraPictureSize(Context context) {
        ImageSize size = null;
        // Same "width#height" parsing, under the back picture key.
        String sizeStr = getStringPref(context, "BackCameraPictureSize", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] strSize = sizeStr.split("#");
            size = new ImageSize(Integer.valueOf(strSize[0]), Integer.valueOf(strSize[1]));
        }
        return size;
    }

    public static Map<String, Float> getFilterAlphas(Context context) {
        String alphasStr = getStringPref(context, "FilterAlphas", "");
        HashMap<String, Float> alphas;
        // The first read seeds every name in R.array.filter_names with alpha 10 and saves the map,
        // so later reads take the JSON branch; names repeated in the array collapse into one key.
        if (TextUtils.isEmpty(alphasStr)) {
            alphas = new HashMap<>();
            String[] nameArray = context.getResources().getStringArray(R.array.filter_names);
            for (String name : nameArray) {
                alphas.put(name, 10F);
            }
            setFilterAlphas(context, alphas);
        } else {
            // The type token gives Gson the full HashMap<String, Float> type, so the values come
            // back as Float.
            alphas = new Gson().fromJson(alphasStr, new FilterAlphasTypeToken().getType());
        }
        return alphas;
    }

    public static int getImageBgBlurLevel(Context context) {
        // -1 is the value returned when no level has been stored.
        return getIntPref(context, "imageBgBlurLevel", -1);
    }

    public static boolean getWaterMark(Context context) {
        // The watermark is on unless it has been turned off.
        return getBooleanPref(context, "WaterMark", true);
    }

    public static int getEffectFilter(Context context) {
        return getIntPref(context, "EffectFilter", 0);
    }

    public static boolean isGridTipTwo(Context context) {
        return getBooleanPref(context, "GridTip", false);
    }

    public static boolean getHighResolution(Context context) {
        return getBooleanPref(context, "HighResolution", false);
    }

    public static int getGridTemplateType(Context context) {
        return getIntPref(context, "GridTemplateType", 0);
    }

    public static int getCountDownTime(Context context) {
        return getIntPref(context, "CountDownTime", 0);
    }

    public static boolean getUseSmooth(Context context) {
        return getBooleanPref(context, "UseSmooth", true);
    }

    public static int getCameraType(Context context) {
        // When no type is stored, the default is the code of CameraFacing.FRONT_CAMERA.
        return getIntPref(context, "CameraType", CameraFacing.FRONT_CAMERA.getCode());
    }

    public static boolean getUseDarkCorner(Context context) {
        return getBooleanPref(context, "UseDarkCorner", false);
    }

    public static boolean getStickerTip(Context context) {
        return getBooleanPref(context, "sticker_tip", true);
    }

    public static boolean getAutoSave(Context context) {
        return getBooleanPref(context, "AutoSave", true);
    }

    public static boolean getMirrorMode(Context context) {
        return getBooleanPref(context, "MirrorMode", true);
    }

    public static boolean isPromptEnabled(Context context) {
        return getBooleanPref(context, "PromptEnabled", true);
    }

    public static boolean getSaveToast(Context context) {
        return getBooleanPref(context, "SaveToast", false);
    }

    public static boolean getBooleanPref(Context context, final String key, final boolean defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type, so
        // each key must always be written with the same put method.
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static int getIntPref(Context context, final String key, final int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static String getStringPref(Context context, final String key, final String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }


    ////////////////////
    //// put methods
    ////////////////////
    public static void putInt(Context context, String key, int value) {
        // apply changes the in-memory values at once and writes to disk in the background, so
        // reads in this process see the new value right away, and write failures are not reported.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
