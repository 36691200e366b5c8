package torsavia.photoeditor.selfiecamera.gpu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cc.promote.settings.PromoSettings;

import torsavia.photoeditor.selfiecamera.util.TextureJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextureExtensions {
    private static final List<String> extensions = new ArrayList<>();
    private static final List<String> defaultExtensions = new ArrayList<>();

    static {
        defaultExtensions.add("PowerVR SGX");
    }

    /**
     * Reads the "oes_texture" array from the extended data of PromoSettings. Empty text, bad JSON or
     * a missing key all end in the shared default list, so callers must not modify the returned
     * list.
     */
    public static List<String> loadExtensions(Context context) {
        String extensionJson = PromoSettings.getExtendedData(context);
        if (!TextUtils.isEmpty(extensionJson)) {
            try {
                JSONObject jsonObject= new JSONObject(extensionJson);
                JSONArray jsonArray= jsonObject.optJSONArray("oes_texture");
                Log.e("ExtendedData", "jsonArray="+jsonArray.toString());
                return TextureJsonParser.toStringList(jsonArray);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return defaultExtensions;
    }
}
