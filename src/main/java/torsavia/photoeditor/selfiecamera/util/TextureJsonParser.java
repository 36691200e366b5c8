/*
 * Converts a JSONArray into a List of strings, keeping the array order.
 */
package torsavia.photoeditor.selfiecamera.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class TextureJsonParser {
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns numbers and other values into text instead of throwing, so the list
            // always has array.length() entries.
            list.add(array.optString(i));
        }
        return list;
    }
}
